/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.shape;

import org.web3d.x3d.sai.X3DNode;

public interface Material extends X3DNode {
	void setDiffuseColor(float[] color);
	void setAmbientIntensity(float intensity);
	void setTransparency(float transparency);
}
