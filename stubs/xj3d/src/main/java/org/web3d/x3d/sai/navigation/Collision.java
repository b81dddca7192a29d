/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.navigation;

import org.web3d.x3d.sai.X3DNode;

public interface Collision extends X3DNode {
	void setCollide(boolean collide);
	void setChildren(X3DNode[] children);
}
