package edu.zalnefen.fishhook.gui.discharge;

/**
 * Called by PasteableJTextField after its Paste item has replaced the field's text.
 */
interface PopupListener {
	/**
	 * Popup paste has been activated
	 */
	void popupActivated();
}
