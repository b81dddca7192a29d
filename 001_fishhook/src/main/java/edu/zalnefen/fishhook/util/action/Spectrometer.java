/*
 * Opens a test-choosing dialog that is built once per instance, resizes it to 150 by 120 after
 * packing, and centers it; ids set here also reach the dialog.
 */
package edu.zalnefen.fishhook.util.action;

import java.awt.Dimension;

public class Spectrometer extends Action {
	ChooseTestDialog dialog = new ChooseTestDialog();

	@Override
	public void execute() {
		//Initialized the dialog window
		dialog.pack();
		dialog.setSize(new Dimension(150, 120));
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	@Override
	public void setId(String id) {
		super.setId(id);
		
		dialog.setId(id); // Set the dialogs id.
	}
}
