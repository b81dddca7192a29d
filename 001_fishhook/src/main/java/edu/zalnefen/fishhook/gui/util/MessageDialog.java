/*
 * Shows a string message in a non-modal, always-on-top information dialog centred on the screen,
 * and hides that dialog once the user answers it. showDialog builds the option pane and dialog and
 * registers a MessageDialog_propertyChangeAdapter, which passes each property change of the pane
 * back to propertyChange here.
 */
package edu.zalnefen.fishhook.gui.util;

import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This is a utility class that displays the chosen message in a non-modal
 * dialog and hides the dialog once the user responds.
 */

public class MessageDialog {
    String title;
    Object message;
    JOptionPane optionPane;
    JDialog dialog;
    
    public MessageDialog( String title, Object message ) {
	this.title = title;
	this.message = message;
    }
    
    public void showDialog() {
		// The message must be a String or this cast throws ClassCastException; each "<br>" in it
		// becomes a line break.
		String sMessage = (String) message;
		sMessage = sMessage.replace("<br>", "\n");
		optionPane = new JOptionPane(sMessage,	
									 JOptionPane.INFORMATION_MESSAGE,
									 JOptionPane.DEFAULT_OPTION );
		dialog = new JDialog();
		dialog.setTitle( title );
		dialog.setContentPane( optionPane );
		optionPane.addPropertyChangeListener( new MessageDialog_propertyChangeAdapter(this) );
		dialog.pack();
		dialog.setLocationRelativeTo( null );
		dialog.setAlwaysOnTop( true );
		dialog.setModal( false );
		dialog.setVisible( true );
    }
    
    public void propertyChange( PropertyChangeEvent e ) {
		String prop = e.getPropertyName();

		if ( ( dialog.isVisible() ) 
			 && ( e.getSource() == optionPane ) ) {
			if ( prop.equals( JOptionPane.VALUE_PROPERTY ) ) {
				dialog.setVisible( false );
			}
		}
    }
}
