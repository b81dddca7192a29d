/*
 * Short answer question holding at most one text answer.
 */
package edu.zalnefen.fishhook.util.task;

public class ShortAnswerQuestion extends Question {
	private Answer myAnswer;
	
	public ShortAnswerQuestion() {
		
	}
	
	/**
	 * The id is ignored; null before setAnswer.
	 */
	public Answer getAnswer(String id)
	{
		return myAnswer;
	}
	
	/**
	 * Each call replaces the previous answer.
	 */
	public void setAnswer(String text){
		Answer thisAnswer = new Answer();
		thisAnswer.setText(text);
		myAnswer = thisAnswer;
	}
}
