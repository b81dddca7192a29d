/*
 * Lets the player take river measurements by clicking this object with the water current meter
 * selected. Non-click events are treated as hit points and copied into fHitPoint, so a click uses
 * the last hit point received. If the measurement cache is full or another tool is selected, an
 * error dialog is shown on the Swing thread instead.
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.action.WaterCurrentMeter;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.SFVec3f;
import org.web3d.x3d.sai.X3DFieldEvent;

public class GenericMeasurable extends GenericObject
{
	//inherits eventually from GenericObject which implements X3DFieldEventListener
	
	float fHitPoint[] = {0.0f, 0.0f, 0.0f};
	public GenericMeasurable()
	{
		super();
	}
	
	public void readableFieldChanged (X3DFieldEvent evt)
	{
		if(evt.getSource() instanceof SFTime) //User clicked this object
        {
        	if(!MeasurementCache.getInstance().isFull())
    		{
        		if(ActionCache.getInstance().getSelectedAction() instanceof WaterCurrentMeter)
    			{
        			MeasurementCache.getInstance().moveLinePicker(fHitPoint);
        			// The dot goes at the hit point shifted by this object's location, while the
        			// line picker gets the unshifted point. For example, hit (1,0,2) on an object
        			// at (10,0,5) gives a dot at (11,0,7).
        			MeasurementCache.getInstance().addDot(new float[] {fHitPoint[0] + x, fHitPoint[1] + y, fHitPoint[2] + z});
        			MeasurementCache.getInstance().newPointClicked();
    			}
        		else
        		{
        			SwingUtilities.invokeLater(
    	    	            new Runnable () {
    	                        public void run(){
    	                        	JOptionPane.showMessageDialog(null, "You must use the water current meter to test the depth and velocity of the river.", "Incorrect Tool", JOptionPane.ERROR_MESSAGE);
    	                        }
    	                    }
    	                );

        		}
    		}
    		else
    		{
    			SwingUtilities.invokeLater(
	    	            new Runnable () {
	                        public void run(){
	                        	JOptionPane.showMessageDialog(null, "You have enough measurements of the river.", "Done Measuring", JOptionPane.ERROR_MESSAGE);
	                        }
	                    }
	                );
    		}  
    	}
    	else // hit point update
    	{
    		// Any event that is not a touch time is cast to SFVec3f, so other field types would
    		// throw ClassCastException.
    		SFVec3f hitPoint = (SFVec3f) evt.getSource ();
			hitPoint.getValue(fHitPoint);
    	}
	}

	public void addHook() {}

	public void removeHook() {}

}
