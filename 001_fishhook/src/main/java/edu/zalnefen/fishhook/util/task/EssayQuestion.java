/*
 * Essay question holding at most one free-text answer.
 */
package edu.zalnefen.fishhook.util.task;

public class EssayQuestion extends Question {
	private Answer myAnswer;
	
	public EssayQuestion() {
		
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
	public void setAnswer(String answer){
		Answer thisAnswer = new Answer();
		thisAnswer.setText(answer);
		myAnswer = thisAnswer;
	}
}
