package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.gui.pebble.PebbleViewer;
import edu.zalnefen.fishhook.util.compositions.CompositionCache;

import javax.swing.JFrame;

/**
 * Gathers a sample of pebbles and shows them in the pebble viewer. The sample is drawn once, from
 * one area of the compositions file, when the tool is first used.
 */
public class GatherPebblesTool extends Action {
	/**
	 * Created on the first execute and reused after that.
	 */
	PebbleViewer viewer;

	@Override
	public void execute() {
		if (viewer == null) {
			// Loading the compositions fills the shared PebbleSample the viewer draws.
			CompositionCache.getInstance();
			viewer = new PebbleViewer();
		}
		viewer.setVisible(true);
		viewer.toFront();

		int state = viewer.getExtendedState();
		state &= ~JFrame.ICONIFIED;
		viewer.setExtendedState(state);
	}
}
