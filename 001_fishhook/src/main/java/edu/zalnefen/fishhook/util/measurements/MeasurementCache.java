/*
 * Singleton observer hub that turns clicks or server-sent points on the river into per-section
 * depth and velocity readings. The span between the banks is split into RIVER_SECTIONS equal
 * sections, each held by a GenericWaterMeasurement. A point is handled in three steps:
 * moveLinePicker moves two X3D line pickers onto a vertical line through it, addDot creates the
 * marker dot, and the pick listeners from addPickEvents record the water surface and the land
 * height at that x and z. Once a section has both heights, setMeasurement computes its velocity
 * and notifies observers. It may also show the current meter animation and send the dot to the
 * server. setPickers and addPickEvents must run before any point is handled.
 */
package edu.zalnefen.fishhook.util.measurements;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.discharge.CurrentMeterAnimationDialog;
import edu.zalnefen.fishhook.gui.logbook.Logbook;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.object.GenericDot;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Observable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.geotools.resources.SwingUtilities;
import org.web3d.x3d.sai.MFVec3f;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DFieldEventListener;
import org.web3d.x3d.sai.X3DScene;
import org.web3d.x3d.sai.pickingsensor.LinePicker;
import org.web3d.x3d.sai.rendering.Coordinate;
import org.web3d.x3d.sai.rendering.IndexedLineSet;

public class MeasurementCache extends Observable implements DirectiveProcessor {
    public static final int RIVER_SECTIONS = 8;
    /**
     * Velocity is depth times this factor: a depth of 2.0 gives 0.3789.
     */
    private static final float VELOCITY_CONSTANT = 0.18945f;
    private static MeasurementCache instance;
    /**
     * Armed by moveLinePicker and cleared by the matching listener, so each point feeds at most
     * one land reading and one water reading.
     */
    boolean landPicked = false;
    boolean waterPicked = false;
    /**
     * The two-decimal strings of the picker line's x and z. The pick listeners compare picked
     * points against them.
     */
    String oldX = "";
    String oldZ = "";
    /**
     * Prints up to two decimals and drops trailing zeros, so 183.50 becomes "183.5". The listeners
     * format their values the same way.
     */
    final DecimalFormat form = new DecimalFormat("####.##");
    float westBank = 182.44f;
    float eastBank = 196.47f;
    /**
     * (196.47 - 182.44) / 8 = 1.75375.
     */
    float sectionWidth = ((eastBank - westBank) / RIVER_SECTIONS);
    
    /**
     * Ordered from west to east. Slot i holds section i.
     */
    GenericWaterMeasurement[] rectangles = new GenericWaterMeasurement[RIVER_SECTIONS];
    
    CurrentMeterAnimationDialog dialog;
    public static final String VELOCITY_DIRECTIVE = "VEL";

    private MeasurementCache() {
        for (int i = 0; i < RIVER_SECTIONS; i++) {
            // Section i starts at westBank + i * sectionWidth. Its index is 1-based, which
            // removeMeasurement relies on.
            GenericWaterMeasurement fRect = new GenericWaterMeasurement(westBank+(sectionWidth*i), 0);
            fRect.setIndex(i + 1);
            rectangles[i] = fRect;
        }
        
    }

    /**
     * A stack, so when several server points are waiting, the most recently queued one is handled
     * first.
     */
    Stack<String> pointsToAdd = new Stack<String>();
    LinePicker landPicker, waterPicker;
    
    /**
     * args[1] selects the action and args[2] carries its payload. Directives other than
     * VELOCITY_DIRECTIVE, and other actions, are ignored.
     */
    public void processDirective(String directive, Object[] args) {
        if (directive.equals(VELOCITY_DIRECTIVE)) {
            if (((String)args[1]).equals("add")) {
                // Points are only queued here. They are handled later by
                // processNextCachedDirective.
                pointsToAdd.push(((String)args[2]));
            }
            else if (((String)args[1]).equals("worksheet")) {
                GameState.getInstance().getDischargeFrame().loadWorksheetFromServer((String)args[2]);
            }
        }

    }

    /**
     * Takes one queued "x,y,z" string. Missing tokens leave 0 in the hit point, and a fourth token
     * overruns the three-slot array.
     */
    public void processNextCachedDirective() {
        if (!pointsToAdd.isEmpty()) {
            // A point from the server is no new click: it is neither sent back to the server nor
            // shown in the animation.
            newPointClicked = false;
            firstPointClicked = false;
            String directive = pointsToAdd.pop();
            float[] fHitPoint = new float[3];
            StringTokenizer st = new StringTokenizer(directive, ",");
            int counter = 0;
            while (st.hasMoreTokens()) {
                fHitPoint[counter] = Float.parseFloat(st.nextToken());
                counter++;
                
            }
        
            // moveLinePicker arms the pickers before addDot replaces currentDot. setMeasurement
            // later places and sends that dot once the section is complete.
            moveLinePicker(fHitPoint);
            addDot(fHitPoint);
        }
    }
    
    public static synchronized MeasurementCache getInstance() {
        if (instance == null) {
            instance = new MeasurementCache();
        }
        return instance;
    }
    /**
     * Must be set before moveLinePicker runs, since its runnable reads both pickers.
     */
    public void setPickers(LinePicker land, LinePicker water) {
        this.landPicker = land;
        this.waterPicker = water;
    }

    public void moveLinePicker(float[] newPoint) {
        currentPoint[0] = newPoint[0];
        currentPoint[1] = newPoint[1];
        currentPoint[2] = newPoint[2];
        // These are final copies so the anonymous runnable can capture them.
        final float newPoint0 = newPoint[0];
        final float newPoint2 = newPoint[2];

        // Move both pickers to a vertical line through the new point
        SwingUtilities.invokeAndWait(new Runnable(){
                public void run() {
                    X3DScene rootScene = BrowserPanel.getInstance().getRootScene();
                    // beginUpdate and endUpdate bracket the change, so both picker geometries move
                    // in one update.
                    BrowserPanel.getInstance().getBrowser().beginUpdate();
                    IndexedLineSet landNode = (IndexedLineSet) landPicker.getPickingGeometry();
                    IndexedLineSet waterNode = (IndexedLineSet) waterPicker.getPickingGeometry();
                    Coordinate coord = (Coordinate) rootScene.createNode("Coordinate");
                    // The segment runs from y -10000 to 10000 at the point's x and z. This makes
                    // it cross both the ground and the water surface there.
                    coord.setPoint(new float[] {newPoint0,-10000,newPoint2,newPoint0,10000,newPoint2});
                    landNode.setCoord(coord);
                    waterNode.setCoord(coord);
                    BrowserPanel.getInstance().getBrowser().endUpdate();
                }
            });
        // Rounds up to two decimals, so 183.456 becomes 183.46. The listeners apply the same
        // rounding, so their strings can match.
        float x = (float) Math.ceil(newPoint[0] * 100f) / 100f;

        float z = (float) Math.ceil(newPoint[2] * 100f) / 100f;
        this.oldX = form.format(x);
        this.oldZ = form.format(z);
        landPicked = true;
        waterPicked = true;
    }

    float[] currentPoint = new float[] {0,0,0};
    /**
     * Ends are inclusive, so an x on a shared boundary falls in the lower section. An x outside
     * the banks gives -1, and setMeasurement then records nothing.
     */
    private int getRiverSectionIndex(float x) {
    	
    	// Example: x = 184.0 falls in section 0, which spans 182.44 to about 184.19.
    	for (int i = 0; i < RIVER_SECTIONS; i++) {
    		float left = ((sectionWidth*i)+westBank);
    		float right= ((sectionWidth*(i+1)) +westBank);
    		
    		if (x >= left && x <= right) {
    			return i;
    		}
    	}
    	return -1;
    }
    
    /**
     * top is true for a water surface reading and false for a land reading. Only the first reading
     * of each kind per section is kept, and later ones return at the else branch.
     */
    private synchronized void setMeasurement(boolean top, float x, float y, float z) {
    	
    	int sectionIndex = getRiverSectionIndex(x);
    	if (sectionIndex == -1) {
    		return;
    	}
    	GenericWaterMeasurement rect = rectangles[sectionIndex];

        if (top && (rect.getTopY() == Float.MAX_VALUE)) {
            rect.setTopY(y);
        }
        else if (!top && (rect.getBottomY() == Float.MAX_VALUE)) {
            rect.setBottomY(y);
        }
        else {
            return;
        }
        
        // Example: top 101.5 and bottom 99.5 give depth 2.0 and velocity 0.3789.
        if (rect.getTopY() != Float.MAX_VALUE && rect.getBottomY() != Float.MAX_VALUE) {
            rect.setVelocity((rect.getTopY() - rect.getBottomY()) * VELOCITY_CONSTANT);
            rect.setMeasuredX(x);
            // The completed section's dot is shown in the scene and tagged with the section's
            // 0-based index.
            BrowserPanel.getInstance().addObjectToScene(currentDot);
            currentDot.setIndex(sectionIndex);
        	
            setChanged();
            // Observers receive the completed GenericWaterMeasurement.
            notifyObservers(rect);
            // The animation runs on its own thread. The dialog is created once and reused for
            // later animations.
            if (firstPointClicked) {
                class CurrentMeterAnimationThread implements Runnable {
                    public void run() {
                        if (dialog == null) {
                            dialog = new CurrentMeterAnimationDialog();
                        }
                        dialog.setLocationRelativeTo(Logbook.getInstance().getTopLevelAncestor());
                        dialog.setDepth(rect.getDepth());
                        dialog.setVelocity(rect.getVelocity());
                        dialog.setVisible(true);
                        dialog.startAnimation();
                    }
                }
                CurrentMeterAnimationThread thread = new CurrentMeterAnimationThread();
                Thread t = new Thread(thread);
                t.start();
                
            }
            // Only locally clicked points are sent to the server. Points from the server have this
            // flag cleared first.
            if (newPointClicked) {
                Logbook.getInstance().setActiveTab("Discharge");
                addDotToServer(currentDot);
            }
            // Completing one section pulls the next queued point, so queued points are worked
            // through one at a time. It comes after this dot is sent, as it replaces currentDot.
            if (!pointsToAdd.isEmpty())
                processNextCachedDirective();
        }
    }

    /**
     * Target of the add_dot and remove_dot messages.
     */
    String objectNumber = "#960"; // TODO Make configurable
    public String getObjectNumber() {
        return objectNumber;
    }
    

    private void addDotToServer(GenericDot dot) {
        // The message is "add_dot x,y,z to #960".
        String dotPoint = dot.getX() + "," + dot.getY() + "," + dot.getZ();
        GameState.getInstance().getCommunicator().write("add_dot "+dotPoint+" to "+objectNumber);
    }

    public void removeDotFromServer(GenericDot dot) {
        String dotPoint = dot.getX() + "," + dot.getY() + "," + dot.getZ();
        GameState.getInstance().getCommunicator().write("remove_dot "+dotPoint+" to "+objectNumber);
    }

    /**
     * A section with neither height recorded has depth MAX_VALUE - MAX_VALUE = 0, so the cache is
     * full only when every section has a nonzero depth.
     */
    public boolean isFull() {
    	for (int i = 0; i < RIVER_SECTIONS; i++) {
    		if (rectangles[i].getDepth() == 0) {
    			return false;
    		}
    	}
        return true;
    }

    /**
     * Each listener acts only while its flag is armed. It scans all picked points for one whose
     * rounded x and z match the current picker line. A land hit gives the bottom height and a
     * water hit gives the surface height.
     */
    public void addPickEvents(MFVec3f landPickedPoint, MFVec3f waterPickedPoint) {
        landPickedPoint.addX3DEventListener(new X3DFieldEventListener() {
                public void readableFieldChanged(X3DFieldEvent event) {
                    if (landPicked) {
                        MFVec3f points = (MFVec3f) event.getSource();
                        float[][] values = new float[points.getSize()][3];
                        points.getValue(values);
                        for (int i = 0; i < points.getSize(); i++) {
                            float x = (float) Math.ceil(values[i][0] * 100f) / 100f;
                            float y = (float) Math.ceil(values[i][1] * 100f) / 100f;
                            float z = (float) Math.ceil(values[i][2] * 100f) / 100f;
                            if (form.format(x).equals(oldX) && form.format(z).equals(oldZ)) {
                                landPicked = false;
                                setMeasurement(false, x, y, z);
                            }
                        }
                    }
                    
                }
            });
        waterPickedPoint.addX3DEventListener(new X3DFieldEventListener() {
                public void readableFieldChanged(X3DFieldEvent event) {
                    if (waterPicked) {
                        MFVec3f points = (MFVec3f) event.getSource();
                        float[][] values = new float[points.getSize()][3];
                        points.getValue(values);
                        for (int i = 0; i < points.getSize(); i++) {
                            float x = (float) Math.ceil(values[i][0] * 100f) / 100f;
                            float y = (float) Math.ceil(values[i][1] * 100f) / 100f;
                            float z = (float) Math.ceil(values[i][2] * 100f) / 100f;
                            if (form.format(x).equals(oldX) && form.format(z).equals(oldZ)) {
                                waterPicked = false;
                                setMeasurement(true, x, y, z);
                            }
                        }
                    }
                }
            });
    }

 
    
    /**
     * The array slots are copied into a new Vector, so the iterator walks the same measurement
     * objects in west-to-east order.
     */
    public Iterator<GenericWaterMeasurement> getRectanglesIterator() {
        Vector<GenericWaterMeasurement> vec = new Vector<GenericWaterMeasurement>();
        for (int i = 0; i < rectangles.length; i++) {
            vec.add(rectangles[i]);
        }
        return vec.iterator();
    }

    /**
     * pointIndex is 0-based and is matched against the 1-based section index. The heights are
     * reset to the unset marker, and observers are notified with no argument.
     */
    public void removeMeasurement(int pointIndex) {
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].getIndex() == pointIndex + 1) {
                rectangles[i].setTopY(Float.MAX_VALUE);
                rectangles[i].setBottomY(Float.MAX_VALUE);
                rectangles[i].setVelocity(0);
                setChanged();
                notifyObservers();
           
            }
        }
    }

    boolean newPointClicked = false, firstPointClicked = false;

    GenericDot currentDot;
    /**
     * Called before a local click is handled. firstPointClicked stays true only if no section yet
     * has a positive depth, which is what lets setMeasurement show the animation.
     */
    public synchronized void newPointClicked() {

        firstPointClicked = true;
        for (int i = 0; i < RIVER_SECTIONS; i++) {
        	if (rectangles[i].getDepth() > 0) {
        		firstPointClicked = false;
        		break;
        	}
        }

        newPointClicked = true;
    }
    
    /**
     * Builds the marker at the hit point. It is kept as currentDot until setMeasurement places it.
     */
    public void addDot(float[] hitPoint) {
        currentDot = new GenericDot();
        currentDot.setX3dLocation("resources/X3D/objects/tapemarker/tape_marker.x3d");
        currentDot.setW(new double[]{0,0,0});
        currentDot.setLocation(hitPoint[0], hitPoint[1], hitPoint[2]);
        currentDot.setName("Measurement Dot");
    }
    
}
