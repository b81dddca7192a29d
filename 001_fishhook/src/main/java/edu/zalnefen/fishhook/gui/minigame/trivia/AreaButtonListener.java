package edu.zalnefen.fishhook.gui.minigame.trivia;

import java.awt.Point;

/**
 * A listener interface for the TriviaFrame which passes on button events to a
 * TriviaQuestion.
 */
public interface AreaButtonListener {

	/** Called when an answer button is clicked. */
	public void buttonClicked( String answerChoice, Point position );
}
