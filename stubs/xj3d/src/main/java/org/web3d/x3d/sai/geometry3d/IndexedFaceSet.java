/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.geometry3d;

import org.web3d.x3d.sai.X3DNode;

public interface IndexedFaceSet extends X3DNode {
	void setColorPerVertex(boolean colorPerVertex);
	void setCreaseAngle(float angle);
	void setNormalPerVertex(boolean normalPerVertex);
	void setSolid(boolean solid);
	void setCoord(X3DNode coord);
	void setTexCoord(X3DNode texCoord);
	void setCoordIndex(int[] index);
	void setTexCoordIndex(int[] index);
}
