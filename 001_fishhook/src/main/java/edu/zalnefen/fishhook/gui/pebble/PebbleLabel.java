package edu.zalnefen.fishhook.gui.pebble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Random;

import javax.swing.ImageIcon;

/**
 * Icon representing the items in a scalable image map.
 */
public class PebbleLabel extends ScaledLabel {


	/* Member variables. */

	/** PebbleViewer containing this label. */
	PebbleViewer m_parent = null;
	/** Text of the label. */
	String m_text = "";
	/** Index into the parent's list of PebbleLabels. */
	int m_index = -1;
	/** Home location to go to. */
	Point home_p ;
	/** The image to use as the icon. */
	ImageIcon m_icon ;
	/**
	 * Zero means "not chosen yet", so the getters draw a fresh offset.
	 */
	int newX;
	int newY;


	/**
	 * Constructor.
	 */
	public PebbleLabel() {}



	/**
	 * Constructor.
	 * 
	 * @param parent the pebble viewer holding this label
	 * @param index index number
	 * @param x x coord
	 * @param y y coord
	 * @param text text label of the image
	 * @param tooltip_text tooltip text
	 */
	public PebbleLabel( PebbleViewer parent, int index, int x, int y,
			String text, String tooltip_text) {
		try {
			m_parent = parent;
			m_index = index;
			
			home_p = new Point(x,y);
			m_text = text;
			// An empty tooltip is replaced so every label shows one.
			if( tooltip_text.equals("") )
				tooltip_text = "This is a placeholder tooltip";
			this.setToolTipText(tooltip_text);
			jbInit();
		}

		catch (
				Exception e) {
			e.printStackTrace();
		}
	}

	Random generator = new Random();
	public int getNewX(){
		if (newX==0){
			// nextInt(20)-10 gives -10..9. A draw of 0 leaves the field unset, so the next call
			// draws again.
			newX=generator.nextInt(20)-10;
		}
		return newX;
	}
	
	public int getNewY(){
		if (newY==0){
			newY=generator.nextInt(20)-10;
		}
		return newY;
	}
	
	public void setNewX(int x){
		newX = x;
	}
	
	public void setNewY(int y){
		newY = y;
	}
	
	boolean moving =true;
	
	public boolean isMoving(){
		return moving;
	}
	
	public void toggleMoving(){
		moving = !moving;
	}

	/**
	 * Constructor.
	 * 
	 * @param parent the pebble viewer holding this label
	 * @param index index number
	 * @param x x coord
	 * @param y y coord
	 * @param image icon to display
	 * @param text text label of the image
	 * @param tooltip_text tooltip text
	 */
	public PebbleLabel( PebbleViewer parent, int index, int x, int y,
			ImageIcon image, String text, String tooltip_text) {
		try {
			m_parent = parent;
			m_index = index;
			
			home_p = new Point(x,y);

			m_text = text;
			
			m_icon = image;
			if( tooltip_text.equals("") )
				tooltip_text = "This is a placeholder tooltip";
			this.setToolTipText(tooltip_text);
			jbInit();
		}

		catch (
				Exception e) {
			e.printStackTrace();
		}
	}


	public PebbleLabel( PebbleViewer parent, int x, int y,
			String text, String tooltip_text ) {
		try {
			m_parent = parent;
			home_p = new Point(x,y);
			m_text = text;
			if( tooltip_text.equals("") )
				tooltip_text = "This is a placeholder tooltip";
			this.setToolTipText(tooltip_text);
			jbInit();
		}

		catch (
				Exception e) {
			e.printStackTrace();
		}
	}




	/** Initialize this instance. */
	private void jbInit() throws Exception {
		// The label's size comes from the icon; a label without one keeps no size.
		if (m_icon != null) {
			this.setPreferredSize(new Dimension(m_icon.getIconWidth(),m_icon.getIconHeight()));
			this.setBounds(home_p.x, home_p.y, m_icon.getIconWidth(),m_icon.getIconHeight());
		}
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
        		// Pressing a pebble raises it above the others before it is dragged.
        		m_parent.bringToFront((PebbleLabel)e.getSource());
            }

            public void mouseReleased(MouseEvent e){
            	// Converts the release point to the parent's coordinates, then centres the label
            	// on it.
            	e.translatePoint(getLocation().x,getLocation().y);
        		home_p = new Point(e.getX()-getWidth()/2, e.getY()-getHeight()/2);
        
        		// Clamped to 0..515 by 0..434, the same range PebbleViewer uses for random
        		// placement, so a dropped pebble stays inside the pane.
        		if (home_p.getX()>515)
        			home_p.x=515;
        		if (home_p.getY()> 434)
        			home_p.y =434;
        		
        		if (home_p.getX()<0)
        			home_p.x=0;
        		if (home_p.getY()< 0)
        			home_p.y =0;
        		
        		
            	// Snaps to the clamped position even when the cursor was released outside it.
            	goHome();
            	
            }
        });
        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e)
            {
        		
               if(e.getX() != PebbleLabel.this.getLocation().x+getWidth()/2 ||
            		   e.getY() != PebbleLabel.this.getLocation().y+getHeight()/2)
                setLocation( PebbleLabel.this.getLocation().x + e.getX()-getWidth()/2,
            		   PebbleLabel.this.getLocation().y + e.getY()-getHeight()/2 );
            
            }
        });

	}

	public void goHome(){
		this.setLocation( home_p);

	}

	/** Paint */
	public void paintComponent ( Graphics g ) {
		super.paintComponent(g);
		g.setColor(new Color(170,190,255));
			// Drawn at the label's origin at the icon's own size.
			if (m_icon != null)
				g.drawImage(m_icon.getImage(),0,0,null);
	}
}
