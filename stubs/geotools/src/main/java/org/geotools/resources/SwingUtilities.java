/*
 * Stand-in for geotools' org.geotools.resources.SwingUtilities (not obtainable): only what the
 * client calls.
 */
package org.geotools.resources;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public final class SwingUtilities {
	private SwingUtilities() {
	}

	/**
	 * Runs the task on the event thread and waits for it; on the event thread itself it runs at
	 * once. Nothing checked is thrown: a failure of the task comes back unchecked.
	 */
	public static void invokeAndWait(Runnable task) {
		if (EventQueue.isDispatchThread()) {
			task.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(task);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
