/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.util;

/** The shared error reporter; the stand-in reports nothing through it. */
public class DefaultErrorReporter implements ErrorReporter {
	private static final DefaultErrorReporter instance = new DefaultErrorReporter();

	public static ErrorReporter getDefaultReporter() {
		return instance;
	}
}
