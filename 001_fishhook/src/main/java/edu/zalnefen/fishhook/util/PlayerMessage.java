package edu.zalnefen.fishhook.util;

/**
 * One line of the chat log: who sent it, the text and its type. The type chooses the colour:
 * 1 talk, 2 radio, 3 bot, 4 MOO command, anything else other text (5 is the player's own line).
 * Two messages are equal only if they are the same object, so the log finds each one's row.
 */
public class PlayerMessage {

	private String sender;
	private String content;
	private int type;

	public PlayerMessage(String sender, String content, int type) {
		this.sender = sender;
		this.content = content;
		this.type = type;
	}

	public String getSender() {
		return sender;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}
}
