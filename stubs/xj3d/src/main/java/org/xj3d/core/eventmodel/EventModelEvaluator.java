/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.xj3d.core.eventmodel;

import org.web3d.vrml.scripting.external.buffer.ExternalEventQueue;

public interface EventModelEvaluator {
	void addExternalView(ExternalEventQueue queue);
}
