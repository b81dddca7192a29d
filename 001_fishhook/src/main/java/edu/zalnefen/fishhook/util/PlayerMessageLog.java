package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.event.MessageLogEvent;
import edu.zalnefen.fishhook.event.MessageLogListener;

import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * A class that handles message storage for TELL and SAY directives.  It stores
 * message objects in a <code>Vector</code> and sends events to
 * <code>MessageLogListener</code>s alerting them of the creation of a new
 * <code>PlayerMessage</code> event.
 */
public class PlayerMessageLog implements DirectiveProcessor {

    private static Logger log = Logger.getLogger(PlayerMessageLog.class);
    /**
     * List of <code>MessageLogListener</code>s.
     */
    protected EventListenerList listenerList = new EventListenerList();
    
    /**
     * Log of <code>PlayerMessage</code>s.
     */
    private Vector messageLog;
    
    /**
     * <code>NameCache</code> used to retrieve names of objects based on their
     * object reference IDs.
     */
    private NameCache nameCache;
    
    /**
     * Directive for receiving <code>SAY</code> messages.
     */
    private static final String SAY_DIRECTIVE = "SAY";
    
    /**
     * Constructs a <code>PlayerMessageLog</code> object and associates it with the
     * specified <code>NameCache</code> and <code>MooCommunicationInterface</code>.
     * 
     * @param communicator the interface to use in tracking events
     * @param nameCache the name cache to use in retrieving player names
     */
    public PlayerMessageLog(MooCommunicationInterface communicator,
            NameCache nameCache) {
        this.nameCache = nameCache;
        messageLog = new Vector();
        // Only SAY_DIRECTIVE is subscribed, so
        // every message reaching this log through the subscription gets type 1.
        communicator.subscribeDirective(this, SAY_DIRECTIVE);
    }

    /**
     * Adds a new message to the internal log.  Fires a <code>MessageLogEvent</code>
     * to all <code>MessageLogListener</code>s immediately following the message
     * addition.
     * 
     * @param msg the <code>PlayerMessage</code> to log
     */
    public void addPlayerMessage(PlayerMessage msg) {
        // Vector synchronizes add and indexOf separately, not together. indexOf returns the first
        // element equal to msg, which is the new row unless an equal message is already logged.
        messageLog.add(msg);
        fireMessageAdded(new MessageLogEvent(this, messageLog.indexOf(msg)));
    }

    /** 
     * Receives the arguments for the appropriate directive processed.
     * 
     * @param directive the directive type
     * @param args the arguments from the directive
     */
    public void processDirective(String directive, Object[] args) {
        // Message type 1 marks a SAY directive, 0 any other
        int type = 0;
        if (directive.equals(SAY_DIRECTIVE)) {
            type = 1;
        }
        // args[1] is the sender and args[2] the text; args[0] is not read. The sender is kept as
        // the raw string and is not looked up in the name cache.
        String sender = (String)args[1];
        PlayerMessage msg = new PlayerMessage(sender,
                (String)args[2],type);
        addPlayerMessage(msg);
    }

    /** 
     * Adds a <code>MessageLogListener</code> to this object's listener list.
     * 
     * @param l the listener to add
     */
    public void addMessageLogListener(MessageLogListener l) {
        listenerList.add(MessageLogListener.class,l);
    }
    
    /** 
     * Removes a <code>MessageLogListener</code> from this object's listener list.
     * 
     * @param l the listener to remove
     */
    public void removeMessageLogListener(MessageLogListener l) {
        listenerList.remove(MessageLogListener.class,l);
    }
    
    /** 
     * Returns the <code>PlayerMessage</code> at the specified index.
     * 
     * @param id the row index of the message
     * @return the message at the specified index
     */
    public PlayerMessage getPlayerMessage(Object id) {
        // id must be an Integer row index. Anything else throws ClassCastException, and an index
        // outside the log throws ArrayIndexOutOfBoundsException.
        return (PlayerMessage)messageLog.get(((Integer)id).intValue());
    }
    
    /** 
     * Fires a <code>MessageLogEvent</code> to listeners notifying them
     * that a new message has been added to the log.
     * 
     * @param event the event to send
     */
    void fireMessageAdded(MessageLogEvent event) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Pairs of class and listener, hence the step of two. Listeners run on the thread that
        // added the message.
        for (int i = 0; i < listeners.length; i+=2) {
            if (listeners[i]== MessageLogListener.class) {
                ((MessageLogListener)listeners[i+1]).messageAdded(event);
            }
        }
    }
}
