package edu.zalnefen.fishhook.communication;

import java.util.concurrent.ThreadFactory;

/**
 * Simple worker thread factory with a name we can identify.
 *
 */
public class WorkerThreadFactory implements ThreadFactory {
	int i = 0;
	
	private String name = "WORKER";

	public WorkerThreadFactory() {
		this("WORKER");
	}
	
	public WorkerThreadFactory(String name){
		this.name = name;
	}
	
	public Thread newThread(Runnable command) {
		// Names run name0, name1 and so on, e.g. "WORKER0" with the default name.
		return new Thread(command,name+(i++));
	}

}
