/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

/** Any error the browser reports; unchecked. */
public class X3DException extends RuntimeException {
	public X3DException(String message) {
		super(message);
	}
}
