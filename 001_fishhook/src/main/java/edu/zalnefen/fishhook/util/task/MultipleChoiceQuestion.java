/*
 * Multiple choice question whose answers are kept by answer id.
 */
package edu.zalnefen.fishhook.util.task;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MultipleChoiceQuestion extends Question {
	/**
	 * Adding an answer with an existing id replaces the earlier one.
	 */
	private Hashtable<String, Answer> answers = new Hashtable<String, Answer>();
	
	public MultipleChoiceQuestion() {
		
	}
	
	public void addAnswer(Answer answer) {
	    answers.put(answer.getId(), answer);
	}
	
	public Answer getAnswer(String id)
	{
		return answers.get(id);
	}
	
	/**
	 * Copies into a new Vector, so callers can change it without touching this question; order
	 * follows the Hashtable and is unspecified.
	 */
	public Vector<Answer> getAnswers()
	{
		Vector<Answer> v = new Vector<Answer>();

		Enumeration<Answer> answerList = answers.elements();
		while (answerList.hasMoreElements())
		{
			Answer a = answerList.nextElement();
			v.add(a);
		}
		return v;
	}
	
	
}
