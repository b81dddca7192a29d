package edu.zalnefen.fishhook.communication;

/**
 * DirectiveWorker is a simple class that implements Runnable to process a single
 * directive. It does this by a simple call to the MooDirectiveDispatcher.
 */
public class DirectiveWorker implements Runnable {
	
	// Instance Variables
	private String directive;
	private Object[] args;
	
	// Static Variables
	private static MooDirectiveDispatcher comm = null;
	
	/**
	 * setDispatcher sets the static variable comm to the passed directive
	 * dispatcher. This value is used to designate where the directive should go. 
	 * @param dispatcher The directive dispatcher normally the communication interface
	 */
	public static synchronized void setDispatcher(MooDirectiveDispatcher dispatcher) {
		// comm is static, so every worker from every parser sends to the dispatcher set last. It
		// must be set before any worker runs.
		comm = dispatcher;
	}
	
	/**
	 * Constructor for DirectiveWorker takes a directive and an array of arguments.
	 * This information is then stored in the instance variables 
	 * @param directive The directive to be processed
	 * @param args The array of arguments 
	 */
	public DirectiveWorker(String directive, Object[] args) {
		this.directive = directive;
		this.args = args;
	}
	/**
	 * run() is the execute function for this class. When the thread is scheduled
	 * to run, this function will then feed the directive and arguments into the
	 * dispatcher
	 */
	public void run() {
		// Throws NullPointerException if setDispatcher was never called.
		comm.dispatchDirective(directive, args);
	}
}
