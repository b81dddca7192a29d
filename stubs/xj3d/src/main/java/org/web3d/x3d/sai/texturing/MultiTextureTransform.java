/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.texturing;

import org.web3d.x3d.sai.X3DNode;

public interface MultiTextureTransform extends X3DNode {
	void setTextureTransform(X3DNode[] textureTransform);
}
