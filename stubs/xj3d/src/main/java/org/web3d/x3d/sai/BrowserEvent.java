/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

import java.util.EventObject;

/** Sent to browser listeners once a new world has replaced the old one. */
public class BrowserEvent extends EventObject {
	public BrowserEvent(Object browser) {
		super(browser);
	}
}
