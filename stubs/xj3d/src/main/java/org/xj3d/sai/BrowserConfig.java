/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.xj3d.sai;

/** Settings for a new browser panel; the flat stand-in view draws the same at any quality. */
public class BrowserConfig {
	public String primitiveQuality = "medium";
	public String textureQuality = "medium";
}
