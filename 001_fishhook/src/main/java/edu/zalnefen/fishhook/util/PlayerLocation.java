package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.event.WaypointEvent;
import edu.zalnefen.fishhook.event.WaypointListener;

import javax.swing.event.EventListenerList;

/**
 * A class that encompasses a user's location, most notably
 * their objects natural location, and a list of waypoints.
 * <p>
 * Each waypoint is composed of the following data:
 * <ul>
 * <li>Location (double[2])</li>
 * <li>Descriptive name (String)</li>
 * </ul>
 */
public class PlayerLocation {

    /**
     * This object's location.
     */
    private double[] location;

    /**
     * A list of waypoints.
     */
    private double[][] waypoint;
    
    /**
     * The names of the waypoints.
     */
    private String[] waypointName;
    
    /**
     * A status update for each waypoint.
     */
    private boolean[] open;
    
    /**
     * The index of the current open spot in the array.
     */
    private int index;
    
    /**
     * The number of active waypoints.
     */
    private int waypointCount;
    
    /**
     * Holds WaypointListener registrations, notified of each add and remove.
     */
    protected EventListenerList listenerList;

    /**
     * The maximum number of waypoints.
     */
    public final static int MAX_WAYPOINT_COUNT = 4;
    
    public static final int X = 0;
    public static final int Y = 1;
    /**
     * Creates a new <code>PlayerLocation</code> instance with the specified
     * location.
     * 
     * @param x the horizontal location
     * @param y the vertical location
     */
    public PlayerLocation(double x, double y) {
        location = new double[2];
        waypoint = new double[MAX_WAYPOINT_COUNT][2];
        waypointName = new String[MAX_WAYPOINT_COUNT];
        open = new boolean[MAX_WAYPOINT_COUNT];
        index = 0;
        waypointCount = 0;
        location[X] = x;
        location[Y] = y;
        listenerList = new EventListenerList();
        // All slots start open. A slot's open flag alone marks it active, and waypointCount must
        // equal the number of closed slots.
        for (int i = 0; i < MAX_WAYPOINT_COUNT; i++) {
            open[i] = true;
        }
    }
    
    /**
     * Sets the user's location.
     * 
     * @param x the horizontal location
     * @param y the vertical location
     */
    public void setLocation(double x, double y) {
        location[X] = x;
        location[Y] = y;
    }
    
    /**
     * Adds a waypoint to the current position.  If the maximum number of
     * waypoints has been reached, nothing is added.  Otherwise, the next open
     * location in the array of points is filled and the total count for active
     * waypoints is incremented.
     * 
     * @param x the horizontal element
     * @param y the vertical element
     * @param name the name that should be assigned to this waypoint
     * @return the index of the newly added waypoint, or <code>-1</code> if the
     * waypoint was not added
     */
    public synchronized int addWaypoint(double x, double y, String name) {
        // With every slot closed, no search is made and no event fires.
        if (waypointCount==MAX_WAYPOINT_COUNT) {
            return -1;
        } else { 
            // index keeps rising as slots are handed out, so a new waypoint goes to the slot after
            // the last one used, not the lowest free one. Example: slots 0 to 3 taken, slot 1
            // removed, index at 4. The search starts at 0, moves to 1 and fills it, leaving index
            // at 2.
            index %= MAX_WAYPOINT_COUNT;
            // Can't just put it in the first available spot so
            // we iterate over an index until we find an open position
            if (!open[index%(MAX_WAYPOINT_COUNT)]) {
                int i = 0;
                // Because waypointCount is below the maximum here, an open slot exists and the
                // loop stops on it. i only bounds the scan to one lap.
                while(i < MAX_WAYPOINT_COUNT && 
                        !open[index%(MAX_WAYPOINT_COUNT)]) {
                    i++;
                    index++;
                }
            }
            int workingIndex = (index++)%(MAX_WAYPOINT_COUNT); 
            open[workingIndex] = false;
            waypoint[workingIndex][X] = x;
            waypoint[workingIndex][Y] = y;
            waypointName[workingIndex] = name;
            waypointCount++;
            // Fire added event
            WaypointEvent event = new WaypointEvent(this,workingIndex);
            // Listeners run inside this synchronized method, on the caller's thread, after the
            // slot is fully written.
            fireWaypointChanged(event, true);
            return workingIndex;
        }
    }

    /**
     * Removes the waypoint located at the specified index.  The name and status
     * flag for this waypoint is cleared, and the number of active waypoints is
     * decremented. 
     * 
     * @param index the index of the waypoint to remove
     */
    public synchronized void removeWaypoint(int index) {
        if (!valid(index)) {
            return;
        }
        // Coordinates are left in place and hidden by the open flag, since every getter checks
        // valid first. A removed or unused index returns without an event.
        waypointName[index] = null;
        open[index] = true;
        waypointCount--;
        // Fire remove event
        WaypointEvent event = new WaypointEvent(this,index);
        fireWaypointChanged(event, false);
    }

    /**
     * Returns the user's current location.
     * 
     * @return the user's current location
     */
    public double[] getLocation() {
        // Returns the internal array, so writes by the caller move the player.
        return location;
    }

    /**
     * Returns the difference in the player's location to a waypoint with the
     * specified index.
     * 
     * @param index the index of the desired waypoint
     * @return the difference in the player's current location to a position
     * defined by the specified waypoint index, or <code>null</code> if the
     * provided index is not valid
     */
    public double[] getWaypointDelta(int index) {
        if (!valid(index)) {
            return null;
        }
        double[] delta = new double[2];
        delta[X] = waypoint[index][X] - location[X];
        delta[Y] = waypoint[index][Y] - location[Y];
        return delta;
    }
    
    /**
     * Returns the two element array of coordinates that describe the location
     * of the specified waypoint.
     * 
     * @param index the index of the waypoint
     * @return the waypoint's location, or <code>null</code> if the specified
     * waypoint is invalid.
     */
    public double[] getWaypointLocation(int index) {
        if (!valid(index)) {
            return null;
        }
        // This is the internal array as well, so changing it moves the stored waypoint.
        return waypoint[index];
    }
    
    /**
     * Returns the name of the specified waypoint.
     * 
     * @param index the index of the waypoint in the list
     * @return the name of the specified waypoint, or <code>null</code> if the
     * specified waypoint is invalid 
     */
    public String getWaypointName(int index) {
        if (!valid(index)) {
            return null;
        }
        return waypointName[index];
    }
    
    /**
     * Returns a list of indices of active waypoints.
     * 
     * @return a list of active waypoints
     */
    public synchronized int[] getActiveWaypoints() {
        // Sized from waypointCount and filled in ascending slot order; for example, slots 0 and 2
        // active gives {0, 2}.
        int[] indices = new int[waypointCount];
        int j = 0;
        for (int i = 0; i < MAX_WAYPOINT_COUNT; i++) {
            if (!open[i]) {
                indices[j++] = i;
            }
        }
        return indices;
    }

    /**
     * Returns the Euclidean distance for the user's current position to the
     * position indicated by a waypoint with a given index.
     * 
     * @param index the index of the waypoint
     * @return the Euclidean distance for the user's current position to the
     * position indicated by a waypoint associated with the given index, or
     * <code>Double.POSITIVE_INFINITY</code> if the specified waypoint is 
     * invalid.
     */
    public double getWaypointDistance(int index) {
        if (!valid(index)) {
            return Double.POSITIVE_INFINITY;
        }
        double[] delta = getWaypointDelta(index);
        return Math.sqrt(delta[X]*delta[X] + delta[Y]*delta[Y]);
    }
    
    /**
     * Checks to see if a given index is valid.  In this case, valid refers to
     * an index value which falls within and is able to be accessed.
     * 
     * @param index an integer index to validate
     * @return <code>true</code> if the specified index is valid; <code>
     * false</code> otherwise
     */
    private boolean valid(int index) {
        // In-range slots that are open are rejected too, so removed waypoints count as invalid.
        return index < MAX_WAYPOINT_COUNT && index >= 0 && !open[index];
    }
    
    /**
     * Adds a new waypoint listener.
     * 
     * @param l the listener object
     */
    public void addWaypointListener(WaypointListener l) {
        listenerList.add(WaypointListener.class,l);
    }
    
    
    /**
     * Removes a waypoint listener.
     * 
     * @param l the listener object
     */
    public void removeWaypointListener(WaypointListener l) {
        listenerList.remove(WaypointListener.class,l);
    }

    /**
     * Notifies the listeners of a waypoint status change.  The boolean
     * environment specifies whether a waypoint was added or removed.
     * 
     * @param event the waypoint event
     * @param added <code>true</code> if the waypoint was added; 
     * <code>false</code> if the waypoint was removed
     */
    void fireWaypointChanged(WaypointEvent event, boolean added) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Pairs of class and listener, hence the step of two.
        for (int i = 0; i < listeners.length; i+=2) {
            if (listeners[i]==WaypointListener.class) {
                if (added) {
                ((WaypointListener)listeners[i+1]).waypointAdded
                    (event);    
                } else {
                    ((WaypointListener)listeners[i+1]).waypointRemoved
                    (event);
                }
            }
        }
    }
    /**
     * Provides the direction (north is 0 degress, east is 90, south is 180, 
     * west is 270).  Returns -1 if the waypoint is not valid.
     * <p>
     * This method uses basic trigonometry to determine the angle between two
     * points on a plane.  The <code>getWaypointDelta()</code>method provides
     * the two values necessary to determine the angle
     * 
     * @param index The waypoint in the array to be tested
     * @return An <code>int</code> value corresponding to the angle to the
     * waypoint from the starting location.  If the waypoint is invalid, return
     * -1.
     */
    public int getWaypointDirection(int index) {
        if (!valid(index)) {
            return -1;
        } else {
            double[] delta = getWaypointDelta(index);
            // Worked values: delta (1, 1) gives 360 + 45 = 405, reported as 45; delta (1, -1)
            // gives 540 - 45 = 495, reported as 135. A zero Y delta makes the ratio infinite in
            // double arithmetic, so atan yields plus or minus 90 degrees.
            double direction = 360;
            if (delta[Y] < 0) direction += 180;
            direction += Math.atan((delta[X])/(delta[Y]))*180/Math.PI;
            // The cast binds before the remainder. Every path leaves direction between 270 and
            // 630, so the result is 0 to 359. Both deltas zero give NaN, which the cast turns into
            // 0.
            return ((int)direction%360);
        }
    }
}
