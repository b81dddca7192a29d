/*
 * Keeps a safe point and a name, and lets position listeners follow the object's moves. Each
 * setLocation stores the coordinates through the superclass and then calls
 * notifyPositionListeners, so every registered listener gets an event with the new x, y, z and w.
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.gui.util.PositionEvent;
import edu.zalnefen.fishhook.gui.util.PositionListener;
import edu.zalnefen.fishhook.util.SafePoint;

import java.util.Vector;

import org.web3d.x3d.sai.X3DFieldEvent;

public class ThisPlayer extends GenericObject
{
	/**
	 * Null until setSafePoint is called.
	 */
	SafePoint safePoint = null;
	String name;

	public void setSafePoint(SafePoint pt)
	{
		safePoint = pt;
	}

	public SafePoint getSafePoint()
	{
		return safePoint;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * Duplicates are allowed, so a listener added twice is told twice; remove drops one entry per
	 * call.
	 */
	Vector<PositionListener> positionListeners = new Vector<PositionListener>();

	public void addPositionListener(PositionListener listener)
	{
		positionListeners.add(listener);
	}

	public void removePositionListener(PositionListener listener)
	{
		positionListeners.remove(listener);
	}

	@Override
	public void setW(double[] w)
	{
		// Unlike setLocation, changing w alone tells no listener.
		super.setW(w);
	}

	public void setX(float x)
	{
	}

	@Override
	public synchronized void setLocation(float x, float y, float z)
	{
		super.setLocation(x, y, z);
		// Runs after the superclass stores the coordinates, so events carry the new position.
		// Another setLocation on this object waits until every listener has returned.
		notifyPositionListeners();
	}

	/**
	 * Each listener gets its own PositionEvent with the current x, y, z and w. A copy of the list is
	 * walked, so listeners may be removed meanwhile.
	 */
	public void notifyPositionListeners()
	{
		for (PositionListener pl : new Vector<PositionListener>(positionListeners))
		{
			pl.locationChanged(new PositionEvent(this, this.getX(), this.getY(), this.getZ(), this.getW()));
		}
	}

	@Override
	public void readableFieldChanged(X3DFieldEvent evt)
	{
	}

	@Override
	public void addHook()
	{
	}

	@Override
	public void removeHook()
	{
	}
}
