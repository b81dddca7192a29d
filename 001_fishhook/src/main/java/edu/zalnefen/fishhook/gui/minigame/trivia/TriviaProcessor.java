package edu.zalnefen.fishhook.gui.minigame.trivia;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.ObjectReference;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class creates a question frame based on the directives it receives
 */
public class TriviaProcessor implements DirectiveProcessor {

	public static final String DIRECTIVE = "TRIVIA";

	public static final String YESNO_DIRECTIVE = "YESNO";

	TriviaQuestion m_TriviaQuestion;

	/**
	 * m_TriviaQuestion is null until this queued runnable runs on the event thread, so a TRIVIA
	 * directive processed before then has no question to fill.
	 */
	public TriviaProcessor() {
		// Because Swing-related creation needs to be executed on the
		// event-dispatching thread...
		SwingUtilities.invokeLater( new Runnable() {

			public void run() {
				m_TriviaQuestion = new TriviaQuestion();
			}
		} );
	}

	/**
	 * Processes the received directives.
	 * 
	 * Message syntax: TRIVIA OBJECTNUM QUESTIONNUM QUESTIONTEXT ANSWER1TEXT
	 * ANSWER2TEXT... ANSWERNTEXT
	 * 
	 * "TRIVIA OBJECTNUM MESSAGE" only shows MESSAGE in a message dialog.
	 */
	public void processDirective( String directive, Object[] args ) {
		if ( directive.equals( DIRECTIVE ) ) {
			// More than two args is a question: args[0] is the object number (String), args[1] the
			// question number (Integer), args[2] the text, and args[3] onward the answers. With
			// two or fewer args, only args[1] is shown as a message.
			if ( args.length > 2 ) {
				m_TriviaQuestion.setObjectNumber( (String)args[ 0 ] );
				m_TriviaQuestion.setQuestionNumber( (Integer)args[ 1 ] );
				m_TriviaQuestion.setQuestionText( (String)args[ 2 ] );
				// Cleared before adding, so answers from the previous question never carry over.
				m_TriviaQuestion.resetAnswers();

				for ( int i = 3; i < args.length; ++i ) {
					m_TriviaQuestion.addAnswerText( (String)args[ i ] );
				}
				m_TriviaQuestion.updateTriviaFrame();
			} else {
				// In this case, we are just popping up a message dialog.
				final String message = (String)args[ 1 ];
				// Queued on the event thread, so this method returns without waiting for the
				// dialog.
				SwingUtilities.invokeLater( new Runnable() {

					public void run() {
						JOptionPane.showMessageDialog(
								(JFrame)BrowserPanel.getInstance()
										.getTopLevelAncestor(), message,
								"Message", JOptionPane.INFORMATION_MESSAGE );
					}
				} );
			}
		} else if ( directive.equals( YESNO_DIRECTIVE ) ) {
			YesNoDialog dialog;

			// args[0] must be an ObjectReference, args[1] the title and args[2] the message.
			// Custom button labels are used only with five or more args; with exactly four,
			// args[3] is ignored.
			if ( args.length > 4 ) {
				dialog = new YesNoDialog( ( (ObjectReference)args[ 0 ] )
						.toString(), (String)args[ 1 ], (String)args[ 2 ],
						(String)args[ 3 ], (String)args[ 4 ] );
			} else {
				dialog = new YesNoDialog( ( (ObjectReference)args[ 0 ] )
						.toString(), (String)args[ 1 ], (String)args[ 2 ] );
			}

			// The option pane is modal, so this call blocks until the user answers.
			dialog.showDialog();

		}
	}
}
