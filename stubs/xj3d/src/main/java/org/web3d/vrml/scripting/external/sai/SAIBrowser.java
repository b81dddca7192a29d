/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.sai;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.web3d.util.ErrorReporter;
import org.web3d.vrml.nodes.FrameStateManager;
import org.web3d.vrml.scripting.browser.X3DCommonBrowser;
import org.web3d.vrml.scripting.external.buffer.ExternalEventQueue;
import org.web3d.x3d.sai.BrowserEvent;
import org.web3d.x3d.sai.BrowserListener;
import org.web3d.x3d.sai.ExternalBrowser;
import org.web3d.x3d.sai.X3DScene;
import org.xj3d.core.eventmodel.RouteManager;

/** The SAI face of the browser: reads scenes and puts one in the world of the browser core. */
public class SAIBrowser implements ExternalBrowser {
	private final BrowserCore core;
	private final List<BrowserListener> listeners = new CopyOnWriteArrayList<BrowserListener>();

	public SAIBrowser(BrowserCore core, X3DCommonBrowser browser, RouteManager routes, FrameStateManager state,
			ExternalEventQueue queue, Object cursorManager, ErrorReporter reporter) {
		this.core = core;
	}

	/** Reads the X3D file at the first URL that opens; an unreadable file throws X3DException. */
	public X3DScene createX3DFromURL(String[] url) {
		return SAIScene.read(core, url);
	}

	/** Shows the scene, then tells each listener once, on the browser thread. */
	public void replaceWorld(X3DScene scene) {
		core.setWorld((SAIScene) scene);
		core.execute(() -> {
			// a copy: listeners may remove themselves while being told
			for (BrowserListener l : new ArrayList<BrowserListener>(listeners)) {
				l.browserChanged(new BrowserEvent(this));
			}
		});
	}

	/** Writes take effect at once, so an update needs no batching. */
	public void beginUpdate() {
	}

	public void endUpdate() {
	}

	public void addBrowserListener(BrowserListener listener) {
		listeners.add(listener);
	}

	public void removeBrowserListener(BrowserListener listener) {
		listeners.remove(listener);
	}
}
