/*
 * A handheld dissolved oxygen meter that follows the player and shows a text reading. The
 * constructor registers it for player moves, starts its own polling thread, caches it, places the
 * model below the player and attaches a black text label on the event thread. Each player move
 * drops it 10 units, resets the text and marks it down; once sleepTime has passed since that move,
 * the thread raises it to player height if it is active. setObjectProperties places it by rotating
 * a fixed offset by the player's yaw and shifting by the player's x and z.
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

public class HeldDissolvedOxygenMeter extends GenericHeldInstrument implements Runnable, PositionListener{
	private String directive = "PLACE";
	
	/**
	 * The meter's state (player, thread, text node, timing) is held in the parent's fields.
	 */
	public HeldDissolvedOxygenMeter(String id) {
		super(id, "Dissolved Oxygen Meter", "resources/X3D/objects/o2_meter/o2_meter.x3d");
		resetText = "__.__ mg/L";
		// The id must be set before the cache entry, which reads getId; a non-numeric id makes
		// parseInt throw.
		setId(new ObjectReference(Integer.parseInt(id)));
		player = GameState.getInstance().getPlayer();
		player.addPositionListener(this);
		t = new Thread(this);
		t.start();
		//add the object to the object cache
		ObjectCache.getInstance().addObject(this, getId().getID());
		
		// The model starts 20 units below the player, out of view until it is displayed.
		setObjectProperties(player.getW()[1], player.getX(), player.getY() - 20, player.getZ());
		BrowserPanel.getInstance().addObjectToScene(this);
		addHook();
		BrowserPanel.getInstance().addRoutes();
		mainScene = BrowserPanel.getInstance().getRootScene();
		// addObjectToScene gives the meter its Transform on the event thread, so the text is
		// attached there too, after it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textField = (Text) mainScene.createNode("Text");
				textField.setString(new String[]{resetText});
				Appearance appearanceNode = (Appearance)mainScene.createNode("Appearance");
				Material materialNode = (Material)mainScene.createNode("Material");
				materialNode.setDiffuseColor(new float[]{0,0,0});
				appearanceNode.setMaterial(materialNode);
				Shape textShape = (Shape) mainScene.createNode("Shape");
				textShape.setGeometry(textField);
				textShape.setAppearance(appearanceNode);
				Transform textTransform = (Transform) mainScene.createNode("Transform");
				textTransform.setScale(new float[]{.028f, .028f, .028f});
				textTransform.setTranslation(new float[]{-.025f,.2f, .05f});
				textTransform.setChildren(new X3DNode[]{textShape});
				//must add it to the correct node so it's actually displayed
				((Transform)getTransformNode()).addChildren(new X3DNode[]{textTransform});
			}
		});
	}
	
	public void run(){
		while(true){
			// If the last move is more recent than sleepTime, the thread only waits.
			if(startTime + sleepTime > System.currentTimeMillis()){
				try {
					Thread.sleep(sleepTime);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else{
				// The meter is raised only after a move while it is active, and down is cleared so
				// this happens once per move.
				if(active && down){
					setObjectProperties(player.getW()[1], player.getX(), player.getY(), player.getZ());
					BrowserPanel.getInstance().addObjectToScene(this);
					down = false;
				}
				// Waits here too, so the loop does not spin while the player stands still.
				try {
					Thread.sleep(sleepTime);
				}
				catch (InterruptedException e) {
				}
			}
		}
	}

	public void locationChanged(PositionEvent evt) {
		setObjectProperties(player.getW()[1], player.getX(), player.getY() - 10.0, player.getZ());
		BrowserPanel.getInstance().addObjectToScene(this);
		this.startTime = System.currentTimeMillis();
		this.down = true;
		textField.setString(new String[]{resetText});
	}

	/**
	 * Uses homogeneous 2D coordinates, the point's third value being 1, so m02 and m12 act as
	 * translations. Example: w=0, x=5, z=7 gives location (4.65, y-0.2, 6); w=π/2 rotates
	 * (-.35,-1) to (1,-.35), giving (6, y-0.2, 6.65). Only args[0] is filled in the returned
	 * array.
	 */
	private Object[] setObjectProperties(double w, double x, double y, double z){
		setName("Dissolved Oxygen Meter");
		Object[] args = new Object[8];
		args[0] = getId();
		double theta = (w*180)/Math.PI;
		double distance = -1;
		double height = 0.2;
		Point3d point = new Point3d(-.35,distance,1);
		
		Matrix3d rotation = new Matrix3d();
	
		rotation.m00 = (float)Math.cos(w);
		rotation.m01 = -(float)Math.sin(w);
		rotation.m10 = (float)Math.sin(w);
		rotation.m11 = (float)Math.cos(w);
		rotation.m22 = 1;
		
		Matrix3d translation = new Matrix3d();
		
		translation.m00 = 1;
		translation.m02 = (float)x;
		translation.m11 = 1;
		translation.m12 = (float)z;
		translation.m22 = 1;
		
		translation.mul(rotation);
		translation.transform(point);
		
		// The yaw is turned to degrees and back, so rot[1] ends up -w; for example w=π/2 gives
		// theta 90 and rot[1] -π/2.
		Object[] rotations = new Double[]{0.0, -theta, 0.0};
		double[] rot = new double[3];
		for(int j=0;j<3;j++){
			rot[j] = ((Double)rotations[j]*Math.PI)/180;
		}
		setW(rot);
		setLocation(Double.valueOf(point.x).floatValue(),
				Double.valueOf(y-height).floatValue(),
				Double.valueOf(point.y).floatValue());
		setX3dLocation("resources/X3D/objects/o2_meter/o2_meter.x3d");

		return args;
	}
	
	public void displayMeter(){
		if(player == null){
			player = GameState.getInstance().getPlayer();
		}
		// The meter is placed at player height and marked active, so later moves are followed by
		// the thread raising it again.
		setObjectProperties(player.getW()[1], player.getX(), player.getY(), player.getZ());
		BrowserPanel.getInstance().addObjectToScene(this);
		this.startTime = System.currentTimeMillis();
		active = true;
	}
	
	public void setText(String[] text){
		textField.setString(text);
	}
	
	public void hideMeter(){
		if(player == null){
			player = GameState.getInstance().getPlayer();
		}
		// It is lowered 10 units, as after a move; with active false the thread leaves it there.
		setObjectProperties(player.getW()[1], player.getX(), player.getY() - 10.0, player.getZ());
		BrowserPanel.getInstance().addObjectToScene(this);
		active = false;
	}

	@Override
	public void readableFieldChanged(X3DFieldEvent evt) {
		// Any SFTime event source, such as a touch time, hides the meter.
		if(evt.getSource() instanceof SFTime){
			hideMeter();
		}
	}
}
