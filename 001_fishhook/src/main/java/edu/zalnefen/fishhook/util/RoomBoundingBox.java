package edu.zalnefen.fishhook.util;

/**
 * The rectangle a room covers on the ground plane, filled from a room element of the rooms XML
 * file. North is positive y, so top is greater than bottom.
 */
public class RoomBoundingBox {

	private double left;
	private double top;
	private double right;
	private double bottom;

	/** The id attribute of the room element. */
	private String roomID;

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getTop() {
		return top;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public double getRight() {
		return right;
	}

	public void setRight(double right) {
		this.right = right;
	}

	public double getBottom() {
		return bottom;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	/**
	 * Tells whether the point lies in the box; points on an edge count as inside.
	 */
	public boolean contains(double x, double y) {
		return x >= left && x <= right && y >= bottom && y <= top;
	}
}
