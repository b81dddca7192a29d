/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.xj3d.core.loading;

/** The content loader; the stand-in loads everything at once, so nothing ever waits. */
public class LoaderThreadPool {
	private static final LoaderThreadPool instance = new LoaderThreadPool();
	private final WaitingList waitingList = new WaitingList();

	public static LoaderThreadPool getLoaderThreadPool() {
		return instance;
	}

	public WaitingList getWaitingList() {
		return waitingList;
	}

	/** Content still waiting to load: always none. */
	public static class WaitingList {
		public int size() {
			return 0;
		}

		public Object getNext() {
			return null;
		}
	}
}
