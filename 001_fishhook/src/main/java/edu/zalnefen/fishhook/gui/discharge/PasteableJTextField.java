/*
 * A text field with a right-click popup holding a single Paste item. Choosing Paste clears the
 * field, pastes the clipboard contents, and then notifies each registered PopupListener in the
 * order it was added. The limit constructor argument is passed to JTextField as a column count,
 * which sets the preferred width.
 */
package edu.zalnefen.fishhook.gui.discharge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class PasteableJTextField extends JTextField {
	JPopupMenu pastePopupMenu = new JPopupMenu();
	int limit;

	public PasteableJTextField() {
		super();
		jbInit();
	}

	final Vector<PopupListener> popupListeners = new Vector<PopupListener>();

	public void addPopupListener(final PopupListener listener) {
		popupListeners.add(listener);
	}

	public PasteableJTextField(final int limit) {
		super(limit);
		this.limit = limit;
		jbInit();
	}

	private void jbInit() {
		JMenuItem pasteItem = new JMenuItem("Paste");
		pasteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Clearing first means the paste replaces the whole text instead of inserting at
				// the caret.
				setText("");
				paste();
				final Iterator<PopupListener> listenerList = popupListeners
						.iterator();
				while (listenerList.hasNext()) {
					listenerList.next().popupActivated();
				}
			}
		});

		pastePopupMenu.add(pasteItem);


		add(pastePopupMenu);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(final MouseEvent e) {
				// Both press and release are checked because platforms differ on which of the two
				// events is the popup trigger.
				if (e.isPopupTrigger()) {
					performPasteAction(e);
				}
			}

			public void mouseReleased(final MouseEvent e) {
				if (e.isPopupTrigger()) {
					performPasteAction(e);
				}
			}
		});
	}

	private void performPasteAction(final MouseEvent e) {

		pastePopupMenu.show(this, e.getX(), e.getY());
	}
}
