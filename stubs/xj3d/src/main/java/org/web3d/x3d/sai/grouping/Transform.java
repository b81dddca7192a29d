/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.grouping;

import org.web3d.x3d.sai.X3DNode;

public interface Transform extends X3DNode {
	void setScale(float[] scale);
	void setTranslation(float[] translation);
	void setChildren(X3DNode[] children);
	void addChildren(X3DNode[] children);
	int getNumChildren();
}
