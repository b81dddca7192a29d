package edu.zalnefen.fishhook.event;

import java.util.EventObject;

/**
 * Defines an <code>EventObject</code> that is notified when a player connection event occurs.
 */
public class PlayerConnectionEvent extends EventObject {
	
   /**
    * Constructs a <code>PlayerConnectionEvent</code> object.
    *
    * @param source the source
    */
   public PlayerConnectionEvent(Object source) {
      // Carries only the source object; no player details are stored in the event.
      super(source);
   }
}
