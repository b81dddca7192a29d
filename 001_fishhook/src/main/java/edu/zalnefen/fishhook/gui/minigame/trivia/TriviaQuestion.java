package edu.zalnefen.fishhook.gui.minigame.trivia;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;

import java.util.Vector;

/**
 * Contains logic for the trivia question.
 */
public class TriviaQuestion {

	/** The number of this question. */
	private int questionNumber;

	/** The text of the question. */
	private String questionText;

	/** The text of the answer choices. */
	private Vector<String> answerText = new Vector<String>();

	/** The frame we'll be displaying. */
	private TriviaFrame frame;

	/** The object number to send answers to. */
	private String objectNumber;

	/** Object for communication with server */
	private MooCommunicationInterface communicator;

	/** Constructor. */
	public TriviaQuestion() {
		// The communicator is captured once, and a single frame is reused for every question.
		communicator = GameState.getInstance().getCommunicator();
		frame = new TriviaFrame( this );
	}

	/** Call to update the trivia frame with our current question. */
	public void updateTriviaFrame() {
		// Contents are updated before centering so the frame is centered at its new size.
		frame.updateContents();
		frame.setLocationRelativeTo( null );
		frame.setVisible( true );
	}

	/**
	 * Sends the user's answer to the server.
	 * 
	 * @param answerChoice
	 *            The user's chosen answer.
	 */
	public void sendAnswer( String answerChoice, float comfortLevel ) {
		// Sends, for example, "send_answer B 0.5 to #123". The '#' is added here, so objectNumber
		// is stored without it. A confidence of 1 prints as 1.0.
		communicator.write( "send_answer " + answerChoice + " " + comfortLevel
				+ " to #" + objectNumber );
		// The frame is only hidden, never disposed, so the next question reuses it.
		frame.setVisible( false );
	}

	/** @return The question number. */
	public int getQuestionNumber() {
		return questionNumber;
	}

	/** @return The question text. */
	public String getQuestionText() {
		return questionText;
	}

	/**
	 * Returns the text of an answer.
	 * 
	 * @param answerNumber
	 *            The answer to return text for.
	 * @return The answer text.
	 */
	public String getAnswerText( int answerNumber ) {
		// Zero-based index; an index at or past getNumberOfAnswers() throws.
		return answerText.get( answerNumber );
	}

	/**
	 * Sets the question's number.
	 * 
	 * @param questionNumber
	 *            The question's number.
	 */
	public void setQuestionNumber( int questionNumber ) {
		this.questionNumber = questionNumber;
	}

	/**
	 * Sets the question's text.
	 * 
	 * @param questionText
	 *            The question's text.
	 */
	public void setQuestionText( String questionText ) {
		this.questionText = questionText;
	}

	/**
	 * Adds one answer choice to this question's answers.
	 * 
	 * @param newAnswerText
	 */
	public void addAnswerText( String newAnswerText ) {
		answerText.add( newAnswerText );
	}

	/** @return The number of answer choices this question has. */
	public int getNumberOfAnswers() {
		return answerText.size();
	}

	/**
	 * Sets the object number to send answers to.
	 * 
	 * @param objectNumber
	 *            The object number to send answers to.
	 */
	public void setObjectNumber( String objectNumber ) {
		this.objectNumber = objectNumber;
	}

	public void setTitle( String title ) {
		frame.setTitle( title );
	}

	public void resetAnswers() {
		// Replaces the list instead of clearing it.
		answerText = null;
		answerText = new Vector<String>();
	}

	public void dispose() {
		if ( frame != null ) {
			frame.dispose();
		}
	}
}
