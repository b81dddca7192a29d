package edu.zalnefen.fishhook.gui.pebble;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * JLabel that can be scaled to fit it's peer
 */
public class ScaledLabel extends JLabel {

	/**
	 * Default constructor.
	 */
	public ScaledLabel() {}

	/**
	 * Construct a ScaledLabel with an image icon.
	 * 
	 * @param icon ScaledLabel icon
	 */
	public ScaledLabel( ImageIcon icon ){
		this.setIcon(icon);
	}
	
	/**
	 * Sets the icon image
	 * 
	 * @param icon ScaledLabel icon
	 */
	public void setIcon( ImageIcon icon ) {
		try {
			// Scales only once the label has a size; before layout the original image is kept as
			// is.
			if( getWidth() > 0 && getHeight() > 0 ) {
				Image img = icon.getImage();
				// Scales to the label's current size, e.g. a 64x64 image on a 32x32 label shows at
				// 32x32.
				img = img.getScaledInstance( getWidth(), getHeight(), Image.SCALE_SMOOTH );
				super.setIcon( new ImageIcon(img) );
			} else {
				super.setIcon(icon);
			}
		} catch (Exception e) {
			// Failures are logged with the icon and label sizes, and the label keeps its previous
			// icon.
			System.err.println("ScaledLabel::setIcon > icon " + icon);
			System.err.println("ScaledLabel::setIcon() > img: (" + icon.getIconWidth() + ", " + icon.getIconHeight() + ")");
			System.err.println("ScaledLabel::setIcon() > scale: (" + getWidth() + ", " + getHeight() + ")");
			e.printStackTrace();
		}
	
	}
	public void setSize( int w, int h ) {
		super.setSize( w, h );
		// The cast picks the scaling setIcon; a label without an image icon keeps its icon.
		if( this.getIcon() instanceof ImageIcon )
			this.setIcon( (ImageIcon)this.getIcon() );
	}

}
