/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

/** Thrown when a scene has no node by the name asked for. */
public class InvalidNodeException extends X3DException {
	public InvalidNodeException(String message) {
		super(message);
	}
}
