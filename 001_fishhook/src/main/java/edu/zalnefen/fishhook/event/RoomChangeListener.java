/*
 * Callback interface whose single method receives a RoomChangeEvent when a room changes.
 */
package edu.zalnefen.fishhook.event;

import java.util.EventListener;

public interface RoomChangeListener extends EventListener {
	public void roomChange(RoomChangeEvent event);
}
