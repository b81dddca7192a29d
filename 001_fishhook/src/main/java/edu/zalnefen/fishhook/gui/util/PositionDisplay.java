/*
 * Shows a 360 by 150 window of the overhead map image around the player, with the map's unnamed
 * icon labels and its "Arrow" label painted on top. A "MAP" directive from the communicator names
 * the image to use, and "not_available.gif" switches the panel to a placeholder image. Every
 * position change of the player triggers a repaint. A right click opens the full overhead map, and
 * a left double click teleports to the clicked map point.
 */
package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.FishhookGame;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.gui.map.OverheadMap;
import edu.zalnefen.fishhook.util.RotatableLabel;
import edu.zalnefen.fishhook.util.object.ThisPlayer;
import edu.zalnefen.fishhook.util.tutorial.MapLesson;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.geotools.resources.SwingUtilities;

/**
 * Simple Panel for displaying the current position of the player, and
 * optionally an overhead view if available.
 */
public class PositionDisplay extends JPanel implements DirectiveProcessor,
    MouseListener, PositionListener 
{
	private MooCommunicationInterface communicator;
   private ViewpointLabel map;
   
   /*
    * defined directives
    */
   public final static String DIRECTIVE = "MAP";
   
   // flag for if we can display the map
   private boolean notAvailable = true;
   

   /**
    * constructor
    */
   public PositionDisplay() 
   {
	  // Subscribing here means processDirective receives every "MAP" directive from now on; the
	  // player must already exist, because the panel registers as its position listener below.
	  communicator = GameState.getInstance().getCommunicator();
	  communicator.subscribeDirective(this, DIRECTIVE);
    setBackground(Color.BLACK);
    addMouseListener( this );
    // With no layout manager, the setBounds call below is the only thing that sizes and places the
    // label.
    setLayout(null);
    map = 
	new ViewpointLabel(
	  "",	
	new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/overhead/" +
					"not_available.gif")),
					JLabel.CENTER );    
    map.setBounds( 0,0, 640, 480 );
    map.setOpaque(false);
    add(map);
	ThisPlayer me = GameState.getInstance().getPlayer();
	me.addPositionListener(this);
    
   }
   
   
   
   public class ViewpointLabel extends JLabel 
   {
      /**
       * Fetched lazily on the first paint; that first paint only fetches it and draws nothing.
       */
      private OverheadMap overheadMap=null;
      int currentX, currentY;
      ImageIcon icon;
      /**
       * Source rectangle in map image pixels for the current view, kept so that getUpperLeftCorner
       * can turn a click into map coordinates.
       */
      int sx1, sx2, sy1, sy2;
      
      public ViewpointLabel(String title, ImageIcon image, int attribs) 
      {
	 super(title,image,attribs);
	 this.icon = image;
      }
      
      
      
      public void setX(int x)
      {
	 this.currentX = x;
      }
      
      public void setY(int y)
      {
	 this.currentY = y;
      }
      
      /**
       * This overload takes ImageIcon, so calls with an ImageIcon change only this field, which
       * paintComponent draws, and not the icon the JLabel itself holds.
       */
      public void setIcon(ImageIcon icon)
      {
	 this.icon = icon;
      }
      
      public int getIconHeight()
      {
	 return icon.getIconHeight();
      }
      
      public int getIconWidth()
      {
	 return icon.getIconWidth();
      }
      
      public Point getUpperLeftCorner()
      {
	 return new Point(sx1,sy1);
      }
      
      public void paintComponent( Graphics g ) 
      {
	 if ( this.overheadMap == null ) 
	 {
	    //get overhead map, if it exists
	    this.overheadMap = 
	       PlayerSettings.getInstance().getOverheadMap();
	 }
	 else 
	 {
	    if ( !notAvailable) 
	    {
	    	super.paintComponent( g );
	       currentX = overheadMap.getCurrentX();
	       currentY = overheadMap.getCurrentY();
	       
	       
	       // A 360 by 150 window centred on the player, then pulled back near the image edges; for
	       // example, the player at (100, 50) gives -80 and -25, both below -10, so the window
	       // becomes x -10 to 350 and y -10 to 140.
	       sx1 = currentX-180;
	       sy1 = currentY-75;
	       
	       sx2 = currentX+180;
	       sy2 = currentY+75;
	       
	       
	       if (sx1 < -10)
	       {
		  sx1 = -10;
	    	  sx2 = 350;
	       }
	       
	       if (sy1 < -10)
	       {
		  sy1 = -10;
	    	  sy2 = 140;
	       }
	       
	       if (sx2 > 692)
	       {
	    	  sx1 = 337;
	    	  sx2 = 692;
	       }
	       
	       if (sy2 > 508)
	       {
	    	  sy1 = 358;
	    	  sy2 = 508;
	       }
	       
 	       // Copies the window at the same scale, with the source shifted 75 pixels down from sy1
 	       // and sy2.
 	       g.drawImage( icon.getImage(), 0, 0, 360, 150, sx1, sy1+75, sx2, sy2+75, null );

	       // paint the map contents on top of it
	       Component[] components = 
		this.overheadMap.getMap().getComponents();
	       // Reverse order paints the lowest index last, so it ends up on top, as Swing's own
	       // z-order would place it.
	       for (int i = components.length-1 ; i >=0 ; --i) 
	       {
		  if ( components[i] instanceof JLabel ) 
		  {
		     JLabel label = (JLabel) components[i];
		     if ( label.getName() == null ) 
		     {
		    	 Point loc = label.getLocation();
			// Only labels that overlap the window are painted, and each is shifted from map
			// coordinates into this label's coordinates.
			if ((loc.getX() > sx1 - label.getWidth()) && (loc.getX() <= sx2))
			{
			  if(((loc.getY() > sy1 - label.getHeight()) && (loc.getY() <= sy2)))
			  {
	    	      		 	label.getIcon().paintIcon(label,g, loc.x-sx1, loc.y-sy1);				  
			  }
			}

	       }
		     else if ( label.getName().equals("Arrow") )
		     {
		    		
                
		    Point loc = label.getLocation();
            		    Graphics localG  = g.create();
            		    // The arrow paints itself at its own origin, so a translated copy of the
            		    // graphics moves it to its place in the window without changing g.
            		    localG.translate(loc.x - sx1, loc.y - sy1);
		    ((RotatableLabel) label).paintComponent(localG);

		     }
		     
		  }
		  
	       }
	    } 
	    else 
	    {
	       g.drawImage( this.icon.getImage(), 0, 0, 360, 150, null );	       
	    }
	 }
      }
   }
   
   
   public void processDirective(String directive, Object[] args) 
   {
      if ( directive.equals(DIRECTIVE) ) 
      {
	 // args[0] is the image file name; the placeholder name hides the full overhead map as well.
	 if ( ((String)args[0]).equals("not_available.gif") ) 
	 {
	    
	    notAvailable = true;
	    OverheadMap overheadMap = PlayerSettings.getInstance().getOverheadMap();
	    overheadMap.setVisible(false);
	 }
	 else 
	 {
	    notAvailable = false;
	 }
	 
	 final String imageName = (String) args[0];
	 Runnable loader = new Runnable() 
	 {
	    public void run() 
	    {
	       OverheadMap overheadMap = PlayerSettings.getInstance().getOverheadMap();

	       overheadMap.setImage( imageName );
	       overheadMap.repaint();
	       
	       // load the new image
	       map.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/overhead/" +
	     		   imageName )));
	       map.repaint();
	       
	    }
	 };
	 
	 // Both the full map and the small view swap to the new image, including the placeholder,
	 // inside the loader passed to invokeAndWait.
	 SwingUtilities.invokeAndWait( loader );
      }
   }
   
   
   public void mouseClicked(MouseEvent e) 
   {
      if ( !notAvailable ) 
      {
	 // BUTTON3 is normally the right mouse button.
	 if ( e.getButton() == MouseEvent.BUTTON3 ) {
	    // show the overhead map
	    PlayerSettings.getInstance().getOverheadMap().setVisible(true);
	    // The top-level ancestor is assumed to be the game window; it is null while the panel is
	    // not in a window.
	    if (getTopLevelAncestor() != null)
	    ((FishhookGame) this.getTopLevelAncestor()).displayMap();
	    if (MapLesson.getInstance() != null)
	       MapLesson.getInstance().completeLesson();
	 }
	 if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1) 
	 {
	    //Should translate based on the map's current x and y and the
	    //click location
	    Point mapUpperLeft = map.getUpperLeftCorner();
	    // Adds the click offset to the window's top-left corner; with a corner of (-10, -10), a
	    // click at (20, 30) teleports to (10, 20).
	    PlayerSettings.getInstance().getOverheadMap().
	    teleportTo((int)(mapUpperLeft.getX() + e.getX()), (int)(mapUpperLeft.getY() + e.getY()));	    
	 }
      }
   }
   
   
   public void mousePressed(MouseEvent e) {}
   
   public void mouseReleased(MouseEvent e) {}
   
   public void mouseEntered(MouseEvent e) {}
   
   public void mouseExited(MouseEvent e) {}



	@Override
	public void locationChanged(PositionEvent evt) {
		// The new position is not read here; the repaint makes paintComponent read the current
		// position from the overhead map.
		repaint();
	}
   
   
}
