package edu.zalnefen.fishhook.gui.minigame.trivia;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class displays a Yes/No dialog to the user and sends the response back
 * to the server.
 */
public class YesNoDialog {

	/**
	 * objNum is inserted verbatim into the reply command, with no '#' added.
	 */
	String objNum;

	String title;

	String message;

	String yesOptionText;

	String noOptionText;

	private MooCommunicationInterface communicator;

	/**
	 * Constructor called if the user only wants a Yes/No dialog.
	 */
	public YesNoDialog( String objNum, String title, String message ) {
		communicator = GameState.getInstance().getCommunicator();
		this.objNum = objNum;
		this.title = title;
		this.message = message;
	}

	/**
	 * Constructor called if the user wants to provide Yes/No options.
	 */
	public YesNoDialog( String objNum, String title, String message,
			String yesOptionText, String noOptionText ) {
		this( objNum, title, message );
		this.yesOptionText = yesOptionText;
		this.noOptionText = noOptionText;
	}

	/**
	 * Displays the dialog and sends the result back to the server.
	 */
	public void showDialog() {
		int result;

		// Custom labels are used only when yesOptionText is non-null; otherwise the standard
		// Yes/No buttons appear.
		if ( yesOptionText == null ) {
			result = JOptionPane
					.showConfirmDialog( (JFrame)BrowserPanel.getInstance()
							.getTopLevelAncestor(), message, title,
							JOptionPane.YES_NO_OPTION );
		} else {
			// The yes label comes first, so choosing it returns index 0, which equals YES_OPTION.
			Object[] options = { yesOptionText, noOptionText };
			result = JOptionPane.showOptionDialog(
					(JFrame)BrowserPanel.getInstance().getTopLevelAncestor(),
					message, title, JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[ 0 ] );
		}
		performAction( result );
	}

	private void performAction( int result ) {
		// Anything but yes, including closing the dialog, is sent to the server as "no".
		if ( result == JOptionPane.YES_OPTION ) {
			communicator.write( "answer yes to " + objNum );
		} else {
			communicator.write( "answer no to " + objNum );
		}
	}
}
