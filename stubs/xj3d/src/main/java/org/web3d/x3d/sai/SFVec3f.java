/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

public interface SFVec3f extends X3DField {
	void getValue(float[] value);
	void setValue(float[] value);
}
