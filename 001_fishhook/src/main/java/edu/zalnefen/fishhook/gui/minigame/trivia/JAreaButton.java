package edu.zalnefen.fishhook.gui.minigame.trivia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * A button that tells its listener where on it the user clicked. The listener gets the button's
 * name and the click position relative to the button's top left corner.
 */
public class JAreaButton extends JButton {

	/**
	 * @param listener told about every click on this button
	 */
	public JAreaButton( final AreaButtonListener listener ) {
		addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) {
				if ( isEnabled() ) {
					listener.buttonClicked( getName(), e.getPoint() );
				}
			}
		} );
	}
}
