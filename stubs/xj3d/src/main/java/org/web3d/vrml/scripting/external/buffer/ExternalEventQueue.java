/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.buffer;

import org.web3d.util.ErrorReporter;

/** Queue of SAI events for the event model; the stand-in delivers events itself. */
public class ExternalEventQueue {
	public ExternalEventQueue(ErrorReporter reporter) {
	}
}
