/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting;

import org.web3d.util.ErrorReporter;

public interface ScriptEngine {
	void setErrorReporter(ErrorReporter reporter);
}
