/*
 * Shows the player's position on a fixed-size map image and lets a double click move the player
 * there. The constructor lays out the map label, the key panel and a close button with absolute
 * bounds, places an arrow label inside the map, and registers with the local player. After that,
 * locationChanged keeps the arrow's position and rotation in step. World coordinates become map
 * pixels through the offset and scale in convert3DCoordsToMap2DCoords. teleportTo applies the
 * inverse and hands the result to the BrowserPanel singleton. Closing or teleporting hides this
 * frame and shows the browser panel.
 */
package edu.zalnefen.fishhook.gui.map;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.PositionEvent;
import edu.zalnefen.fishhook.gui.util.PositionListener;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.RotatableLabel;
import edu.zalnefen.fishhook.util.object.ThisPlayer;
import edu.zalnefen.fishhook.util.tutorial.EngageTeleportLesson;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * This is the frame that shows the overhead map
 */
public class OverheadMap extends JInternalFrame implements MouseListener,
		PositionListener {

	private JLabel map = null; // contains overhead map image

	/**
	 * The arrow is a child of map, so its bounds are in map-label pixels, not frame pixels.
	 */
	private RotatableLabel youAreHere = null; // shows users current location on
												// overhead map

	private int currentX;

	/**
	 * currentX and currentY hold the arrow's centre from the last setPlayerLocation call; both
	 * stay 0 until the first position event.
	 */
	private int currentY;

	/**
	 * Creates a new overhead map frame
	 */
	public OverheadMap() {
		this.setDoubleBuffered( true );
		this.setIconifiable( false );
		this.setClosable( false );
		BasicInternalFrameUI ui = ((BasicInternalFrameUI)this.getUI());
		// Removing the north pane drops the internal frame's title bar and its controls.
		ui.setNorthPane(null);
		this.setResizable( false );
		this.setPreferredSize( new Dimension( 640, 553 ) );
		this.setTitle( "Map - Double click on the map go there" );
		// With a null layout, every child below must get explicit bounds or it is not shown.
		setLayout( null );

		MapKeyPanel keyPanel = new MapKeyPanel();
		// The key sits just below the map, which spans y 0 to 496.
		keyPanel.setBounds( 0, 498, 450, 40 );
		add( keyPanel );

		map = new JLabel( "", new ImageIcon( ResourceManager.getResourceAsURL(
				"resources/images/icons/overhead/not_available.gif" ) ),
				SwingConstants.CENTER );
		map.setBounds( 0, 0, 640, 497 );
		map.addMouseListener( this );
		add( map );

		youAreHere = new RotatableLabel( "", new ImageIcon(
				ResourceManager
						.getResourceAsURL( "resources/images/icons/overhead/arrow.gif" ) ),
				SwingConstants.CENTER );
		youAreHere.setName( "Arrow" );
		map.add( youAreHere );
		Dimension size = youAreHere.getPreferredSize();
		// Centres the arrow on map pixel (317, 477) before any position event arrives; the
		// vertical offset also uses the icon width.
		youAreHere.setBounds( 317 - size.width / 2, 477 - size.width / 2,
				size.width, size.height );

		JButton closeButton = new JButton( "Close" );
		closeButton.setBounds( 475, 510, 80, 25 );
		closeButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ) {
				setVisible( false );
				BrowserPanel.getInstance().setVisible( true );
			}
		} );

		add( closeButton );

		this.pack();

		// Requires GameState to already hold the player when this frame is built.
		ThisPlayer me = GameState.getInstance().getPlayer();
		me.addPositionListener( this );
	}

	public JLabel getMap() {
		return map;
	}

	public void setImage( String location ) {
		map.setIcon( new ImageIcon( ResourceManager
				.getResourceAsURL( "resources/images/icons/overhead/"
						+ location ) ) );
	}

	/**
	 * Example: world (0, 0) gives (500 × 0.6497, 400 × 0.61669) = (324.85, 246.68), which
	 * truncates to (324, 246).
	 */
	public Point convert3DCoordsToMap2DCoords( float x, float y ) {
		// find our new player coordinates
		float newX = ( x - -500f ) * 0.64970f;
		float newY = ( y - -400f ) * 0.61669f;

		return new Point( (int)newX, (int)newY );
	}

	private void setPlayerLocation( float x, float y ) {
		Point p = convert3DCoordsToMap2DCoords( x, y );

		Dimension size = youAreHere.getPreferredSize();
		currentX = p.x;
		currentY = p.y;
		youAreHere.setBounds( currentX - size.width / 2, currentY - size.width
				/ 2, size.width, size.height );
		repaint();
	}

	public void setRotation( float f ) {
		youAreHere.setRotation( f );
	}

	public int getCurrentX() {
		return currentX;
	}

	public int getCurrentY() {
		return currentY;
	}

	/**
	 * The browser panel is shown before this frame is hidden, and then takes focus so input goes
	 * to the 3D view.
	 */
	protected void showBrowserPanel() {
		BrowserPanel.getInstance().setVisible( true );
		this.setVisible( false );
		BrowserPanel.getInstance().requestFocus();
	}

	/**
	 * Used for player travel
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked( MouseEvent e ) {
		// Single clicks are ignored; the second and later clicks of a multi-click each trigger
		// travel.
		if ( e.getClickCount() > 1 ) {
			teleportTo( e.getX(), e.getY() );

			showBrowserPanel();
		}
	}

	public void teleportTo( int iX, int iY ) {
		// This inverts convert3DCoordsToMap2DCoords. Example: pixel 324 gives 324 / 0.6497 − 500 ≈
		// −1.31, close to the 0 that produced it, with the gap coming from truncation.
		float x = ( iX / 0.6497f ) + -500f;
		float y = ( iY / 0.61669f ) + -400f;
		ThisPlayer me = GameState.getInstance().getPlayer();
		// Height becomes the current height plus 20 and the player's w[1] rotation is kept; the
		// map's vertical pixel axis becomes world Z.
		BrowserPanel.getInstance().setPlayerLocation( x, me.getY() + 20, y,
				(float)me.getW()[1] );
		// Sends a synthetic button-1 mouse event with id 1234567 at (100, 100) to the browser
		// panel before setTeleporting is called.
		BrowserPanel.getInstance().dispatchEvent(
				new MouseEvent( BrowserPanel.getInstance(),
						1234567, System.currentTimeMillis(),
						0, 100, 100, 1, false, MouseEvent.BUTTON1 ) );
		BrowserPanel.getInstance().setTeleporting();
		// getInstance can return null, so the lesson is notified only when one exists.
		if ( EngageTeleportLesson.getInstance() != null ) {
			EngageTeleportLesson.getInstance().teleportPerformed();
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed( MouseEvent e ) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased( MouseEvent e ) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered( MouseEvent e ) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited( MouseEvent e ) {
	}

	/**
	 * @see edu.zalnefen.fishhook.gui.util.PositionListener#locationChanged(edu.zalnefen.fishhook.gui.util.PositionEvent)
	 */
	public void locationChanged( PositionEvent evt ) {
		// The event's Z, not Y, drives the map's vertical axis, matching
		// convert3DCoordsToMap2DCoords.
		setPlayerLocation( evt.getX(), evt.getZ() );
		setRotation( (float)evt.getW()[1] );
	}
}
