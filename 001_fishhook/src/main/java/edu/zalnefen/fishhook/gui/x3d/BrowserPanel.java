/*
 * Hosts an Xj3D world in one shared Swing panel and drives it through the SAI browser: it builds
 * the scripting engines and browser, loads a world, adds game objects and their routes, and moves
 * or tilts the viewpoint. The constructor's worker must finish before anything uses saiBrowser,
 * and loadWorldFromURL must finish before the scene methods run, since it sets rootScene,
 * routeList and viewpoint. A load runs on a SwingWorker, then a WaitForWaitCode thread waits for
 * browser init, feeds ObjectCache into addObjectToScene, queues addRoutes and shows a progress
 * dialog until the loader queue empties. Scene edits are batched between beginUpdate and
 * endUpdate, and most are posted to the Swing event thread. Objects are added to and removed from
 * the world's second root node, whose first child reports movement and whose second child is the
 * viewpoint.
 */
package edu.zalnefen.fishhook.gui.x3d;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.FishhookGame;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;
import edu.zalnefen.fishhook.util.object.GenericObject;
import edu.zalnefen.fishhook.util.object.ObjectCache;
import edu.zalnefen.fishhook.util.object.ThisPlayer;
import edu.zalnefen.fishhook.util.tutorial.TiltLesson;
import edu.zalnefen.fishhook.util.tutorial.WalkLesson;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.web3d.util.DefaultErrorReporter;
import org.web3d.util.ErrorReporter;
import org.web3d.vrml.nodes.FrameStateManager;
import org.web3d.vrml.scripting.ScriptEngine;
import org.web3d.vrml.scripting.browser.X3DCommonBrowser;
import org.web3d.vrml.scripting.ecmascript.ECMAScriptEngine;
import org.web3d.vrml.scripting.external.buffer.ExternalEventQueue;
import org.web3d.vrml.scripting.external.sai.SAIBrowser;
import org.web3d.vrml.scripting.sai.JavaSAIScriptEngine;
import org.web3d.x3d.sai.ExternalBrowser;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.MFNode;
import org.web3d.x3d.sai.MFVec3f;
import org.web3d.x3d.sai.SFRotation;
import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.SFVec3f;
import org.web3d.x3d.sai.X3DComponent;
import org.web3d.x3d.sai.X3DNode;
import org.web3d.x3d.sai.X3DRoute;
import org.web3d.x3d.sai.X3DScene;
import org.web3d.x3d.sai.pickingsensor.LinePicker;
import org.xj3d.core.eventmodel.RouteManager;
import org.xj3d.core.eventmodel.ScriptManager;
import org.xj3d.core.eventmodel.ViewpointManager;
import org.xj3d.core.loading.LoaderThreadPool;
import org.xj3d.core.loading.ScriptLoader;
import org.xj3d.core.loading.WorldLoaderManager;
import org.xj3d.sai.BrowserConfig;

public class BrowserPanel extends CursorBrowserJPanel implements X3DComponent {
    /**
     * Set only when the constructor's background worker finishes; until then every method that
     * calls it would meet null.
     */
    private SAIBrowser saiBrowser;

    private static Logger log = Logger.getLogger(BrowserPanel.class);

    private X3DScene rootScene;
    /**
     * Player orientation (axis x, y, z, angle) saved at the first tilt step; null when no tilt is
     * held, and cleared again by undoTilt.
     */
    private float[] undoRotation;
    /**
     * Tilt angle in radians, changed by 0.01 per key press.
     */
    private float currentTilt = 0;
    /**
     * Heading taken from undoRotation at the start of a tilt, signed by the direction of its y
     * axis.
     */
    private Double yRot = 0d;
    private static BrowserPanel instance;
    /**
     * Second child of the world's second root node; null until the first loadWorldFromURL
     * completes its done step.
     */
    private X3DNode viewpoint = null;
    /**
     * Routes found in object scenes, each an Object[4] of source node, source field, destination
     * node and destination field; created or emptied by each world load.
     */
    private Vector routeList;
    /**
     * Receives the movement node's orientation and position events and supplies the player
     * rotation that performTilt saves.
     */
    private MovementListener movementListener = new MovementListener();

    /**
     * Set by setBrowserLoadStartTime; WaitForWaitCode measures load time and the 45-second
     * threshold from it.
     */
    private long startTime;

    /**
     * The dialog and bar are created once in the constructor's done step and reused by every world
     * load.
     */
    JDialog progressDialog;
    JProgressBar progress;
    /**
     * Loader queue size when the dialog opened, so progress is the count of entries since removed.
     */
    int maxSize;


    /**
     * Synchronized so that concurrent first calls build only one panel, always with low primitive
     * and texture quality.
     */
    public static synchronized BrowserPanel getInstance(){
        if (instance == null){
            log.info("ACTUAL first BrowserPanel getInstance");
            BrowserConfig config = new BrowserConfig();
            config.primitiveQuality = "low";
            config.textureQuality = "low";
            instance = new BrowserPanel(config);
        }
        return instance;
    }

    private BrowserPanel(BrowserConfig parameters){
        super(parameters);

        // The browser is assembled off the event thread; the dialog and key handling are set up
        // afterwards in done, which Swing runs on the event thread.
        SwingWorker worker = new SwingWorker<Void,Void>() {
            public Void doInBackground(){
                RouteManager route_manager = mainCanvas.getRouteManager();
                FrameStateManager state_manager = mainCanvas.getFrameStateManager();
                WorldLoaderManager wlm = mainCanvas.getWorldLoaderManager();
                ViewpointManager vp_manager = mainCanvas.getViewpointManager();
                ScriptManager sm = mainCanvas.getScriptManager();
                ScriptLoader s_loader = sm.getScriptLoader();

                ErrorReporter console = DefaultErrorReporter.getDefaultReporter();

                // Both engines share the same managers and error reporter, so Java and ECMAScript
                // scripts in a world see the same routes and frame state.
                ScriptEngine java_sai =
                        new JavaSAIScriptEngine(universe, vp_manager, route_manager, state_manager, wlm);
                java_sai.setErrorReporter(console);

                ScriptEngine ecma =
                        new ECMAScriptEngine(universe, vp_manager, route_manager, state_manager, wlm);
                ecma.setErrorReporter(console);

                // Put this into the scriptLoader
                s_loader.registerScriptingEngine(java_sai);
                s_loader.registerScriptingEngine(ecma);

                X3DCommonBrowser browser_impl = new X3DCommonBrowser(universe, vp_manager,
                        route_manager, state_manager, wlm);
                browser_impl.setErrorReporter(console);

                // The event queue is registered with the evaluator before the SAI browser is built
                // on it, so external updates are processed with each frame.
                ExternalEventQueue eventQueue = new ExternalEventQueue(console);

                mainCanvas.getEventModelEvaluator().addExternalView(eventQueue);
                saiBrowser = new SAIBrowser(universe, browser_impl, route_manager, state_manager, eventQueue, acm, console);
                return null;
            }
            // Runs on the event thread once doInBackground has returned, so saiBrowser is already
            // set when a key can arrive.
            public void done(){
                progressDialog = new JDialog();
                progressDialog.setTitle("Loading");
                progressDialog.setAlwaysOnTop(true);
                progress = new JProgressBar();
                progressDialog.add(progress);
                progressDialog.pack();

                progressDialog.setLocationRelativeTo(null);

                progressDialog.addWindowListener(new WindowListener() {
                    public void windowActivated(WindowEvent e) {
                    }

                    public void windowClosed(WindowEvent e) {
                    }

                    // Closing the dialog by hand also removes the game's loading panel, the same
                    // step WaitForWaitCode takes when loading ends.
                    public void windowClosing(WindowEvent e) {
                        if (BrowserPanel.this.getTopLevelAncestor() != null){
                            ((FishhookGame) BrowserPanel.this.getTopLevelAncestor()).removeLoadingPanel();
                        }
                        progressDialog.setVisible(false);
                    }

                    public void windowDeactivated(WindowEvent e) {
                    }

                    public void windowDeiconified(WindowEvent e) {
                    }

                    public void windowIconified(WindowEvent e) {
                    }

                    public void windowOpened(WindowEvent e) {
                    }
                });

                // Listens on the GL canvas, which is why requestFocus sends focus to that canvas.
                getGLCanvas().addKeyListener(new KeyAdapter(){
                    public void keyPressed(KeyEvent e){
                        // Each tilt key is passed to the tilt lesson before the tilt is applied,
                        // when a lesson exists.
                        if (e.getKeyCode() == KeyEvent.VK_A){
                            if (TiltLesson.getInstance() != null){
                                TiltLesson.getInstance().keyPressed(e);
                            }
                            tiltUp();
                        } else if (e.getKeyCode() == KeyEvent.VK_Z){
                            if (TiltLesson.getInstance() != null){
                                TiltLesson.getInstance().keyPressed(e);
                            }
                            tiltDown();
                        } else if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_LEFT ||
                                e.getKeyCode() == KeyEvent.VK_RIGHT){
                            if (WalkLesson.getInstance() != null){
                                WalkLesson.getInstance().keyPressed(e);
                            }
                            // Walking drops any tilt so the view goes back to a level heading.
                            if (isTiltActive()){
                                undoTilt();
                            }
                        }
                    }
                });
            }
        };

        worker.execute();
   }

    /**
     * Rewrites the orientation saved at the first tilt step with its x and z axis parts set to
     * zero, keeping the y part and angle; e.g. saved (0.1, -0.9, 0.2, 1.2) becomes (0, -0.9, 0,
     * 1.2).
     */
    protected void undoTilt(){
        currentTilt = 0;
        if (undoRotation != null){
            undoRotation[0] = 0;
            undoRotation[2] = 0;

            saiBrowser.beginUpdate();
            SFRotation rotation = (SFRotation) viewpoint.getField("orientation");
            rotation.setValue(undoRotation);

            saiBrowser.endUpdate();

            undoRotation = null;
        }
    }

    /**
     * The limit is tested before the step, so the tilt can stop up to 0.01 past pi/2.
     */
    protected void tiltUp(){
        if (currentTilt < Math.PI/2){
            currentTilt += .01f;
            performTilt();
        }
    }

    protected void tiltDown(){
        if (currentTilt > -Math.PI/2){
            currentTilt -= .01f;
            performTilt();
        }
    }

    /**
     * Builds the tilted orientation from the tilt angle and the heading saved at the start of the
     * tilt, and puts the viewpoint back at the player's position.
     */
    private void performTilt(){

        final ThisPlayer myPlayerObject = GameState.getInstance().getPlayer();


        float[] rot = new float[4];

        saiBrowser.beginUpdate();
        // Only the first step of a tilt saves the rotation, so later steps tilt from the same
        // heading rather than from already tilted values.
        if (undoRotation == null){
            undoRotation = movementListener.getPlayerRotation().clone();
            // Turns the axis-angle rotation into a signed turn about y; e.g. (0, -1, 0, 0.8) gives
            // yRot -0.8.
            if (undoRotation[1] > 0){
                yRot = (double) undoRotation[3];
            } else {
                yRot = -Double.valueOf(undoRotation[3]);
            }
        }

        // The four results are copied as axis x, y, z and angle.
        double[] d_rot = RotationUtils.performRotations(currentTilt, yRot, 0);

        rot[0] = (float) d_rot[0];
        rot[1] = (float) d_rot[1];
        rot[2] = (float) d_rot[2];
        rot[3] = (float) d_rot[3];

        float[] pos = new float[3];

        pos[0] = myPlayerObject.getX();
        pos[1] = myPlayerObject.getY();
        pos[2] = myPlayerObject.getZ();


        SFVec3f position = (SFVec3f) viewpoint.getField("position");
        position.setValue(pos);

        SFRotation rotation = (SFRotation) viewpoint.getField("orientation");

        rotation.setValue(rot);

        saiBrowser.endUpdate();
    }

    public boolean isTiltActive(){
        // A tilt brought back to level still holds the heading it saved, until it is undone.
        if (currentTilt != 0 || undoRotation != null){
            return true;
        }
        return false;
    }

    public ExternalBrowser getBrowser() {
        return saiBrowser;
    }

    public Object getImplementation() {
        return this;
    }

    /**
     * Shuts the canvas browser down, then marks it disposed, in that order.
     */
    public void shutdown() {
        mainCanvas.browserShutdown();
        mainCanvas.browserDisposed();
    }

    /**
     * Applies a location and heading in radians about y; the player object is updated later on the
     * event thread, while the viewpoint is written on the calling thread and needs viewpoint set.
     */
    public void setPlayerLocation(float x, float y, float z, float w){
        final float newX = x;
        final float newY = y;
        final float newZ = z;
        final double newW = w;
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                ThisPlayer myPlayerObject = GameState.getInstance().getPlayer();
                myPlayerObject.setW(new double[] {0.0, newW, 0.0});
                myPlayerObject.setLocation(newX, newY, newZ);}

        });

        float[] rot = new float[4];

        rot[0] = 0;
        // Headings past pi turn the other way about y by the remaining angle; e.g. w = 3*pi/2
        // gives axis (0, 1, 0) and angle pi/2, while w = pi/2 gives axis (0, -1, 0) and angle
        // pi/2.
        if (w > Math.PI){
            rot[1] = 1;
        } else {
            rot[1] = -1;
        }
        rot[2] = 0;
        if (w > Math.PI){
            w = (float) (Math.PI * 2) - w;
        }
        rot[3] = w;

        float[] pos = new float[3];

        pos[0] = x;
        pos[1] = y;
        pos[2] = z;


        saiBrowser.beginUpdate();

        SFVec3f position = (SFVec3f) viewpoint.getField("position");
        position.setValue(pos);

        SFRotation rotation = (SFRotation) viewpoint.getField("orientation");
        rotation.setValue(rot);

        saiBrowser.endUpdate();

    }

    /**
     * Blocks until the event thread has removed the object's transform;
     * SwingUtilities.invokeAndWait throws if called from the event thread itself, so callers must
     * be on another thread.
     */
    public void removeObjectFromScene(GenericObject genericObject){
        final GenericObject obj = genericObject;

        try {
            SwingUtilities.invokeAndWait(new Runnable(){
                public void run(){
                    if (obj != null){
                        X3DNode connector = obj.getTransformNode();
                        saiBrowser.beginUpdate();
                        // Objects hang under the second root node, where addObjectToScene placed
                        // them.
                        X3DNode avatarRemPoint = rootScene.getRootNodes()[1];
                        MFNode remove = (MFNode) avatarRemPoint.getField("removeChildren");
                        remove.setValue(1, new X3DNode[]{connector});
                        saiBrowser.endUpdate();
                    }
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds every saved route to the world on the event thread; queued after the addObjectToScene
     * calls, so it runs once their routes have been collected.
     */
    public void addRoutes(){
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                saiBrowser.beginUpdate();
                Iterator i = routeList.iterator();
                while (i.hasNext()){
                    try {
                        Object[] values = (Object[]) i.next();
                        rootScene.addRoute((X3DNode) values[0], (String) values[1],
                                (X3DNode) values[2], (String) values[3]);
                    } catch (ConcurrentModificationException e){
                        log.error("RouteList Iterator -- Concurrent Modification. Attempting to build a new one...");
                        i = routeList.iterator();
                    }
                }
                saiBrowser.endUpdate();
            }
        });
    }

    /**
     * On the event thread, either loads and attaches the object's scene under a new Transform or
     * reuses its existing transform, then sets that transform's translation and rotation from the
     * object.
     */
    public void addObjectToScene(GenericObject genericObject){
        final GenericObject obj = genericObject;

        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                X3DNode connector = obj.getTransformNode();
                // A null transform means the object has not been placed in this world, so its
                // scene is loaded and attached here.
                if (connector == null){
                    X3DNode[] nodes;
                    if (obj.getTransformNode() == null){
                        X3DScene avatarScene = saiBrowser.createX3DFromURL(ResourceManager.getResource(obj.getX3dLocation()));
                        X3DRoute[] routes = avatarScene.getRoutes();

                        // Routes are kept for addRoutes rather than added now, since they connect
                        // nodes of a scene not yet attached.
                        for (int i = 0; i < routes.length; i++){
                            routeList.add(new Object[]{routes[i].getSourceNode(), routes[i].getSourceField(), routes[i].getDestinationNode(), routes[i].getDestinationField()});
                        }

                        X3DNode touch = null;

                        try {
                            touch = avatarScene.getNamedNode("TOUCH_SENSOR");
                        } catch (InvalidNodeException e){
                            // Object has no touch sensor
                        }
                        // Objects without a sensor get no touch events; with one, the object hears
                        // both touch time and hit point.
                        if (touch != null){
                            SFTime ttime = (SFTime) touch.getField("touchTime");
                            SFVec3f hitPoint = (SFVec3f) touch.getField("hitPoint_changed");

                            ttime.addX3DEventListener(obj);
                            hitPoint.addX3DEventListener(obj);
                        }

                        nodes = avatarScene.getRootNodes();
                    } else {
                        nodes = new X3DNode[]{obj.getTransformNode()};
                    }

                    saiBrowser.beginUpdate();
                    X3DNode avatarAddPoint = rootScene.getRootNodes()[1];
                    // The new Transform connects the object's scene to the world and is stored in
                    // the object, so later calls only move it and removal can find it.
                    connector = rootScene.createNode("Transform");
                    if (obj.getTransformNode() == null){
                        obj.setTransformNode(connector);
                    } else {
                        connector = obj.getTransformNode();
                    }
                    MFNode add = (MFNode) avatarAddPoint.getField("addChildren");
                    add.setValue(1, new X3DNode[]{connector});
                    add = (MFNode) connector.getField("addChildren");
                    add.setValue(nodes.length, nodes);
                } else {
                    // An object already placed only opens the update batch so its position and
                    // rotation can be rewritten.
                    saiBrowser.beginUpdate();
                }


                float[] pos = new float[3];
                pos[0] = obj.getX();
                pos[1] = obj.getY();
                pos[2] = obj.getZ();

                SFVec3f position = (SFVec3f) connector.getField("translation");
                position.setValue(pos);

                double[] rotations = obj.getW();

                // An all-zero rotation leaves the transform's rotation field unchanged.
                if (rotations[0] != 0 || rotations[1] != 0 || rotations[2] != 0){
                    double[] finalResult = RotationUtils.performRotations(rotations[0], rotations[1], rotations[2]);

                    float[] rot = new float[4];
                    rot[0] = (float) finalResult[0];
                    rot[1] = (float) finalResult[1];
                    rot[2] = (float) finalResult[2];
                    rot[3] = (float) finalResult[3];

                    SFRotation rotation = (SFRotation) connector.getField("rotation");
                    rotation.setValue(rot);
                }

                saiBrowser.endUpdate();

                // Called after endUpdate, so the object is already in the world.
                obj.addHook();
            }
        });
    }

    /**
     * Hands the world's land and water line pickers and their picked-point fields to the
     * measurement cache; both named nodes must exist in the loaded world.
     */
    public void addPickers(){
        LinePicker landPicker = (LinePicker) rootScene.getNamedNode("LAND_PICKER");
        LinePicker waterPicker = (LinePicker) rootScene.getNamedNode("WATER_PICKER");

        MFVec3f landPickedPoint = (MFVec3f) landPicker.getField("pickedPoint");
        MFVec3f waterPickedPoint = (MFVec3f) waterPicker.getField("pickedPoint");

        MeasurementCache.getInstance().addPickEvents(landPickedPoint, waterPickedPoint);
        MeasurementCache.getInstance().setPickers(landPicker, waterPicker);

    }

    public X3DScene getRootScene() {
        return rootScene;
    }

    /**
     * Loads the world on a background worker, then on the event thread hooks the movement node,
     * stores the viewpoint and places the player at the start location and heading.
     */
    public void loadWorldFromURL(String x3dFile, float startX, float startY, float startZ, float startW){
        final String newX3DFile = x3dFile;
        final float x = startX;
        final float y = startY;
        final float z = startZ;
        final float w = startW;

        // Cleared at once, so that an object list sent right after this area is kept for its
        // world rather than counted for the last one.
        ObjectCache.getInstance().clear();

        SwingWorker worker = new SwingWorker<Void, Void>() {
            public Void doInBackground() {

                // Routes from the previous world are dropped, since their nodes belong to the
                // replaced scene.
                if (routeList != null){
                    routeList.clear();
                } else {
                    routeList = new Vector();
                }

                log.info("Load Module World: " + newX3DFile);
                String[] rStrings = ResourceManager.getResource(newX3DFile);
                rootScene = saiBrowser.createX3DFromURL(rStrings);
                // The pickers are joined before the waiter starts, as WaitForWaitCode replays the
                // saved measurements through them as soon as the world is ready.
                addPickers();

                SAIWaitForBrowserInit waiter = new SAIWaitForBrowserInit(saiBrowser);
                // The waiter is made before replaceWorld so it can observe the initialization that
                // replaceWorld starts.
                saiBrowser.replaceWorld(rootScene);

                new WaitForWaitCode(waiter).start();
                return null;
            }

            public void done() {
                X3DNode[] rootNodes = rootScene.getRootNodes();
                // Expects the second root node's first child to emit orientation_changed and
                // position_changed and its second child to be the viewpoint.
                MFNode childrenField = (MFNode) rootNodes[1].getField("children");
                X3DNode[] kids =
                        new X3DNode[childrenField.getSize()];
                childrenField.getValue(kids);
                kids[0].getField("orientation_changed").addX3DEventListener(movementListener);
                kids[0].getField("position_changed").addX3DEventListener(movementListener);

                viewpoint = kids[1];

                // Runs only after viewpoint is set, since setPlayerLocation writes to it.
                setPlayerLocation(x,y,z,w);
            }
        };

        worker.execute();
    }

    public void setTeleporting(){
        movementListener.setTeleporting();
    }

    /**
     * After browser init, places cached objects and routes, then shows progress until the loader
     * thread pool's waiting list is empty.
     */
    class WaitForWaitCode extends Thread{
        SAIWaitForBrowserInit waiter;
        WaitForWaitCode(SAIWaitForBrowserInit w){
            setName("Wait For Wait Code Thread");
            waiter = w;
        }

        /**
         * Keeps the stalled-load step to a single run per load.
         */
        boolean restartThreads = false;

        public void run(){
            log.info("Waiter running.");
            waiter.waitForInit();

            // Every object waiting in ObjectCache is queued for the event thread, in the order the
            // cache returns them.
            GenericObject objectToLoad = ObjectCache.getInstance().getObjectToLoad();
            while (objectToLoad != null){
                addObjectToScene(objectToLoad);
                objectToLoad = ObjectCache.getInstance().getObjectToLoad();
            }
            addRoutes();

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Runs on the event thread after the queued object and route additions, so the
                    // queue size reflects the loads they started.
                    maxSize = LoaderThreadPool.getLoaderThreadPool().getWaitingList().size();
                    progress.setMaximum(maxSize);
                    progressDialog.setVisible(true);
                }
            });
            // Replays the cached measurement directives now that the pickers are joined and the
            // world is ready.
            MeasurementCache.getInstance().processNextCachedDirective();
            while (LoaderThreadPool.getLoaderThreadPool().getWaitingList().size() > 0){
                    try {
                        // After 45 seconds from startTime, one waiting entry is taken off the
                        // loader list once per load.
                        if (System.currentTimeMillis() - startTime > 45000){
                            if (!restartThreads){
                                restartThreads = true;
                                System.out.println("LoaderThreadPool size: " + LoaderThreadPool.getLoaderThreadPool().getWaitingList().size());
                                System.out.println("Attempting thread restart?");
                                LoaderThreadPool.getLoaderThreadPool().getWaitingList().getNext();
                            }
                        }
                    sleep(500);
                } catch (Exception e) {
                    // Ignored; keep polling the loader queue
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Progress is the number of entries done since the dialog opened, e.g.
                        // maxSize 20 with 5 left shows 15.
                        progress.setValue(maxSize - LoaderThreadPool.getLoaderThreadPool().getWaitingList().size());
                    }
                });
            }

            // Hidden on the event thread, after the show queued above, and kept for the next load.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressDialog.setVisible(false);
                }
            });

            // Elapsed time is counted from setBrowserLoadStartTime, not from this thread's start.
            log.info("Load time == " + (System.currentTimeMillis() - startTime));

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (BrowserPanel.this.getTopLevelAncestor() != null){
                        ((FishhookGame) BrowserPanel.this.getTopLevelAncestor()).removeLoadingPanel();
                    }
                }
            });
        }
    }

    public void setBrowserLoadStartTime(){
        startTime = System.currentTimeMillis();
    }

    public void loadWorldFromString(String createWorld, float x, float y, float z, float w) {
    }

    /**
     * Focus goes to the GL canvas, which holds the key listener, and is requested on the event
     * thread.
     */
    public void requestFocus(){

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BrowserPanel.this.getGLCanvas().requestFocus();
            }
        });
    }
}
