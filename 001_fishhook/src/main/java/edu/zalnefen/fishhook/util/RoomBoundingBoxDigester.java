package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Reads a rooms XML document into RoomBoundingBox objects and hands its safe point to the current
 * player.
 */
public class RoomBoundingBoxDigester {

    private Digester digester;
    
    private Vector roomList; 
        
    /**
     * Constructs a default <code>RoomBoundingBoxDigester</code> based on a
     * fully specified XML document.
     */
    public RoomBoundingBoxDigester() {
        digester = new Digester();
        try {
            // Turns off external entity expansion. A parser that rejects either feature keeps its
            // own defaults.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // The parser does not support these features; keep its defaults
        }
        digester.addObjectCreate("rooms",Vector.class);
        digester.addObjectCreate("rooms/room",RoomBoundingBox.class);
        digester.addSetProperties("rooms/room","left","left");
        digester.addSetProperties("rooms/room","top","top");
        digester.addSetProperties("rooms/room","right","right");
        digester.addSetProperties("rooms/room","bottom","bottom");
        // The id attribute maps to the roomID property. Safe elements copy every attribute to the
        // SafePoint property of the same name, and both kinds are added to the root Vector in
        // document order.
        digester.addSetProperties("rooms/room","id","roomID");
        digester.addSetNext("rooms/room","add");
        digester.addObjectCreate("rooms/safe",SafePoint.class);
        digester.addSetProperties("rooms/safe");
        digester.addSetNext("rooms/safe", "add");
    }
    
    /**
     * Parses the specified <code>InputStream</code> for bounding box 
     * representations.
     * 
     * @param input the room bounding box XML configuration file
     */
    public void parse(InputStream input) throws IOException, SAXException {
        Vector retval = ((Vector)digester.parse(input));
        Iterator i = retval.iterator();
        Object obj;
        SafePoint objectToRemove = null;
        while (i.hasNext()) {
            if ((obj = i.next()) instanceof SafePoint) {
                // Requires GameState to hold a player. With several safe elements, the last one
                // handed over stays set.
                ThisPlayer me = GameState.getInstance().getPlayer();
                me.setSafePoint((SafePoint)obj);
                objectToRemove = (SafePoint)obj;
            }
        }
        if (objectToRemove != null) {
            retval.remove(objectToRemove);
        }
        roomList = retval;
    }
    
    /**
     * Returns the room list of <code>RoomBoundingBox</code> instances created
     * by the parser.
     * 
     * @return the room list
     */
    public Vector getRoomList() {
        // null until parse has completed.
        return roomList;
    }
}
