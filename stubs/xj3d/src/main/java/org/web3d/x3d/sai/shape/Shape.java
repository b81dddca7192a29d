/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.shape;

import org.web3d.x3d.sai.X3DNode;

public interface Shape extends X3DNode {
	void setGeometry(X3DNode geometry);
	void setAppearance(X3DNode appearance);
}
