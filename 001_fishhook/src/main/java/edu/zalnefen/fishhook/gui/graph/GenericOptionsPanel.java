package edu.zalnefen.fishhook.gui.graph;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** 
 * A generic graph options panel.
 */
public abstract class GenericOptionsPanel extends JPanel {
	/**
	 * Called when a table check box is selected or deselected.
	 * 
	 * @return boolean indicating whether the selection is acceptable.
	 */
	public abstract boolean tableSelected(JCheckBox tableCheckBox);
}
