package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Shows GridApplet in a frame, doing an applet host's part: init and start when the frame opens,
 * stop and destroy when it is closed.
 */
public class GridAppletExample {
	public static void main(String[] args) {
		final GridApplet applet = new GridApplet();
		JFrame frame = new JFrame("Aqua Survivor!");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Listeners run before the close operation exits.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
			}
		});
		frame.add(applet);
		applet.init();
		// A page gives an applet its size: here the board's full height, 90 + 13 * 45 = 675, and
		// room below it, as GridBoard.main gives its frame.
		applet.setPreferredSize(new Dimension(applet.getPreferredSize().width, 700));
		frame.pack();
		frame.setResizable(false);
		frame.setVisible(true);
		applet.start();
	}
}
