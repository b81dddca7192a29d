/*
 * Shows a handheld instrument model beside the player, with a text readout, and keeps it out of
 * view while the player moves. initialize registers it as the player's position listener, adds it
 * to the object cache and the scene, and builds the text node on the Swing thread. displayMeter
 * places it in front of the player and starts a background thread. Each player move
 * (locationChanged) parks it at the origin and restarts a timer, and the thread puts it back once
 * sleepTime ms pass with no move. hideMeter, which a click also runs, parks it and stops the
 * thread.
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.PositionEvent;
import edu.zalnefen.fishhook.gui.util.PositionListener;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.ObjectReference;

import javax.swing.SwingUtilities;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DNode;
import org.web3d.x3d.sai.X3DScene;
import org.web3d.x3d.sai.grouping.Transform;
import org.web3d.x3d.sai.shape.Appearance;
import org.web3d.x3d.sai.shape.Material;
import org.web3d.x3d.sai.shape.Shape;
import org.web3d.x3d.sai.text.Text;

public class GenericHeldInstrument extends GenericObject implements Runnable, PositionListener
{
//inherits eventually from GenericObject which implements X3DFieldEventListener
	
	protected Text textField;
	
	protected ThisPlayer player; 
	private Point3d instrumentOffset;
	protected Thread t;
	protected X3DScene mainScene;
	/**
	 * True while the instrument is parked at the origin after a player move and is waiting to be
	 * shown again.
	 */
	protected boolean down = false;
	protected double startTime;
	/**
	 * Serves both as the thread's poll interval and as the idle time in ms before a parked
	 * instrument reappears.
	 */
	protected long sleepTime = 1000;
	/**
	 * Loop condition for run; displayMeter sets it and hideMeter clears it.
	 */
	protected Boolean active = false;
	protected String resetText;
	private float[] textTransformTranslation;
	private float[] textTransformScale;
	
	//constructor with essential id variables
	public GenericHeldInstrument(String idRef, String name, String x3dLocation)
	{
		super();
		// idRef must be a decimal integer string, or parseInt throws NumberFormatException.
		setId (new ObjectReference (Integer.parseInt (idRef)));
		setName (name);
		setX3dLocation (x3dLocation);
	} 

	/**
	 * Precondition: call setResetText, setTextTransformScale, setTextTransformTranslation and
	 * setInstrumentOffset first, because the placement and the deferred text node read them.
	 * textField stays null until the queued runnable has run.
	 */
	public void initialize ()
	{
		player = GameState.getInstance ().getPlayer ();
		player.addPositionListener(this);
		
		ObjectCache.getInstance ().addObject (this, getId ().getID ());
		setObjectProperties(player.getW()[1], player.getX(), player.getY() - 20, player.getZ()); //placed below the map so it stays hidden until shown
		BrowserPanel.getInstance ().addObjectToScene(this);
		
		addHook ();
		
		
	    //add routes
	    BrowserPanel.getInstance ().addRoutes();
		
		
		mainScene = BrowserPanel.getInstance ().getRootScene ();
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				textField = (Text)mainScene.createNode ("Text");
				textField.setString (new String [] {resetText});
				
				Appearance appearanceNode = (Appearance)mainScene.createNode ("Appearance");
				
				Material materialNode = (Material)mainScene.createNode ("Material");
				materialNode.setDiffuseColor (new float [] {0,0,0});
				appearanceNode.setMaterial(materialNode);
				Shape textShape = (Shape)mainScene.createNode ("Shape");
				textShape.setGeometry (textField);
				textShape.setAppearance(appearanceNode);
				
				Transform textTransform = (Transform)mainScene.createNode("Transform");
				textTransform.setScale(textTransformScale);
				textTransform.setTranslation(textTransformTranslation);
				textTransform.setChildren( new X3DNode[] { textShape } );
				
				((Transform)getTransformNode()).addChildren(new X3DNode[]{textTransform});
			}
		});
		
	}

	public void setResetText (String text) {

		// setup the reset text
		resetText = text;
	}
	
	/**
	 * The z value goes into the Point3d's y slot and 1.0 into its z slot, which makes a
	 * homogeneous 2D point for setObjectProperties.
	 */
	public void setInstrumentOffset (double x, double z) {
		instrumentOffset = new Point3d (x, z, 1.0);
	}
	
	public void setTextTransformScale (float x, float y, float z) {
		textTransformScale = new float [] {x, y, z};
	}
	
	public void setTextTransformTranslation (float x, float y, float z) {
		textTransformTranslation = new float [] {x, y, z};
		
	}

	public void run() {
		
		while(active){
			
			try {
		    	Thread.sleep(sleepTime);
		    } catch (InterruptedException e) {
			}
			
			// Checks active again after the sleep, because hideMeter may have cleared it in the
			// meantime.
			if(active && (startTime + sleepTime) < System.currentTimeMillis() && down)
			{
				down = false; //not down!
				setObjectProperties(player.getW()[1], player.getX(), player.getY(), player.getZ());
				BrowserPanel.getInstance ().addObjectToScene(this);
			}
		}
	}
	
	
	public void locationChanged(PositionEvent evt) {
		
		startTime = System.currentTimeMillis(); //resets the hiding point
		
		if (!down) { //if it isn't down yet, we need to display it down
			down = true;
			
			// Uses the same parking spot as hideMeter.
			setLocation (0f,0f,0f);
			BrowserPanel.getInstance ().addObjectToScene(this);
			
			textField.setString (new String[] { resetText });
		}
	}
	
	/**
	 * Places the instrument at instrumentOffset in the player's local frame. The matrices form
	 * translation(x,z) times rotation(w) in homogeneous 2D, so the result is (x + ox·cos w −
	 * oz·sin w, z + ox·sin w + oz·cos w). Example: w=0, player at x=10, z=5, offset (1,2) gives
	 * (11,7). Height is y minus 0.2.
	 */
	private void setObjectProperties(double w, double x, double y, double z) 
	{
		 setName (getName ());
		 
		 double theta = w * 180.0d / Math.PI;
		 double height = 0.2d;
		 
		 Matrix3d rotation = new Matrix3d ();
		 rotation.m00 = (float) Math.cos (w);
		 rotation.m01 = -(float) Math.sin (w);
		 rotation.m10 = (float) Math.sin (w);
		 rotation.m11 = (float) Math.cos (w);
		 rotation.m22 = 1.0;
		 
		 Matrix3d translation = new Matrix3d ();
		 translation.m00 = 1.0;
		 translation.m02 = (float) x;
		 translation.m11 = 1.0;
		 translation.m12 = (float) z;
		 translation.m22 = 1.0;
		 
		 translation.mul (rotation);
		 
		 
		 
		 Point3d destPoint = new Point3d (instrumentOffset);
		 translation.transform (destPoint);
		 
		 // Converting w to degrees and back leaves the stored yaw at −w radians, so w becomes {0,
		 // −w, 0}.
		 Object[] rotations = new Double[] { 0.0d, -theta, 0.0d};

		 // convert degrees to radians
		 double[] rot = new double[3];
		 for (int j = 0; j < 3; j++) {
			 rot[j] = (((Double) rotations[j]).doubleValue() * Math.PI / 180.0d);
		 }
		 setW(rot);
		 
		 setLocation(Double.valueOf(destPoint.x).floatValue(), Double.valueOf(y - height).floatValue(), Double.valueOf(destPoint.y).floatValue());
	}
	
	public void displayMeter() 
	{
		if (player == null) {
			player = GameState.getInstance ().getPlayer ();
		}
		
		setObjectProperties(player.getW()[1], player.getX(), player.getY(), player.getZ());
		BrowserPanel.getInstance ().addObjectToScene(this);
		
		startTime = System.currentTimeMillis(); //resets hiding the meter so it doesn't end early.
		// Starts a thread only when none is running; otherwise the new startTime just extends the
		// current display.
		synchronized (active)
		{
			if(!active)
			{ //makes a new thread if there isn't one - otherwise resets the count for showing the object
				
				// Set before the start, so the new thread's first check sees it.
				active = true;
				t = new Thread(this);
				t.setName ("Held Instrument Thread - " + getName ());
				t.start();
		    }
		}
	}
	
	public void setText (String[] text) {
		textField.setString (text);
	}
	
	public void hideMeter() {
		
		if (player == null) {
			player = GameState.getInstance ().getPlayer ();
		}
		
		//puts the meter back in the player's backpack
		setLocation (0f,0f,0f);
		BrowserPanel.getInstance ().addObjectToScene (this);
		synchronized (active) {
			
			// kill the thread
			active = false;
			// The interrupt wakes the thread from its sleep, so the loop sees active as false and
			// exits.
			t.interrupt ();
		}
	}

	public void readableFieldChanged (X3DFieldEvent evt) {
		if (evt.getSource() instanceof SFTime) {
			hideMeter ();
		}
	}

	public void addHook() {}

	public void removeHook() {}
}
