package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.util.PlayerMessageLog;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * This class presents a window that will display the game's output stream 
 * and an interface for sending commands to the MOO.
 * 
 */
public class MooTextInternalFrame extends JInternalFrame {
	private MooTextPanel mooPanel;

	/**
	 * Creates a new instance of <code>MooTextInternalFrame</code>.
	 * 
	 * @param messageLog the player message log
	 */
	public MooTextInternalFrame(PlayerMessageLog messageLog) {
		// The arguments make the frame resizable, closable and iconifiable, but not maximizable.
		super("Chat Window", true, true, false, true);
		init(messageLog);
	}

	/**
	 * Initializes the frame's contents.
	 * 
	 * @param messageLog the player message log
	 */
	private void init(PlayerMessageLog messageLog) {
		mooPanel = new MooTextPanel(messageLog);

		getContentPane().add(
				new JScrollPane(mooPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));

		// Closing only hides the frame, so the panel and its registration with the message log
		// stay in place for reopening.
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		setVisible(true);
		pack();
	}

	/**
	 * Enables the command button on the MOO text panel.
	 */
	public void enableCommandButton() {
		// Shows the command toggle for players whose wizard status was not known when the panel
		// was built.
		mooPanel.enableCommandButton();
	}
	
}
