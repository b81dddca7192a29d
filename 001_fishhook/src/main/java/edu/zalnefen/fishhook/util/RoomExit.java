/*
 * Holds one exit of a room: the room it leaves, the exit's own object, the exit's name and the
 * room it leads to.
 */
package edu.zalnefen.fishhook.util;

public class RoomExit {

    private ObjectReference sourceRoom;
    private ObjectReference exit;
    private ObjectReference destRoom;
    private String name;
    
    /**
     * The name comes before destRoom in the arguments, unlike the field order; Room.addExits
     * passes each exit entry's values in this order.
     */
    public RoomExit(ObjectReference sourceRoom, ObjectReference exit, 
            String name, ObjectReference destRoom) {
        this.sourceRoom = sourceRoom;
        this.exit = exit;
        this.name = name;
        this.destRoom = destRoom;
    }
    
    public ObjectReference getSourceRoom() {
        return sourceRoom;
    }
    
    public ObjectReference getExit() {
        return exit;
    }
    
    public String getName() {
        return name;
    }
    
    public ObjectReference getDestRoom() {
        return destRoom;
    }
}
