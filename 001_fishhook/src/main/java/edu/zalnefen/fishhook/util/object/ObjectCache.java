package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.gui.x3d.SAIWaitForBrowserInit;
import edu.zalnefen.fishhook.util.ObjectReference;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The ObjectCache stores all of the FishHook objects to be placed in the 3-D world<br />
 * It is the primary source for the locations and positions of all of the objects in the game<br/>
 * The ObjectCache processes "OBJ_LIST", "PLACE", "MOVE" and "LEAVE" directives from the server, loads the proper Classes, and passes all x,y,z,w, AND model information to 
 * those classes so that they may be properly rendered
 * 
 * @see GenericWaterZone
 * @see GenericBot
 * @see GenericPlayer
 * @see GenericArtifact
 * @see GenericHint
 * 
 */
public class ObjectCache implements DirectiveProcessor {

	/**
	 * this object caches directives received before the browser is ready
	 */
	private Vector<Object[]> directiveCache;

	/**
	 * Keyed by the integer id of each object's ObjectReference.
	 */
	private Hashtable<Integer, GenericObject> objectList = new Hashtable<Integer, GenericObject>();

	private SAIWaitForBrowserInit waiter;

	/**
	 * the Singleton instance
	 */
	private static ObjectCache instance;

	/**
	 * the place directive
	 */
	public static final String PLACE_DIRECTIVE = "PLACE";

	/**
	 * the leave directive
	 */
	public static final String LEAVE_DIRECTIVE = "LEAVE";

	/**
	 * the move directive
	 */
	public static final String MOVE_DIRECTIVE = "MOVE";

	/**
	 * the directive for the object list
	 */
	private static final String OBJ_LIST_DIRECTIVE = "OBJ_LIST";

	/**
	 * this is the logging object to let the user know when an error occurs
	 */
	private static Logger log = Logger.getLogger(ObjectCache.class);

	/**
	 * the communication interface to the server
	 */
	private MooCommunicationInterface communicator;


	private final int ARTIFACT = 0;
	private final int PLAYER = 1;
	private final int BOT = 2;
	private final int MEASURABLE = 3;
	private final int HINT = 4;
	private final int WATER_ZONE = 5;
	private final int HELD_INSTRUMENT = 6;

	/**
	 * Objects from OBJ_LIST waiting to be loaded, handed out last-in first-out.
	 */
	Stack<GenericObject> objectsToLoad;
	
	/**
	 * the Singleton access constructor
	 */
	private ObjectCache() {
		communicator = GameState.getInstance().getCommunicator();

		communicator.subscribeDirective(this, PLACE_DIRECTIVE);
		communicator.subscribeDirective(this, LEAVE_DIRECTIVE);
		communicator.subscribeDirective(this, MOVE_DIRECTIVE);
		communicator.subscribeDirective(this, OBJ_LIST_DIRECTIVE);
		objectsToLoad = new Stack<GenericObject>();
	}

	/**
	 * the Singleton access method
	 * 
	 * @return the ObjectCache Singleton object
	 */
	public static synchronized ObjectCache getInstance() {
		if (instance == null) {
			instance = new ObjectCache();
		}
		return instance;
	}
	
	public GenericObject getObjectToLoad(){
		if(objectsToLoad.isEmpty()){
			return null;
		}else{
			return objectsToLoad.pop();
		}
	}
	
	/**
	 * Replays the queued directives in arrival order, then drops the queue. With no listener they
	 * stay queued for the next one.
	 */
	private void sendCachedDirectives() {
		if (directiveCache != null && waiter != null) {
			for (int n = 0; n < directiveCache.size(); n++) {
				Object[] currentDirective = directiveCache.get(n);
				this.processDirective((String) currentDirective[0], (Object[])currentDirective[1]);
			}
			directiveCache = null;
		} else {
			return;
		}
	}

	public void addObject(GenericObject obj, int id){
		objectList.put(id, obj);
	}
	
	public GenericObject getObject(int id) {
		return objectList.get(id);
	}
	
	public void clear(){
		Enumeration<GenericObject> e = objectList.elements();
		while(e.hasMoreElements()){
			GenericObject obj = e.nextElement();
			obj.clear();
			obj.removeHook();
		}
		objectList.clear();
		// Objects of an earlier list not yet loaded are dropped with it.
		objectsToLoad.clear();
		// With no listener, later directives are queued again until addObjectListListener is
		// called.
		waiter = null;
	}
	
	public void moveObject(GenericObject obj){
		BrowserPanel.getInstance().addObjectToScene(obj);
	}

	public void addObjectListListener(SAIWaitForBrowserInit waiter) {
		this.waiter = waiter;
	}

	public void processDirective(String directive, Object[] args) {

		// Until a listener is registered, every directive is queued as {directive, args} for
		// sendCachedDirectives.
		if (waiter == null) {
			Object[] fullDirective = { directive, args };
			if (directiveCache == null) {
				directiveCache = new Vector<Object[]>();
			}
			directiveCache.add(fullDirective);
			return;
		}

		if (directive.equals(OBJ_LIST_DIRECTIVE)) {
			// args[1] holds one entry per object in the PLACE layout: [0] ObjectReference, [1]
			// name, [2] Integer type, [3] rotations in degrees, [4..6] x, y, z, [7] X3D location.
			Object[] objects = (Object[]) args[1];
			for (int i = 0; i < objects.length; i++) {
				Object[] objectArgs = (Object[]) objects[i];

				int objectType = ((Integer) objectArgs[2]).intValue();
				GenericObject b = createObject(objectType);
				// An object of a type without a class is left out.
				if (b == null) {
					continue;
				}
				b = setObjectProperties(objectArgs, b);
				addObject(b, b.getId().getID());
				// Pushed rather than added to the scene, and handed out later through
				// getObjectToLoad.
				objectsToLoad.push(b);
			}
			if(waiter != null){
				waiter.markReadyAndCheck(0);
			}else{
				log.error("ProcessDirective -- waiter was null");
			}
		} else if (directive.equals(PLACE_DIRECTIVE)) {
			ObjectReference objectId = (ObjectReference) args[0];
			GenericObject b = getObject(objectId.getID());
			if(b == null){
				int objectType = ((Integer) args[2]).intValue();
				b = createObject(objectType);
				if (b == null) {
					return;
				}
				addObject(b, objectId.getID());
			}
			b = setObjectProperties(args, b);
			// While an object list is still being drained, a new placement joins that stack
			// instead of being added to the scene by itself.
			if(objectsToLoad.isEmpty()){
				BrowserPanel.getInstance().addObjectToScene(b);
				BrowserPanel.getInstance().addRoutes();
			}else{
				objectsToLoad.push(b);
			}
		}
		
		// Layout: [0] ObjectReference, [1] rotations in degrees, [2..4] x, y, z. For the local
		// player the view also moves, using only the y rotation as heading.
		if (directive.equals(MOVE_DIRECTIVE)) {
			ObjectReference objectId = (ObjectReference) args[0];
			GenericObject b = getObject(objectId.getID());
			if (objectId.getID() == GameState.getInstance().getPlayer()
					.getId().getID()) {
				System.out.println("Player MOVE directive");
				Float x = ((Double) args[2]).floatValue();
				Float y = ((Double) args[3]).floatValue();
				Float z = ((Double) args[4]).floatValue();

				Object[] rotations = (Object[]) args[1];
				double[] rot = new double[3];
				for (int j = 0; j < 3; j++) {
					// Degrees to radians, so 90 becomes π/2 ≈ 1.5708.
					rot[j] = ((Double) rotations[j] * Math.PI) / 180;
				}
				BrowserPanel.getInstance().setPlayerLocation(x, y, z,Double.valueOf(rot[1]).floatValue());
			}
			if (b == null) {
				System.out
						.println("MOVE directive recieved without an initializing PLACE.");
				return;
			}
			Object[] rotations = (Object[]) args[1];
			double[] rot = new double[3];
			for (int j = 0; j < 3; j++) {
				rot[j] = ((Double) rotations[j] * Math.PI) / 180;
			}
			b.setW(rot);
			b.setLocation(((Double) args[2]).floatValue(), ((Double) args[3])
					.floatValue(), ((Double) args[4]).floatValue());
			BrowserPanel.getInstance().addObjectToScene(b);
		}
		if (directive.equals(LEAVE_DIRECTIVE)) {
			ObjectReference objectId = (ObjectReference) args[0];
			GenericObject b = getObject(objectId.getID());
			// Unknown ids are ignored, so a repeated LEAVE does nothing.
			if(b != null){
				objectList.remove(objectId.getID());
				BrowserPanel.getInstance().removeObjectFromScene(b);
				b.clear();
				b.removeHook();
			}
		}
	}

	/**
	 * creates an object for the given object type
	 */
	private GenericObject createObject(int objectType) {
		// Types without a case give null; held instruments are made by their tools, not here.
		GenericObject retval = null;
		switch (objectType) {
		case ARTIFACT:
			retval = new GenericArtifact();
			break;
		case PLAYER:
			retval = new GenericPlayer();
			break;
		case BOT:
			retval = new GenericBot();
			break;
		case MEASURABLE:
			retval = new GenericMeasurable();
			break;
		case HINT:
			retval = new GenericHint(PlayerSettings.getInstance().getOverheadMap());
			break;
		case WATER_ZONE:
			retval = new GenericWaterZone();
			break;
		default:
			break;
		}
		return retval;
	}
	
	public GenericObject setObjectProperties(Object[] args, GenericObject b) {
		b.setName((String) args[1]);
		Object[] rotations = (Object[]) args[3];
		double[] rot = new double[3];
		for (int j = 0; j < 3; j++) {
			rot[j] = ((Double) rotations[j] * Math.PI) / 180;
		}
		b.setW(rot);
		b.setLocation(((Double) args[4]).floatValue(), ((Double) args[5])
				.floatValue(), ((Double) args[6]).floatValue());
		b.setX3dLocation((String) args[7]);
		// Set last because a water zone builds its scene nodes in setId, and by then its X3D
		// location must already be set.
		b.setId((ObjectReference) args[0]);
		return b;
	}

	public void browserChanged() {
		this.sendCachedDirectives();
	}

}
