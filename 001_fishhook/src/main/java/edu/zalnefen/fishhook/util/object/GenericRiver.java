/*
 * Records the last hit point from non-click events and prints it on each click; a click does
 * nothing else.
 */
package edu.zalnefen.fishhook.util.object;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.SFVec3f;
import org.web3d.x3d.sai.X3DFieldEvent;

public class GenericRiver extends GenericObject
{
	//inherits eventually from GenericObject which implements X3DFieldEventListener
	
	float fHitPoint[] = {0.0f, 0.0f, 0.0f};
	public GenericRiver()
	{
		super();
	}
	
	
	public void readableFieldChanged (X3DFieldEvent evt) 
	{
        //User clicked the river
        if(evt.getSource() instanceof SFTime) 
        {
        	System.out.println("fHitPoint2: " + fHitPoint[0] + "," + fHitPoint[1] + "," + fHitPoint[2]);
    	}
    	else // hit point update
    	{
    		// Treats every non-touch event as carrying an SFVec3f; getValue copies the point into
    		// the existing array.
    		SFVec3f hitPoint = (SFVec3f) evt.getSource ();
			hitPoint.getValue(fHitPoint);
    	}         
	}

	public void addHook() {}

	public void removeHook() {}

}
