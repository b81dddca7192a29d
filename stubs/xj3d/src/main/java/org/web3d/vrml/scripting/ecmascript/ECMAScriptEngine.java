/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.ecmascript;

import org.web3d.vrml.nodes.FrameStateManager;
import org.web3d.vrml.scripting.external.sai.BrowserCore;
import org.xj3d.core.eventmodel.RouteManager;
import org.xj3d.core.eventmodel.ViewpointManager;
import org.xj3d.core.loading.WorldLoaderManager;
import org.web3d.util.ErrorReporter;
import org.web3d.vrml.scripting.ScriptEngine;

/** The ECMAScript script engine; the stand-in runs no scripts. */
public class ECMAScriptEngine implements ScriptEngine {
	public ECMAScriptEngine(BrowserCore core, ViewpointManager viewpoints, RouteManager routes, FrameStateManager state, WorldLoaderManager loader) {
	}

	public void setErrorReporter(ErrorReporter reporter) {
	}
}
