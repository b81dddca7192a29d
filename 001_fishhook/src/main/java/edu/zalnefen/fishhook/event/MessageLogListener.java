/*
 * Callback interface whose implementers receive a MessageLogEvent when a message is added.
 */
package edu.zalnefen.fishhook.event;

import java.util.EventListener;

public interface MessageLogListener extends EventListener {
	public void messageAdded(MessageLogEvent event);
}
