/*
 * Event object pairing its source with the waypoint index given at construction, read back through
 * getWPIndex.
 */
package edu.zalnefen.fishhook.event;

import java.util.EventObject;

public class WaypointEvent extends EventObject {
	private int index;
	
	public WaypointEvent(Object source,int wpIndex) {
		super(source);
		index = wpIndex;
	}
	
	public int getWPIndex(){
		return (index);
	}

}
