/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.xj3d.core.loading;

import org.web3d.vrml.scripting.ScriptEngine;

public interface ScriptLoader {
	void registerScriptingEngine(ScriptEngine engine);
}
