/*
 * Opens a new velocity meter dialog on each use, centered, non-modal and always on top.
 */
package edu.zalnefen.fishhook.util.action;

public class VelocityMeter extends Action{
	@Override
	public void execute(){
		VelocityMeterDialog dialog = new VelocityMeterDialog();
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setAlwaysOnTop(true);
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
