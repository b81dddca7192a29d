/*
 * Event object carrying only its source, passed to RoomChangeListener to signal a room change.
 */
package edu.zalnefen.fishhook.event;

import java.util.EventObject;

public class RoomChangeEvent extends EventObject {
	public RoomChangeEvent(Object source) {
		super(source);
	}

}
