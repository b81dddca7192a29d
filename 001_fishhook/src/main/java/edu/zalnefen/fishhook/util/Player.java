package edu.zalnefen.fishhook.util;

/**
 * Another player known to the client: the name, the object reference and whether the player is
 * connected. Players with the same object reference are equal.
 */
public class Player {

	private String name;
	private ObjectReference objectReference;
	private boolean connected = false;

	public Player(String name, ObjectReference objectReference) {
		this.name = name;
		this.objectReference = objectReference;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getName() {
		return name;
	}

	public ObjectReference getObjectReference() {
		return objectReference;
	}

	public boolean equals(Object o) {
		return (o instanceof Player) && objectReference.equals(((Player) o).objectReference);
	}

	public int hashCode() {
		return objectReference.hashCode();
	}
}
