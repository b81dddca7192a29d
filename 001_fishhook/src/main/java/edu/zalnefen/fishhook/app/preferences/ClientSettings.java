package edu.zalnefen.fishhook.app.preferences;

import edu.zalnefen.fishhook.util.RoomBoundingBox;

import java.util.Vector;

/**
 * ClientSettings is a singleton class designed to store global settings for the
 * client.
 * 
 * NOTE: As this class begins to develop, in the future we may have to use the factory pattern
 * to solidify the creation of this class.
 * 
 */
public class ClientSettings {
	
	/**
	 * The ClientSettings constructor is private so it cannot be 
	 * called externally. In otherwords, it's a singleton.
	 *
	 */
	private ClientSettings() {
	}

	/**
	 * getInstance() is how other classes will retrieve an instance of the Client Settings
	 * class. The instance variable is private and access is done through getInstance().
	 * @return - Returns an instance of the ClientSettings class
	 */
	public static synchronized ClientSettings getInstance() {
		// Created on first call; the method is synchronized so two threads calling at once still
		// get the same instance.
		if (instance == null) {
			instance = new ClientSettings();
		}
		return instance;
	}
	
	/**
	 * setBoundingBoxes() takes a Vector of BoundingBox's and places them in the correct
	 * Vector<RoomBoundingBox> object based on the orientation of the box.
	 * 
	 * @param b	- A Vector of BoundingBox objects
	 */
	public void setBoundingBoxes(Vector b) {
		/* Set up the Vectors */
		boxesNW = new Vector<RoomBoundingBox>();
		// New vectors replace the old ones, so boxes from an earlier call drop out of every
		// quadrant instead of piling up.
		boxesNE = new Vector<RoomBoundingBox>();
		boxesSW = new Vector<RoomBoundingBox>();
		boxesSE = new Vector<RoomBoundingBox>();
		
		// The caller's Vector is kept as is, not copied, and later reads of boundingBoxes see that
		// object.
		boundingBoxes = b;
		
		// Must run after the quadrant vectors are reset. A null argument makes processBoxes throw
		// NullPointerException.
		processBoxes();
	}

	/**
	 * Examines every bounding box and calculates which quadrant(s) it lies in.
	 * This then places the BoundingBox in those quadrants Vector<RoomBoundingBox> 
	 * object. No memory is created here, only references to the objects originally
	 * created in the bounding box vector are used. 
	 *
	 */
	private void processBoxes() {
		for (int i = 0; i < boundingBoxes.size(); i++) {
			// Every element must be a RoomBoundingBox, or this cast throws ClassCastException.
			RoomBoundingBox b = (RoomBoundingBox) boundingBoxes.get(i);
			double left = b.getLeft();
			double right = b.getRight();
			double top = b.getTop();
			// North means y above 0. A box spanning an axis is added to every quadrant it touches:
			// left -2, right 3, top 5, bottom 1 goes into NW and NE. An edge exactly on 0 does not
			// count as crossing.
			double bottom = b.getBottom();
			
			/* checks which quadrant the bounding box lies in */
			if (left < 0 && top > 0) {
				boxesNW.add(b);
			}
			if (right > 0 && top > 0) {
				boxesNE.add(b);
			}
			if (right > 0 && bottom < 0) {
				boxesSE.add(b);
			}
			if (left < 0 && bottom < 0) {
				boxesSW.add(b);
			}
		}
	
	}
	
	/**
	 * Finds the quadrant of the given coordinates and returns the first
	 * bounding box in it that contains them
	 * 
	 * @param x	- x coordinate
	 * @param y	- y coordinate
	 * @return	- the bounding box containing the point, or null if none does
	 */
	public RoomBoundingBox findBoundingBox(double x, double y) {
		// A point with x or y equal to 0 matches none of the first three tests and searches
		// boxesNW.
		Vector quadrant;
		// Determine which quadrant
		if (x > 0 && y > 0)
			quadrant = boxesNE;
		else if (x > 0 && y < 0)
			quadrant = boxesSE;
		else if (x < 0 && y < 0)
			quadrant = boxesSW;
		else
			quadrant = boxesNW;
		
		// Boxes are tried in the order they were given, so where boxes overlap the earliest one
		// wins.
		for (int i = 0; i < quadrant.size(); i++) {
			if (((RoomBoundingBox)quadrant.get(i)).contains(x,y)) {
				return ((RoomBoundingBox)quadrant.get(i));
			}
		}
		/* no box in the quadrant contains the point */
		return null;
	}
	
	/**
	 * getBoundingBoxes returns the Vector of all box's that are in the system
	 * @return	Vector of all bounding boxes
	 */
	public Vector getBoundingBoxes() {
		// A shallow clone: the caller can reorder the copy, but the boxes are shared. Throws
		// NullPointerException if setBoundingBoxes has not been called yet.
		return (Vector) this.boundingBoxes.clone();
	}

    /**
     * These start empty so findBoundingBox returns null rather than failing before
     * setBoundingBoxes runs.
     */
    private Vector boxesNE = new Vector<RoomBoundingBox>();
    private Vector boxesNW = new Vector<RoomBoundingBox>();
    private Vector boxesSE = new Vector<RoomBoundingBox>();
    private Vector boxesSW = new Vector<RoomBoundingBox>();
	private Vector boundingBoxes;
	private static ClientSettings instance;
}
