package edu.zalnefen.fishhook.util.action;

/**
 * Used to use the water current meter; currently does nothing.
 *
 */

public class WaterCurrentMeter extends Action {
	@Override
	public void execute() {
	}

}
