/*
 * Stand-in for the Cortado movie player (not obtainable): only what the client calls.
 */
package com.fluendo.player;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** The movie player as a plain label naming the movie it was given; it plays nothing. */
public class Cortado extends JLabel {
	public Cortado() {
		super("", SwingConstants.CENTER);
	}

	/** Only "url" is shown. */
	public void setParam(String name, String value) {
		if (name.equals("url")) {
			setText("Movie (no player in this build): " + value);
		}
	}

	public void init() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void addCleanupListener(CleanupListener listener) {
	}
}
