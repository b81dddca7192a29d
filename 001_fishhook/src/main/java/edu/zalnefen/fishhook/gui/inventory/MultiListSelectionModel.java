package edu.zalnefen.fishhook.gui.inventory;

import javax.swing.DefaultListSelectionModel;

/*
 * This class allows the selection of the same indices by toggling. 
 */

class MultiListSelectionModel extends DefaultListSelectionModel {

	@Override	
	public void setSelectionInterval(int index0, int index1) {
		// A click on a selected index deselects it. Otherwise only index1 is selected, so a range
		// collapses to one index.
		if (isSelectedIndex(index1)) {
			super.removeSelectionInterval(index0, index1);
		} else {
			super.setSelectionInterval(index1, index1);
		}
	}
}
