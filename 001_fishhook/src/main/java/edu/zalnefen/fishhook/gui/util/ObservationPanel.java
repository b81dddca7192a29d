/*
 * Opens a small window of six buttons that nudge a game artifact up or down and turn it about two
 * axes, sending each change at once through ObjectCache.moveObject. The artifact's height and
 * rotation vector are saved when the window is built. Closing the window puts both back, sends
 * that restore the same way and disposes the frame, so changes made here do not outlast the
 * window.
 */
package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.util.object.GenericArtifact;
import edu.zalnefen.fishhook.util.object.ObjectCache;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The <code>ObservationPanel</code> class brings up a frame that allows the
 * user to move or rotate an object in the game.  
 * 
 */

public class ObservationPanel extends JFrame
	implements ActionListener
{
	private JButton moveUpButton = new JButton( "Up" );
	private JButton moveDownButton = new JButton( "Down" );
	private JButton rotatePositiveYButton = new JButton( "-->" );
	private JButton rotateNegativeYButton = new JButton( "<--" );
	private JButton rotatePositiveXButton = new JButton( "^" );
	private JButton rotateNegativeXButton = new JButton( "v" );
	private GenericArtifact artifact;
	private float originalY;
	private double[] originalRotation = new double[3];
	
	public ObservationPanel( GenericArtifact artifact ) {
		this.artifact = artifact;
		originalY = artifact.getY();
		// Each element is copied into this panel's own array, so in-place edits to the artifact's
		// rotation array in actionPerformed cannot alter the saved values.
		originalRotation[0] = artifact.getW()[0];
		originalRotation[1] = artifact.getW()[1];
		originalRotation[2] = artifact.getW()[2];
		// An all-zero rotation is saved as (0.0000001, 0, 0), so the vector restored on close is
		// never exactly zero; any other vector is kept as read.
		if ( ( originalRotation[0] == 0.0 )
			 && ( originalRotation[1] == 0.0 )
			 && ( originalRotation[2] == 0.0 ) ) {
			originalRotation[0] = 0.0000001;
		}
		init();
	}
	
	private void init() {
		this.setLayout( new GridBagLayout() );
		this.setLocation( 200, 200 );
		this.setTitle( "Observing " + artifact.getName() + "..." );
		
		// Restores the saved height and rotation, pushes that state with moveObject, and only then
		// disposes the window.
		this.addWindowListener( new WindowAdapter() {
				public void windowClosing( WindowEvent evt ) {
					artifact.setW( originalRotation );
					artifact.setY( originalY );
					ObjectCache.getInstance().moveObject( artifact );
			
					ObservationPanel.this.dispose();
				}
			} );
		
		moveUpButton.addActionListener( this );
		moveDownButton.addActionListener( this );
		rotatePositiveYButton.addActionListener( this );
		rotateNegativeYButton.addActionListener( this );
		rotatePositiveXButton.addActionListener( this );
		rotateNegativeXButton.addActionListener( this );
		
		// Each label spans three columns: Move over columns 0 to 2, Rotate over 3 to 5. Up and
		// Down sit in column 1 on rows 1 and 3; the rotate buttons ring the empty cell at column
		// 4, row 2.
		this.getContentPane().add( new JLabel( "Move" ), new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0, 
																				 GridBagConstraints.CENTER, 
																				 GridBagConstraints.NONE, 
																				 new Insets( 0, 0, 0, 0 ),
																				 0, 0 ) );
		this.getContentPane().add( new JLabel( "Rotate" ), new GridBagConstraints( 3, 0, 3, 1, 0.0, 0.0, 
																				   GridBagConstraints.CENTER, 
																				   GridBagConstraints.NONE, 
																				   new Insets( 0, 0, 0, 0 ),
																				   0, 0 ) );
		this.getContentPane().add( moveUpButton, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
																		 GridBagConstraints.CENTER, 
																		 GridBagConstraints.NONE, 
																		 new Insets( 0, 0, 0, 0 ),
																		 0, 0 ) );
		this.getContentPane().add( moveDownButton, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0,
																		   GridBagConstraints.CENTER, 
																		   GridBagConstraints.NONE, 
																		   new Insets( 0, 0, 0, 0 ),
																		   0, 0 ) );
		this.getContentPane().add( rotatePositiveYButton, new GridBagConstraints( 5, 2, 1, 1, 0.0, 0.0,
																				  GridBagConstraints.CENTER, 
																				  GridBagConstraints.NONE, 
																				  new Insets( 0, 0, 0, 0 ),
																				  0, 0 ) );
		this.getContentPane().add( rotateNegativeYButton, new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0,
																				  GridBagConstraints.CENTER, 
																				  GridBagConstraints.NONE, 
																				  new Insets( 0, 0, 0, 0 ),
																				  0, 0 ) );
		this.getContentPane().add( rotatePositiveXButton, new GridBagConstraints( 4, 1, 1, 1, 0.0, 0.0,
																				  GridBagConstraints.CENTER, 
																				  GridBagConstraints.NONE, 
																				  new Insets( 0, 0, 0, 0 ),
																				  0, 0 ) );
		this.getContentPane().add( rotateNegativeXButton, new GridBagConstraints( 4, 3, 1, 1, 0.0, 0.0,
																				  GridBagConstraints.CENTER, 
																				  GridBagConstraints.NONE, 
																				  new Insets( 0, 0, 0, 0 ),
																				  0, 0 ) );
		this.setVisible( true );
		this.pack();
	}
	
	/**
	 * Step sizes per click: a height of 1.0 becomes about 1.1 after one Up and about 1.0 again
	 * after one Down, while one --> click raises rotation element 1 by 0.2.
	 */
	private float moveIncrement = 0.1f;
	private float rotateIncrement = 0.2f;
	
	/**
	 * Buttons are matched by identity; --> and <-- change rotation element 1, ^ and v change
	 * element 0, and element 2 is left as it is. Every branch calls moveObject right after the
	 * change.
	 */
	public void actionPerformed( ActionEvent e ) {
		if ( e.getSource() == moveUpButton ) {
			artifact.setY( artifact.getY() + moveIncrement );
			ObjectCache.getInstance().moveObject( artifact );
		} else if ( e.getSource() == moveDownButton ) {
			artifact.setY( artifact.getY() - moveIncrement );
			ObjectCache.getInstance().moveObject( artifact );
		} else if ( e.getSource() == rotatePositiveYButton ) {
			// The element is changed in the array returned by getW and that array is passed back
			// to setW, so the update takes effect whether or not getW returns the artifact's own
			// array.
			double[] currentW = artifact.getW();
			currentW[1] += rotateIncrement;
			artifact.setW( currentW );
			ObjectCache.getInstance().moveObject( artifact );
		} else if ( e.getSource() == rotateNegativeYButton ) {
			double[] currentW = artifact.getW();
			currentW[1] -= rotateIncrement;
			artifact.setW( currentW );
			ObjectCache.getInstance().moveObject( artifact );
		} else if ( e.getSource() == rotatePositiveXButton ) {
			double[] currentW = artifact.getW();
			currentW[0] += rotateIncrement;
			artifact.setW( currentW );
			ObjectCache.getInstance().moveObject( artifact );
		} else if ( e.getSource() == rotateNegativeXButton ) {
			double[] currentW = artifact.getW();
			currentW[0] -= rotateIncrement;
			artifact.setW( currentW );
			ObjectCache.getInstance().moveObject( artifact );
		}
	}
}
