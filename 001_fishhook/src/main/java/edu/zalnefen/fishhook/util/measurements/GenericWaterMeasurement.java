/*
 * Holds the readings for one river section: the section's west x, the water surface and bottom
 * heights, and the velocity derived from them. MeasurementCache fills one of these per section;
 * the depth is the surface height minus the bottom height.
 */
package edu.zalnefen.fishhook.util.measurements;

public class GenericWaterMeasurement {
	float x, z;
	public GenericWaterMeasurement(float x, float z) {
		this.x = x;
		this.z = z;
	}
	public float getDepth() {
		return topY-bottomY;
	}
	public void setBottomY(float y) {
		this.bottomY = y;
	}
	public void setTopY(float y) {
		this.topY = y;
	}
	public String toString() {
		return "GenericWaterMeasurement[x="+x+" topY="+topY+" bottomY="+bottomY+" z="+z+" velocity="+velocity;
	}
	public float getX() {
		return x;
	}
	public float getTopY() {
		return this.topY;
	}
	
	public float getBottomY() {
		return this.bottomY;
	}
	
	public float getZ() {
		return this.z;
	}
	public void setVelocity(float vel) {
		this.velocity = vel;
	}
	public float getVelocity() {
		return this.velocity;
	}
	public int getIndex() {
		return this.index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setMeasuredX(float x) {
		this.measuredX = x;
	}
	public float getMeasuredX() {
		return measuredX;
	}
	
	/**
	 * Float.MAX_VALUE marks a height as not yet recorded, so a section with neither height set has
	 * a depth of 0.
	 */
	float topY = Float.MAX_VALUE;
	float bottomY = Float.MAX_VALUE;
	float velocity;
	int index;
	float measuredX;

	float westBank = 182.44f;
	float eastBank = 196.47f;
	/**
	 * The banks give 14.03 across, split over 8 sections, so each section is about 1.754 wide.
	 */
	public float getWidth() {
		return (eastBank - westBank) / MeasurementCache.RIVER_SECTIONS;
	}
}
