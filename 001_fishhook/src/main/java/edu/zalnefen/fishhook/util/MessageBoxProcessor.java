package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows a message from the server in an information dialog. The directive is
 * #MESSAGE|"title"|"text"|.
 */
public class MessageBoxProcessor implements DirectiveProcessor {

	/**
	 * Matched against the incoming directive name.
	 */
	public static final String DIRECTIVE = "MESSAGE";

	/**
	 * @see edu.zalnefen.fishhook.communication.DirectiveProcessor#processDirective(java.lang.String,
	 *      java.lang.Object[])
	 */
	public void processDirective(String directive, Object[] args) {
		if (directive.equals(DIRECTIVE)) {
			// args[0] is the title and args[1] the text.
			final String title = (String) args[0];
			final String message = (String) args[1];
			// Queued on the event thread, so later directives are not held up by the dialog.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}
	}
}
