package edu.zalnefen.fishhook.gui.x3d;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import org.web3d.vrml.scripting.external.sai.BrowserCore;
import org.web3d.vrml.scripting.external.sai.BrowserView;
import org.xj3d.sai.BrowserConfig;

/**
 * The panel that holds the browser's drawing surface at its centre. Subclasses build the SAI
 * browser from the protected parts: the canvas with its managers, the browser core (universe)
 * and the cursor manager (acm).
 */
public class CursorBrowserJPanel extends JPanel {
	protected BrowserView mainCanvas;
	protected BrowserCore universe;
	/** Handed on to the SAI browser; the canvas sets its own cursors, so there is none. */
	protected Object acm;

	/**
	 * The renderer stand-in draws flat, so the quality settings in parameters change nothing.
	 */
	public CursorBrowserJPanel(BrowserConfig parameters) {
		super(new BorderLayout());
		universe = new BrowserCore();
		mainCanvas = new BrowserView(universe);
		add(mainCanvas, BorderLayout.CENTER);
	}

	/**
	 * The component that draws the world and takes the keyboard and mouse.
	 */
	public Component getGLCanvas() {
		return mainCanvas;
	}
}
