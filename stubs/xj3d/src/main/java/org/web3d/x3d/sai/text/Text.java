/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai.text;

import org.web3d.x3d.sai.X3DNode;

public interface Text extends X3DNode {
	void setString(String[] string);
}
