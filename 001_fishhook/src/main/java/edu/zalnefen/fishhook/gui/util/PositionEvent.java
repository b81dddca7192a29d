/*
 * Carries a moved object's x, y and z coordinates together with a double array w, which is kept as
 * the same array reference that was passed in.
 */
package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.util.object.GenericObject;

public class PositionEvent 
{
	private GenericObject obj;
	private float x, y, z;
	private double[] w;
	
	public PositionEvent(GenericObject obj, float x, float y, float z, double[] w)
	{
		this.obj = obj;
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
	
	public GenericObject getObj() 
	{
		return obj;
	}
	public float getX() 
	{
		return x;
	}
	public float getY() 
	{
		return y;
	}
	public float getZ() 
	{
		return z;
	}
	public double[] getW()
	{
		return w;
	}
}
