package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.ObjectReference;
import edu.zalnefen.fishhook.util.action.Action;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.outcrop.OutcropCache;

import javax.swing.JOptionPane;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DFieldEvent;

/**
 * A click with an instrument sends "measure #<objectNumber> with #<action id>"; otherwise a
 * description is shown.
 */
public class GenericOutcrop extends GenericObject
{
//inherits eventually from GenericObject which implements X3DFieldEventListener
	
	protected String objectNumber;


	public void setObjectNumber(String _number){
		objectNumber = _number;
	}
	
	/**
	 * Only a touch time (SFTime) is a click; hit-point events, sent while the pointer moves over
	 * the object, are ignored.
	 */
	public void readableFieldChanged (X3DFieldEvent evt)
	{
		if (!(evt.getSource() instanceof SFTime)) {
			return;
		}
		// get the currently selected action
		Action selectedAction = ActionCache.getInstance ().getSelectedAction ();
	
		// the user didn't have an action selected
		// ... print them a nice message
		if ((selectedAction == null) || (selectedAction.getName ().equals ("default"))) {
			
			// Looked up as reference "#" plus objectNumber, e.g. "#12". outcropName must be
			// non-null for the comparisons below.
			String outcropName = OutcropCache.getInstance ().getName (ObjectReference.parseReference ("#" + objectNumber));
			String title = "Message from Mission Control!";
			String msg;
			
			// Message priority: no instruments, then water, then the named outcrop.
			if (ActionCache.getInstance ().getActionCount () == 0) {
				msg = "You need an instrument in order to perform a test. Finish the tutorial to get your first instrument.";
			} else if ((outcropName.equals ("water")) || (outcropName.equals ("water_pole"))) {
				msg = "You see some water. Select an instrument from the panel below to run a test on the water.";
			} else {
				msg = "You see an outcrop of " + outcropName + ". Select an instrument from the panel below to run a test on this outcrop.";
			}
			
            
            JOptionPane.showMessageDialog (null, msg, title, JOptionPane.INFORMATION_MESSAGE);
		} else {
			System.out.println ("measure #" + objectNumber + " with #" + selectedAction.getId ());
			GameState.getInstance ().getCommunicator ().write ("measure #" + objectNumber + " with #" + selectedAction.getId ());
		}
	}

	public void addHook() {}

	public void removeHook() {}

}
