/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

public interface MFNode extends MField {
	void getValue(X3DNode[] value);
	X3DNode get1Value(int index);
	void setValue(int size, X3DNode[] value);
}
