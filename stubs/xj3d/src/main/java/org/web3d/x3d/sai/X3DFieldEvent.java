/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.x3d.sai;

import java.util.EventObject;

/** Sent to a field's listeners when the browser writes the field; the source is the field. */
public class X3DFieldEvent extends EventObject {
	public X3DFieldEvent(Object field) {
		super(field);
	}
}
