package edu.zalnefen.fishhook.util;

/**
 * A position the player can be returned to, for example when stuck. It is filled from the x, y,
 * z and w attributes of a safe element in a room or border XML file; w is the heading in radians.
 */
public class SafePoint {

	private float x;
	private float y;
	private float z;
	private float w;

	/**
	 * Creates a point at the origin; the XML reader sets the values afterwards.
	 */
	public SafePoint() {
	}

	/**
	 * Creates a point with a heading of 0.
	 */
	public SafePoint(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public float getW() {
		return w;
	}

	public void setW(float w) {
		this.w = w;
	}
}
