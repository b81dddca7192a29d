/*
 * Caches rooms by object ID and fills the cache from server directives. getRoom returns a cached
 * room, or sends a look command and blocks on a shared lock until a LOOK_ROOM directive has stored
 * that room. ROOM_EXITS directives add exits to the cached room, fetching the room first if it is
 * not yet cached.
 */
package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;

public class RoomCache implements DirectiveProcessor {

    /**
     * Lookup for the rooms on the server by their object ID.
     */
    private Hashtable table;
    
    private static final String LOOK_DIRECTIVE = "LOOK_ROOM";

    private static final String EXITS_DIRECTIVE = "ROOM_EXITS";
    
    private MooCommunicationInterface communicator;

    /**
     * Monitor shared by the wait in getRoom and the notifyAll issued after each processed
     * directive.
     */
    private Object lock;
    
    public RoomCache(MooCommunicationInterface communicator) {
        this(communicator, null);
    }

    public RoomCache(MooCommunicationInterface communicator, 
            ExecutorService executor) {
        table = new Hashtable();
        lock = new Object();
        this.communicator = communicator;
        communicator.subscribeDirective(this, LOOK_DIRECTIVE);
        communicator.subscribeDirective(this,EXITS_DIRECTIVE);
        if (executor != null) {
            communicator.addDirectiveHandlingExecutor(
                    LOOK_DIRECTIVE, executor);
            communicator.addDirectiveHandlingExecutor(
                    EXITS_DIRECTIVE, executor);
        }
    }
    
    public Room getRoom(ObjectReference obj) {
        Object s;
        synchronized (lock) {
            if ((s = table.get(obj)) != null) {
                return (Room)s;
            } else {
                // The command is built from the reference's toString as ';' + ref + ':look()'; the
                // reply arrives as a LOOK_ROOM directive handled by processLook.
                communicator.write(";"+obj.toString()+":look()");
                
                // Re-checks after every wake-up, because notifyAll fires for any processed
                // directive, not only for the room wanted; an interrupt is ignored and the wait
                // resumes.
                while ((s = table.get(obj)) == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return (Room)s;
    }

    public void processDirective(String directive, Object[] args) {    
        if (directive.equals(LOOK_DIRECTIVE)) {
            processLook(directive, args);
        } else if (directive.equals(EXITS_DIRECTIVE)) {
            processExits(directive, args);
        }
    }
    
    private void processLook(String directive, Object[] args) {
        Room r = new Room(directive, args);
        // Only the first room seen for an ID is kept, so a repeated look does not replace a room
        // whose exits were already added.
        if (!table.containsKey(r.getId())) {
            table.put(r.getId(), r);
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }
    
    private void processExits(String directive, Object[] args) {
        ObjectReference sourceRoom = (ObjectReference)args[0];
        // May block in getRoom until the LOOK_ROOM directive for this room has been processed.
        Room r =  getRoom(sourceRoom);
        r.addExits(directive, args);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
