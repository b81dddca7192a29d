package edu.zalnefen.fishhook.gui.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A class for a button that pops up a colour-selection dialog when pressed.  
 * The button's colour should also become the chosen colour.
 */

public class ColorChooserButton 
    extends JButton 
	implements ActionListener 
{
    private Color color;
    
    public ColorChooserButton( String title, Color color ) {
	super( title );
	this.color = color;
	this.setBackground( color );
	this.addActionListener( this );
    }
    
    public void actionPerformed( ActionEvent e ) {
	// The chooser opens on the button's current colour.
	Color newColor = JColorChooser.showDialog( null, 
						   "Choose Color", 
						   this.getBackground() );
	// Cancelling the dialog returns null, and the previous colour is kept.
	if ( newColor != null ) {
	    this.setBackground( newColor );
	    color = newColor;
	}
    }
    
    public Color getColor() {
	return color;
    }
}
