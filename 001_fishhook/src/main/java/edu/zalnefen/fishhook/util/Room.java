package edu.zalnefen.fishhook.util;

import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A class that encompasses a room, its name, ID, description, exits to other 
 * rooms, and the bounding box around it.
 * <p>
 * Each room exit is composed of the following data:
 * <ul>
 * <li>Exit ID (ObjectReference)</li>
 * <li>Exit name (String)</li>
 * <li>Destination room ID (ObjectReference)</li>
 * </ul>
 */
public class Room {

    /**
     * Set once by a constructor; no setter exists.
     */
    private String name;
    
    /**
     * Must match the directive name RoomCache passes to addExits. Any other name makes addExits
     * return without change.
     */
    private static final String EXITS_DIRECTIVE = "ROOM_EXITS";
    
    /**
     * The object ID of the room.
     */
    private ObjectReference id;
    
    /**
     * The room's description.
     */
    private String description;
    
    /**
     * The caller's Point2D objects are kept as given and returned by the getters, so changing one
     * afterwards moves the box. Both stay null for rooms built from a directive.
     */
    private Point2D northwestCorner;

    private Point2D southeastCorner;
    
    private Vector<RoomExit>  exits;
    
    protected EventListenerList listenerList;
    
    /**
     * Creates a <code>Room</code> instance and associates it with the specified
     * object ID, name, and bounding box coordinates.
     * 
     * @param id the room's object ID
     * @param name the room's string name
     * @param northwestX the horizontal coordinate of the NW corner of the 
     * bounding box
     * @param northwestY the vertical coordinate of the NW corner of the 
     * bounding box
     * @param southeastX the horizontal coordinate of the SE corner of the 
     * bounding box
     * @param southeastY the vertical coordinate of the SE corner of the 
     * bounding box
     */
    public Room(ObjectReference id, String name,
            double northwestX, double northwestY, double southeastX, 
            double southeastY) {
        this(id, name, new Point2D.Double(northwestX, northwestY), 
                new Point2D.Double(southeastX, southeastY));}
    
    /**
     * Creates a <code>Room</code> instance and associates it with the specified
     * object ID, name, description, and bounding box coordinates.
     * 
     * @param id the room's object ID
     * @param name the room's string name
     * @param description the room's string description
     * @param northwestX the horizontal coordinate of the NW corner of the 
     * bounding box
     * @param northwestY the vertical coordinate of the NW corner of the 
     * bounding box
     * @param southeastX the horizontal coordinate of the SE corner of the 
     * bounding box
     * @param southeastY the vertical coordinate of the SE corner of the 
     * bounding box
     */
    public Room(ObjectReference id, String name, String description, 
            double northwestX, double northwestY, double southeastX, 
            double southeastY) {
        this(id, name, description, new Point2D.Double(northwestX, northwestY), 
                new Point2D.Double(southeastX, southeastY));
    }
    

    /**
     * Creates a <code>Room</code> instance and associates it with the specified
     * object ID, name, and bounding box coordinates.
     * 
     * @param id the room's object ID
     * @param name the room's string name
     * @param northwestCorner the coordinates of the NW corner of the bounding 
     * box
     * @param southeastCorner the coordinates of the SE corner of the bounding 
     * box
     */
    public Room(ObjectReference id, String name, Point2D northwestCorner, 
                Point2D southeastCorner) {
        this(id, name, "", northwestCorner, southeastCorner);
    }

    /**
     * Creates a <code>Room</code> instance and associates it with the specified
     * object ID, name, description, and bounding box coordinates.
     * 
     * @param id the room's object ID
     * @param name the room's string name
     * @param description the room's string description
     * @param northwestCorner the coordinates of the NW corner of the bounding 
     * box
     * @param southeastCorner the coordinates of the SE corner of the bounding 
     * box
     */
    public Room(ObjectReference id, String name, String description,
            Point2D northwestCorner, 
                Point2D southeastCorner) {
        exits = new Vector<RoomExit>();            
        this.id = id;
        this.name = name;
        this.description = description;
        this.northwestCorner = northwestCorner;
        this.southeastCorner = southeastCorner;
        listenerList = new EventListenerList();
    }
    
    
    /**
     * Builds a room from arguments laid out as [name, id, description], as RoomCache passes them
     * for LOOK_ROOM; the directive name is not checked. No bounding box is set, so getRoomCenter
     * throws NullPointerException on such a room.
     */
    public Room(String directive, Object[] args) {
        exits = new Vector<RoomExit>();            
        listenerList = new EventListenerList();
        this.id = (ObjectReference)args[1];
        this.name = (String)args[0];
        this.description = (String)args[2];
    }
    
    /**
     * Returns the ID of this room.
     * 
     * @return the ID of this room
     */
    public ObjectReference getId() {
        return id;
    }

    /**
     * Returns the name of this room.
     * 
     * @return the name of this room
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the description of this room.
     * 
     * @return the description of this room
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of this room.
     * 
     * @param description the description of this room
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the northwest corner of this room's bounding box.
     * 
     * @return the northwest corner of this room's bounding box
     */
    public Point2D getNorthwestCorner() {
        return northwestCorner;
    }

    /**
     * Returns the southeast corner of this room's bounding box.
     * 
     * @return the southeast corner of this room's bounding box
     */
    public Point2D getSoutheastCorner() {
        return southeastCorner;
    }
    
    /**
     * Returns the x,y coordinates of the center of the room.
     * 
     * @return the x,y coordinates of the center of the room
     */
    public Point2D getRoomCenter() {
        // Midpoint of the two corners; for example, corners (0, 0) and (10, 4) give (5, 2).
        return new Point2D.Double((northwestCorner.getX()+southeastCorner.getX())/2,(northwestCorner.getY()+southeastCorner.getY())/2);
    }

    public Vector<RoomExit> getExits() {
        // Returns a shallow copy. Adding or removing entries in it leaves the room unchanged, but
        // the RoomExit objects are shared.
        return (Vector<RoomExit>)exits.clone();
    }

    /**
     * Fires one change event per exit added. Nothing checks for duplicates.
     */
    public void addExit(RoomExit exit) {
        exits.add(exit);
        // Fire exit added event
        ChangeEvent event = new ChangeEvent(this);
        fireExitAdded(event);
    }
    
    /**
     * Arguments are [source room id, list of [exit id, name, destination id]], and lists for other
     * rooms are ignored. Exits are appended, so a list delivered twice doubles them. One event
     * fires for the whole batch, even an empty one.
     */
    public void addExits(String directive, Object[] args) {
        if (!directive.equals(EXITS_DIRECTIVE)) return;
        ObjectReference sourceRoom = (ObjectReference)args[0];
        if (!sourceRoom.equals(id)) return;
        Object[] exitList = (Object[])args[1];
        for (int i = 0; i < exitList.length; i++) {
            Object[] exit = (Object[])exitList[i];
            ObjectReference exitID = (ObjectReference)exit[0];
            String name = (String)exit[1];
            ObjectReference destRoomID = (ObjectReference)exit[2];
            RoomExit re = new RoomExit(sourceRoom, exitID, name, destRoomID);
            exits.add(re);
        }
        // Fire exit added event
        ChangeEvent event = new ChangeEvent(this);
        fireExitAdded(event);
    }

    public int getExitCount() {
        return exits.size();
    }
    
    /**
     * Listeners receive a ChangeEvent whose source is this room whenever exits are added.
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class,l);
    }
    
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class,l);
    }
    
    /**
     * Fires a <code>ChangeEvent</code> update to an associated listener based on
     * exits being added to this room.
     * 
     * @param event the event to send
     */
    void fireExitAdded(ChangeEvent event) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Pairs of class and listener, hence the step of two. Listeners run on the thread that
        // added the exits.
        for (int i = 0; i < listeners.length; i+=2) {
            if (listeners[i]==ChangeListener.class) {
                ((ChangeListener)listeners[i+1]).stateChanged(event);
            }
        }
    }
  
}
