package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DFieldEvent;

/**
 * Measurement marker. Clicking removes the dot and the measurement at index, but only while the
 * cache is not full.
 */
public class GenericDot extends GenericObject
{
	//inherits eventually from GenericObject which implements X3DFieldEventListener
	
	int index;
	
	public GenericDot()
	{
		super();
		
		
	}
	
	/**
	 * index must match this dot's slot in MeasurementCache, because removeMeasurement uses it.
	 */
	public void setIndex(int _index)
	{
		index = _index;
	}
	
	public void readableFieldChanged (X3DFieldEvent evt)
	{
        if(evt.getSource() instanceof SFTime) //User clicked this dot
        {
        	
        	// Once the cache is full, dots can no longer be removed by clicking.
        	if(!MeasurementCache.getInstance().isFull())
        	{
	        	//get rid of this dot, and its corresponding number
	        	BrowserPanel.getInstance().removeObjectFromScene(this);
	        	
	        	MeasurementCache.getInstance().removeMeasurement(index);
	        	MeasurementCache.getInstance().removeDotFromServer(this);
        	}
    	}
	}

	public void addHook() {}

	public void removeHook() {}
}
