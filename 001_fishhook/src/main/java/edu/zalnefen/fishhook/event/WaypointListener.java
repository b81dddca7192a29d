/*
 * Callback interface told through separate methods when a waypoint is added or removed.
 */
package edu.zalnefen.fishhook.event;

import java.util.EventListener;

public interface WaypointListener extends EventListener {
	public void waypointAdded(WaypointEvent event);
	public void waypointRemoved(WaypointEvent event);
}
