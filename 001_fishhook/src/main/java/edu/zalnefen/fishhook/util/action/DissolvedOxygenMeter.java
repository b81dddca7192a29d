package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.util.object.HeldDissolvedOxygenMeter;
import edu.zalnefen.fishhook.util.outcrop.Measurement;

import java.util.Vector;

/**
 * The dissolved oxygen meter: selecting it holds the meter in front of the player, and a measured
 * result is also shown on the meter's display.
 */
public class DissolvedOxygenMeter extends Action {
	/**
	 * Placed in the world on the first execute, under this action's id, and reused after that.
	 */
	HeldDissolvedOxygenMeter meter;

	@Override
	public void execute() {
		if (meter == null) {
			meter = new HeldDissolvedOxygenMeter(getId());
		}
		meter.displayMeter();
	}

	@Override
	public void deselect() {
		if (meter != null) {
			meter.hideMeter();
		}
	}

	@Override
	public void displayResults(String outcropName, Vector<Measurement> results) {
		super.displayResults(outcropName, results);
		if (meter != null && !results.isEmpty()) {
			Measurement measured = results.firstElement();
			meter.setText(new String[] { measured.getAmount() + " " + measured.getUnits() });
		}
	}
}
