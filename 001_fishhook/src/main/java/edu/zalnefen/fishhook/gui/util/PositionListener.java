/*
 * Implementations are notified each time a watched object's location changes.
 */
package edu.zalnefen.fishhook.gui.util;

public interface PositionListener 
{
	void locationChanged(PositionEvent evt);
}
