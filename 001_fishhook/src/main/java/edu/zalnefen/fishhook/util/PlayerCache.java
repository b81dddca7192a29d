package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.event.PlayerConnectionEvent;
import edu.zalnefen.fishhook.event.PlayerConnectionListener;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;

import javax.swing.event.EventListenerList;

/**
 * A storage facility for player objects.
 * <p>
 * This class is responsible for communicating with the server in order to
 * compile information about the players currently connected.  
 */
public class PlayerCache implements DirectiveProcessor {

    /**
     * Lookup for the ID of the players on the server.
     */
    private Hashtable<ObjectReference,Player> idTable;
    
    /**
     * Lookup for the name of the players on the server.
     */
    private Hashtable<String,Player> nameTable;
    
    /**
     * Directive which notifies the client of a recent player connections.
     */
    private static final String CONNECT_DIRECTIVE = "PLAYER_CONNECT";

    /**
     * Directive which notifies the client of a recent player disconnection.
     */
    private static final String DISCONNECT_DIRECTIVE = "PLAYER_DISCONNECT";
    
    /**
     * Directive containing a list of currently connected players.
     */
    private static final String CONNECTED_PLAYERS_DIRECTIVE = 
            "PLAYER_CONNECTED";
    
    /**
     * List of <code>PlayerConnectionListener</code>s.
     */
    protected EventListenerList listenerList;
    
    /**
     * The local player. It starts as a placeholder with a reference of Integer.MIN_VALUE until
     * setPlayer replaces it; connected-players entries equal to it are not cached.
     */
    private Player us;
    
    /**
     * Creates a <code>PlayerCache</code> instance and associates it with the
     * specified communication interface.
     * 
     * @param communicator the interface to use in communicating with the
     * server
     */
    public PlayerCache(MooCommunicationInterface communicator) {
        // Passing null skips executor registration for all three directives.
        this(communicator, null);
    }

    /**
     * Creates a <code>PlayerCache</code> instance and associates it with the
     * specified communication interface.  This version of the constructor also
     * allows the user to associate an executor with the directives pertaining
     * to this class.
     * 
     * @param communicator the interface to use in communicating with the
     * server
     * @param executor the executor to which directive processing will be
     * delegated
     */
    public PlayerCache(MooCommunicationInterface communicator, 
            ExecutorService executor) {
        idTable = new Hashtable<ObjectReference,Player>();
        nameTable = new Hashtable<String,Player>();
        listenerList = new EventListenerList();
        us = new Player("",new ObjectReference(Integer.MIN_VALUE));
       
        // All three directives arrive at processDirective, which tells them apart by name.
        communicator.subscribeDirective(this, CONNECT_DIRECTIVE);
        communicator.subscribeDirective(this, DISCONNECT_DIRECTIVE);
        communicator.subscribeDirective(this, CONNECTED_PLAYERS_DIRECTIVE);
        
        if (executor != null) {
            communicator.addDirectiveHandlingExecutor(DISCONNECT_DIRECTIVE, executor);
            communicator.addDirectiveHandlingExecutor(CONNECTED_PLAYERS_DIRECTIVE, executor);
            communicator.addDirectiveHandlingExecutor(CONNECT_DIRECTIVE, executor);
        }
    }
    
    /**
     * Returns the <code>Player</code> object which corresponds to the 
     * specified object reference.
     * 
     * @param obj the ID for the desired player
     * @return the <code>Player</code> object, or <code>null</code> if no such
     * object exists
     */
    public Player getPlayer(ObjectReference obj) {
        // Hashtable rejects null keys, so a null reference throws NullPointerException here
        // instead of returning null; a null name in the name lookup does the same.
        if (idTable.containsKey(obj)) {
            return idTable.get(obj);
        }
        return null;
    }

    /**
     * Returns the <code>Player</code> object which corresponds to the 
     * specified player name.
     * 
     * @param name the name for the desired player
     * @return the <code>Player</code> object, or <code>null</code> if no such
     * label exists
     */
    public Player getPlayer(String name) {
        if (nameTable.containsKey(name)) {
            return nameTable.get(name);
        }
        return null;
    }

    /**
     * Stores the players encoded in the given directive.  Directives of this
     * type are produced automatically by the server whenever a player logs in
     * or disconnects.
     * 
     * @param directive the name of the directive being processed
     * @param args the list of arguments for this directive
     */
    public synchronized void processDirective(String directive, Object[] args) {
        // Synchronized so that one directive's two table updates and its event finish before
        // another directive on this cache starts. The getters take no lock and may briefly see a
        // player in one table only.
        Player p;
        // Create a player connection updater
        if (directive.equals(CONNECT_DIRECTIVE)) {
            // Arguments are [reference, name]. A reconnect replaces any earlier Player stored
            // under the same name or reference with this new object.
            p = new Player((String)args[1],(ObjectReference)args[0]);
            p.setConnected(true);
            nameTable.put(p.getName(),p);
            idTable.put(p.getObjectReference(),p);
            firePlayerConnected(new PlayerConnectionEvent(p));
            
        // Create a player disconnection updater
        } else if (directive.equals(DISCONNECT_DIRECTIVE)) {
            // Disconnected players stay in both tables, flagged not connected, so lookups still
            // return them. An unknown reference is ignored and fires no event.
            p = idTable.get(args[0]);
            if (p != null) {
                p.setConnected(false);
                firePlayerDisconnected(new PlayerConnectionEvent(p));
            }
        // Create a player initialization updater
        } else if (directive.equals(CONNECTED_PLAYERS_DIRECTIVE)) {
            // args[0] holds one [reference, name] array per player, and an empty list changes
            // nothing. Each player added fires its own connected event.
            Object[] players = (Object[])args[0];
            Object[] obj;
            for (int i = 0; i < players.length; i++) {
                obj = (Object[])players[i];
                p = new Player((String)obj[1],(ObjectReference)obj[0]);
                if (!us.equals(p)) {
                    p.setConnected(true);
                    nameTable.put(p.getName(),p);
                    idTable.put(p.getObjectReference(),p);
                    firePlayerConnected(new PlayerConnectionEvent(p));
                }
            }
        }
    }

    /**
     * Notifies all listeners of a player's disconnection.
     * 
     * @param e the event to send
     */
    void firePlayerDisconnected(PlayerConnectionEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // The listener array alternates class and listener, hence the step of two. Listeners run
        // on the thread handling the directive.
        for (int i = 0; i < listeners.length; i+=2) {
            if (listeners[i]==PlayerConnectionListener.class) {
                ((PlayerConnectionListener)listeners[i+1]).playerDisconnected(e);
            }
        }
    }

    /**
     * Notifies all listeners of a player's connection.
     * 
     * @param e the event to send
     */
    void firePlayerConnected(PlayerConnectionEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i+=2) {
            if (listeners[i]==PlayerConnectionListener.class) {
                ((PlayerConnectionListener)listeners[i+1]).playerConnected(e);
            }
        }
    }
    
    /**
     * Adds a listener to this instance which will be notified of changes in the
     * player connection database.
     * 
     * @param l the listener to add
     */
    public void addPlayerConnectionListener(PlayerConnectionListener l) {
        // The same listener added twice is stored twice and notified twice.
        listenerList.add(PlayerConnectionListener.class,l);
    }

    /**
     * Removes a given listener from this instance.
     * 
     * @param l the listener to remove
     */
    public void removePlayerConnectionListener(PlayerConnectionListener l) {
        listenerList.remove(PlayerConnectionListener.class,l);
    }
    
    /**
     * Assigns the specified player the label "us".  This method is used in the
     * event that communication messages for the current player are before the
     * corresponding connection message.
     * 
     * @param p the player to label
     */
    public void setPlayer(Player p) {
        // This only changes which entry a later connected-players list skips; both tables are left
        // as they are.
        us = p;
    }
    
    /**
     * Returns a reference to the player labled "us".
     * 
     * @return a reference to the player labled "us", or <code>null</code> if no
     * player is set
     */
    public Player getPlayer() {
        return us;
    }
}
