package edu.zalnefen.fishhook.event;

import java.util.EventObject;

/**
 * Tells a message log listener that a message was added, and at which row of the log.
 */
public class MessageLogEvent extends EventObject {
	/**
	 * Row of the added message in the log.
	 */
	private int id;

	public MessageLogEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getId() {
		return (id);
	}

}
