/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.rendering;

import org.web3d.x3d.sai.X3DNode;

public interface IndexedLineSet extends X3DNode {
	void setCoord(X3DNode coord);
}
