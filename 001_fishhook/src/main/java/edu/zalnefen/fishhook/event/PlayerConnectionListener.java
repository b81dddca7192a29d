/*
 * Callback interface notified through separate methods when a player connects and when one
 * disconnects.
 */
package edu.zalnefen.fishhook.event;

import java.util.EventListener;

public interface PlayerConnectionListener extends EventListener {
	public void playerConnected(PlayerConnectionEvent event);
	public void playerDisconnected(PlayerConnectionEvent event);
	
}
