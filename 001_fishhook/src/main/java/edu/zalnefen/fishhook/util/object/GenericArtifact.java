/*
 * Turns a click on an artifact in the 3D scene into a text command for the game communicator,
 * built from the currently selected action. With a real action selected, a click sends either a
 * plain measure command or a command assembled from the action's verb call. With no action or the
 * default one, a dialog tells the player to pick or earn an instrument. A private helper keeps one
 * observation window for the artifact and reuses it on later calls.
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.ObservationPanel;
import edu.zalnefen.fishhook.util.action.Action;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.action.VerbCall;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DFieldEvent;

public class GenericArtifact extends GenericObject
{
//inherits eventually from GenericObject which implements X3DFieldEventListener
	
	ObservationPanel myObservationPanel;
	public GenericArtifact()
	{
		super();
	}
	
	/**
	 * Overrides the protected base setter only to make it public; the value is still stored by the
	 * base class.
	 */
	public void setY(float _y){
		super.setY(_y);
	}
	
	public void readableFieldChanged (X3DFieldEvent evt)
	{
        // Other field events, such as hit points, are ignored here.
        if(evt.getSource() instanceof SFTime) //User clicked this artifact
        {
        	System.out.println("Clicking an artifact...");
        	
        	
        	// get the currently selected action
    		Action selectedAction = ActionCache.getInstance ().getSelectedAction ();
    	
    		// the user clicked an artifact
    		// ... and they had an action selected
    		if ((selectedAction != null) && (!selectedAction.getName ().equals ("default"))) {
    			
    			
    			// Only the verb call stored under key "0" is used.
    			VerbCall verbCall = selectedAction.getVerbCall ("0");
        	
    			// the action has no verb call, send a plain measure command
    			if (verbCall == null) {
    				System.out.println ("measure " + getId () + " with #" + selectedAction.getId ());
    				GameState.getInstance ().getCommunicator ().write ("measure " + getId () + " with #" + selectedAction.getId ());
    			}
    			
    			// build the command from the action's verb call
    			else {
    				String dobj = verbCall.getDobj ();
    				String prep = verbCall.getPreposition ();
    				String iobj = verbCall.getIobj ();
            	
                	String output = verbCall.getVerb ();
                	
            		System.out.println ("Verb: " + verbCall.getVerb () + " Dobj: " + dobj + " Iobj: " + verbCall.getIobj () + " Prep: " + verbCall.getPreposition ());
            		
            		// Example: verb "pour", dobj "this", prep "into", iobj "obj" gives "pour
            		// #<action id> into <artifact id>". A dobj other than "this" or "obj" adds
            		// nothing after the verb.
            		if (dobj.equals ("this")) {
            			output = output + " #" + selectedAction.getId ();
            		} else if (dobj.equals("obj")) {
                    	output = output + " " + this.getId ().toString ();
                    }
            		
            		// With prep "none" the indirect object is skipped entirely, even when it is
            		// set.
            		if (!prep.equals ("none")) {
            			output = output + " " + prep;
            			
            			if (iobj.equals ("obj")) {
        					output = output + " " + this.getId ().toString ();
            			} else if (iobj.equals ("this")) {
            				output = output + " #" + selectedAction.getId ();	
            			}
                	}
            		
            		GameState.getInstance ().getCommunicator ().write (output);
            	}
    		}
    		
    		// display a warning
    		else {
    			
    			String msg;
    			// Zero actions means the player has no instrument yet, so the message points to
    			// the tutorial instead.
    			if (ActionCache.getInstance ().getActionCount () == 0) {
    				msg = "You need an instrument in order to perform a test. Finish the tutorial to get your first instrument.";
    			} else {
    				msg = "Select an instrument from the panel below to run a test on this object.";
    			}
    			String title = "Message from Mission Control!";
                JOptionPane.showMessageDialog (null, msg, title, JOptionPane.INFORMATION_MESSAGE);
    		}
    	}
	}
	
	private void displayObservationPanel()
	{		
		// Created once and kept; later calls bring back the same window.
		if(myObservationPanel == null)
		{
			myObservationPanel = new ObservationPanel(this);
			myObservationPanel.setVisible(true);
		}
		
		else
		{
			// Clearing only the ICONIFIED bit un-minimizes the window but keeps other states such
			// as maximized.
			myObservationPanel.toFront();
			int state = myObservationPanel.getExtendedState();
			state &= ~JFrame.ICONIFIED;
			myObservationPanel.setExtendedState(state);
			myObservationPanel.setVisible(true);
		}
	}

	public void addHook() {}

	public void removeHook() {}
}
