/*
 * A JList whose DefaultListModel holds ToolTipLink entries, drawn by MyCellRenderer. Entries are
 * added by wrapping an item with its two icons and removed by item identity. Tooltips are per
 * cell: getToolTipText(MouseEvent) maps the pointer to a cell and returns that entry's item text.
 */
package edu.zalnefen.fishhook.gui.inventory;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListModel;

public class ToolTipList extends JList implements MouseListener {

	ToolTipList(DefaultListModel model) {
		super(model);
		this.setCellRenderer(new MyCellRenderer());
		// A non-null tooltip registers the list with the tooltip manager, so
		// getToolTipText(MouseEvent) is consulted for each pointer position.
		this.setToolTipText("");
		this.addMouseListener(this);
	}

	public Component add(ImageIcon selected, ImageIcon unselected, ToolTipListItem item) {
		ToolTipLink link = new ToolTipLink(selected, unselected, item);
		// The cast relies on the model being the DefaultListModel passed to the constructor.
		DefaultListModel lm = (DefaultListModel) this.getModel();
		lm.addElement(link);
		return null;
	}

	public void remove(ToolTipListItem item) {
		DefaultListModel lm = (DefaultListModel) this.getModel();
		for (int i = 0; i < lm.getSize(); i++) {
			ToolTipLink link = (ToolTipLink) lm.getElementAt(i);
			// Entries are matched by reference to the item, not by equals.
			if (link.getToolTipListItem() == item) {
				lm.removeElementAt(i);
			}
		}
	}

	public String getToolTipText(MouseEvent e) {
		// locationToIndex returns the nearest cell even when the pointer is past the last one, so
		// the bounds check decides whether a tooltip shows. On an empty list the index is -1 and
		// the bounds are null.
		int index = this.locationToIndex(e.getPoint());
		Rectangle cellBounds = this.getCellBounds(index, index);

		if ((cellBounds != null) && cellBounds.contains(e.getPoint())) {
			ListModel lm = this.getModel();
			ToolTipLink link = (ToolTipLink) lm.getElementAt(index);

			return link.getToolTipText();
		} else {
			// Mouse not located on cell with a tooltip, so return null
			return null;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int index = this.locationToIndex(e.getPoint());
		Rectangle cellBounds = this.getCellBounds(index, index);
		if ((cellBounds != null) && cellBounds.contains(e.getPoint())) {
		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}
}
