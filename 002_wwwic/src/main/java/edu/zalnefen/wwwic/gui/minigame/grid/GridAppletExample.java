package edu.zalnefen.wwwic.gui.minigame.grid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Shows GridApplet in a frame, doing an applet host's part: init and start when the frame opens,
 * stop and destroy when it is closed.
 */
public class GridAppletExample {
	public static void main(String[] args)
	{
		final GridApplet applet = new GridApplet();
		JFrame frame = new JFrame("Learning Significant Digits");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Listeners run before the close operation exits.
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
			}
		});
		frame.add(applet);
		applet.init();
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}
}
