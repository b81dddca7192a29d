package edu.zalnefen.fishhook.communication;

/**
 * Connection to a MOO server that also dispatches directives.
 */
public interface MooCommunicationInterface extends MooDirectiveDispatcher {

	public void write(String message);
	
	public boolean connect();
	
	public void close();
	
	public boolean isConnected();
	
}
