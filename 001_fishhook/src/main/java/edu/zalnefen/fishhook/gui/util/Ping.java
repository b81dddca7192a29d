/*
 * Asks the MOO for a ping by subscribing to the PING directive and writing a do_ping request, then
 * starts a thread that waits five seconds. A PING reply sets gotPing and calls showMessage, which
 * unsubscribes; if no reply arrives in time, the thread calls showMessage itself, which also
 * unsubscribes.
 */
package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;

import javax.swing.SwingUtilities;

/**
 * This class pings the MOO.  It waits up to five seconds for the ping
 * to come back and then stops listening for the reply.
 */

public class Ping
    implements DirectiveProcessor
{
    private Thread t;
    
    private static final String DIRECTIVE = "PING";
    
    /**
     * Written by doPing and processDirective and read by PingThread, which runs on its own thread.
     */
    private volatile boolean gotPing = false;
    
    public synchronized void doPing() {
	gotPing = false;

	GameState state = GameState.getInstance();
	state.getCommunicator().subscribeDirective( this, DIRECTIVE );
	
	// Send MOO ping request
	state.getCommunicator().write( ";$g.client_utils:do_ping()" );
	t = new PingThread();
	t.start();
    }
    
    public synchronized void processDirective( String directive, Object[] args ) {
	if ( directive.equals( DIRECTIVE ) ) {
	    gotPing = true;
	    this.showMessage();
	}
    }
    
    private synchronized void showMessage() {
	if ( gotPing ) {
	    SwingUtilities.invokeLater( new Runnable() {
		    public void run() {
		    }
		}
				       );
	} else {
	    SwingUtilities.invokeLater( new Runnable() {
		    public void run() {
		    }
		}
				       );
	}
	GameState.getInstance().getCommunicator().unsubscribeDirective( this, DIRECTIVE );
    }
    
    private class PingThread
	extends Thread
    {
	/**
	 * If the reply came during the five-second sleep, this returns at once because showMessage has
	 * already run; an interrupt just ends the wait early.
	 */
	public synchronized void run() {
	    try {
		this.sleep( 5000 );
	    } catch ( InterruptedException e ) {
	    }
	    if ( gotPing ) {
		return;
	    }
	    showMessage();
	}
    }
}
