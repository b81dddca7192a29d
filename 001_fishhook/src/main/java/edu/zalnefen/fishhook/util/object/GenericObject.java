/*
 * Holds the state that clickable scene objects share: id, room id, rotation array w, location x,
 * y, z, name, model location and X3D transform node. Subclasses supply the click handler and the
 * addHook/removeHook pair. Equality and hashing use the id's integer value, so the id must be set
 * before either is used.
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.util.ObjectReference;

import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DFieldEventListener;
import org.web3d.x3d.sai.X3DNode;

public abstract class GenericObject implements X3DFieldEventListener
{
	private ObjectReference id;
	private ObjectReference roomId;
	
    /**
     * Returned and stored by reference, so changing the array through getW, or after setW, changes
     * this object's rotation.
     */
    protected double[] w = new double[3];
	protected float x;
	protected float y;
	protected float z;

	private String name;
	private String x3dLocation;

	private X3DNode transformNode;
		
	public ObjectReference getId ()
	{
		return id;
	}
	
	public void setId (ObjectReference id)
	{
		this.id = id;
	}
	
	public String getName ()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public ObjectReference getRoomId ()
	{
		return roomId;
	}
	
	public void setRoomId (ObjectReference roomId) {
		this.roomId = roomId;
	}
	
	public double[] getW()
	{
		return w;
	}
	
	public void setW(double w[])
	{
		this.w = w;
	}
	
	public float getX()
	{
		return x;
	}
	
	private void setX(float _x)
	{
		x = _x;
	}
	
	public String getX3dLocation()
	{
		return x3dLocation;
	}
	
	public void setX3dLocation(String loc)
	{
		x3dLocation = loc;
	}
	
	public float getY()
	{
		return y;
	}
	
	protected void setY(float _y)
	{
		y = _y;
	}
	
	public float getZ()
	{
		return z;
	}
	
	private void setZ(float _z)
	{
		z = _z;
	}
	
	/**
	 * x and z have private setters, so this is the only way to change them. Subclasses may change
	 * y alone through setY.
	 */
	public void setLocation(float _x, float _y, float _z)
	{
		setX(_x);
		setY(_y);
		setZ(_z);
	}
	
	@Override
	public abstract void readableFieldChanged (X3DFieldEvent evt);

	

	public abstract void addHook();

	public abstract void removeHook();
	
	public X3DNode getTransformNode ()
	{
		return transformNode;
	}
	
	public void setTransformNode (X3DNode _transformNode)
	{
		transformNode = _transformNode;
	}
	
	public boolean equals(Object obj)
	{
		//compares objects based on their ids
		if (obj instanceof GenericObject)
		{
			GenericObject b = (GenericObject) obj;
			if(this.getId ().getID () == b.getId ().getID ())
				return true;
		}
		
		//here we failed
		return false;
	}
	
	public int hashCode(){
		return this.getId ().getID ();
	}
	
	/**
	 * Leaves x, y and z as they are. Afterwards equals and hashCode throw NullPointerException,
	 * because id is null.
	 */
	public void clear() {
        
		//clear all attributes
		id = null;
		roomId = null;
		
		w = null;
		
		name = null;
		x3dLocation = null;
		
		transformNode = null;
	}
}
