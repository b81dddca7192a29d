/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

public interface X3DScene {
	X3DNode[] getRootNodes();
	X3DNode getNamedNode(String name);
	X3DNode createNode(String type);
	X3DRoute[] getRoutes();
	X3DRoute addRoute(X3DNode fromNode, String fromField, X3DNode toNode, String toField);
	void addRootNode(X3DNode node);
}
