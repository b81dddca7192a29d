/*
 * Shows one stopwatch window. It is made on first use with this action's id, then reused, brought
 * to the front and un-minimized.
 */
package edu.zalnefen.fishhook.util.action;

import javax.swing.JFrame;

public class Stopwatch extends Action {
	StopwatchFrame frame;

	@Override
	public void execute() {
		if (frame == null) {
			frame = new StopwatchFrame();
			frame.setId(getId());
		}
		frame.setVisible(true);
		frame.toFront();

		//Opens the stopwatch 
		int state = frame.getExtendedState();
		state &= ~JFrame.ICONIFIED;
		frame.setExtendedState(state);
	}
}
