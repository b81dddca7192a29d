package edu.zalnefen.fishhook.gui.inventory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Draws a ToolTipLink of the inventory list as its icon: the selected icon while the entry is
 * selected, the unselected icon otherwise. Tooltips come from ToolTipList itself.
 */
public class MyCellRenderer extends JLabel implements ListCellRenderer {

	public MyCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		ToolTipLink link = (ToolTipLink) value;
		setIcon(isSelected ? link.getSelectedIcon() : link.getUnselectedIcon());
		return this;
	}
}
