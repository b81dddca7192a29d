/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.pickingsensor;

import org.web3d.x3d.sai.X3DNode;

public interface LinePicker extends X3DNode {
	X3DNode getPickingGeometry();
}
