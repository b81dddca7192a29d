/*
 * Blocks a caller in waitForInit until two readiness signals have arrived. Slot 1 is set by the
 * browser's first change event and slot 0 by a markReadyAndCheck(0) call. Both slots are then
 * reset, so each wait needs fresh signals.
 */
package edu.zalnefen.fishhook.gui.x3d;

import edu.zalnefen.fishhook.util.object.ObjectCache;

import org.apache.log4j.Logger;
import org.web3d.x3d.sai.BrowserEvent;
import org.web3d.x3d.sai.BrowserListener;
import org.web3d.x3d.sai.ExternalBrowser;

public class SAIWaitForBrowserInit implements BrowserListener{
	ExternalBrowser theBrowser;
	private static Logger log = Logger.getLogger(SAIWaitForBrowserInit.class);
	
	public SAIWaitForBrowserInit(ExternalBrowser b)
	{
		theBrowser = b;
		theBrowser.addBrowserListener(this);
		ObjectCache.getInstance().addObjectListListener(this);
	}
	
	public void browserChanged(BrowserEvent evt)
	{
		// Deregisters so only the first browser change counts.
		theBrowser.removeBrowserListener(this);
		markReadyAndCheck(1);
		ObjectCache.getInstance().browserChanged();
	}
	
	/**
	 * Slot 1 is set by browserChanged; slot 0 by another caller of markReadyAndCheck.
	 */
	private int[] ready = new int[2];
	
	/**
	 * whichReady must be 0 or 1; repeating a signal changes nothing.
	 */
	public synchronized void markReadyAndCheck(final int whichReady)
	{
		ready[whichReady]=1;
		log.info("ObjectListReady? 0:"+ready[0]+" 1:"+ready[1]);
		if(ready[0] == 1 && ready[1] == 1)
			notifyAll();
	}

	public void waitForInit()
	{
		synchronized(this)
		{
			// The loop rechecks after any wakeup, and an interrupt is only printed before waiting
			// resumes.
			while (ready[0] == 0 || ready[1] == 0)
			{
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			ready[0]=0;
			ready[1]=0;
		}
	}
}
