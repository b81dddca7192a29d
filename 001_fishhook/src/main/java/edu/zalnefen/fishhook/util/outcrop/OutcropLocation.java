package edu.zalnefen.fishhook.util.outcrop;

/** The OutcropLocation class holds one outcrop of the locations file: its object number, its name,
 * where its label sits on the overhead map and the location name used in the tables.
 *  */
public class OutcropLocation {
	/** Object number as a reference, for example "#123". */
	String objectNumber;
	String name;
	/** Position of the label on the overhead map, in map pixels. */
	Integer x;
	Integer y;
	/** Row key of the outcrop in the tables. */
	String location;

	public String getObjectNumber() {
		return objectNumber;
	}

	public void setObjectNumber(String objectNumber) {
		this.objectNumber = objectNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getX() {
		return x;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
