/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.xj3d.core.eventmodel;

import org.xj3d.core.loading.ScriptLoader;

public interface ScriptManager {
	ScriptLoader getScriptLoader();
}
