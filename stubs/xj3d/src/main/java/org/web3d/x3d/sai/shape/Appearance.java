/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.shape;

import org.web3d.x3d.sai.X3DNode;

public interface Appearance extends X3DNode {
	void setMaterial(X3DNode material);
	void setTexture(X3DNode texture);
	void setTextureTransform(X3DNode textureTransform);
}
