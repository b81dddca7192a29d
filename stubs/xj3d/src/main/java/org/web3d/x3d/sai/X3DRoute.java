/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

public interface X3DRoute {
	X3DNode getSourceNode();
	String getSourceField();
	X3DNode getDestinationNode();
	String getDestinationField();
}
