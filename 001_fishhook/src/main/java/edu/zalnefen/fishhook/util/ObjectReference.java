package edu.zalnefen.fishhook.util;

/**
 * A reference to an object on the server, written as "#" followed by the object's number, for
 * example "#123" or "#-1". References with the same number are equal, so one can be used as a
 * Hashtable key.
 */
public class ObjectReference {

	/** The object's number on the server. */
	private int id;

	public ObjectReference(int id) {
		this.id = id;
	}

	/**
	 * Reads a reference written as "#" followed by a whole number.
	 * 
	 * @param s the text of the reference, for example "#123"
	 * @return the reference
	 * @throws NumberFormatException if s is not "#" followed by a whole number; the directive
	 *             parser turns this into a ParseException
	 */
	public static ObjectReference parseReference(String s) {
		if (!s.startsWith("#")) {
			throw new NumberFormatException("Not an object reference: " + s);
		}
		return new ObjectReference(Integer.parseInt(s.substring(1)));
	}

	public int getID() {
		return id;
	}

	/**
	 * Gives the reference as the server writes it, for example "#123", so it can be pasted into
	 * commands.
	 */
	public String toString() {
		return "#" + id;
	}

	public boolean equals(Object o) {
		return (o instanceof ObjectReference) && ((ObjectReference) o).id == id;
	}

	public int hashCode() {
		return id;
	}
}
