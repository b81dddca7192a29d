package edu.zalnefen.fishhook.util.action;

/**
 * The pH meter. Clicking an outcrop or water with it selected sends the measure command, and the
 * server's RESULT is shown by displayResults, so selecting it runs nothing.
 */
public class PHMeter extends Action {
	@Override
	public void execute() {
	}
}
