package edu.zalnefen.fishhook.util.action;

public class VelocityMeter extends Action{
	@Override
	public void execute(){
		CustomDialog dialog = new CustomDialog();
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setAlwaysOnTop(true);
		// Non-modal, so setVisible returns at once and the game stays usable.
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
