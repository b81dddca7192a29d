/*
 * Forwards every property change event it receives to the MessageDialog it was built with, by
 * calling that dialog's propertyChange.
 */
package edu.zalnefen.fishhook.gui.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class MessageDialog_propertyChangeAdapter	implements PropertyChangeListener {
	private MessageDialog dialog;

	public MessageDialog_propertyChangeAdapter(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		dialog.propertyChange(evt);
	}
}
