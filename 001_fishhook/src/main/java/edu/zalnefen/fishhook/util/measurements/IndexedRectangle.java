/*
 * A float rectangle that also carries a string index, a velocity and a measured x, all set and
 * read only through the plain accessors shown.
 */
package edu.zalnefen.fishhook.util.measurements;

import java.awt.geom.Rectangle2D;

public class IndexedRectangle extends Rectangle2D.Float {
	String index;
	float velocity;
	
	public void setIndex(String index) {
		this.index = index;
	}
	public void setMeasuredX(float x) {
		this.measuredX = x;
	}
	public float getMeasuredX() {
		return measuredX;
	}
	public String getIndex() {
		return index;
	}
	public void setVelocity(float vel) {
		this.velocity = vel;
	}
	public float getVelocity() {
		return velocity;
	}
	
	float measuredX;
}
