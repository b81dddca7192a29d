package edu.zalnefen.fishhook.util.task;

/**
 * A question of a task, filled by the TaskDigester from the task XML. The subclasses say how an
 * answer is found; the answers the user chose are kept here.
 */
public abstract class Question {
	private String id;
	private String text;
	/**
	 * The user's answers; null until the user or a TASK directive sets them.
	 */
	private Answer[] myAnswer;

	/**
	 * @return the id, "1", "2", ... in the order the questions are asked
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the question text (HTML)
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @param id the answer id; questions with a single typed answer ignore it
	 * @return the answer, or null if there is none
	 */
	public abstract Answer getAnswer(String id);

	/**
	 * @return the answers the user chose, or null if none were set
	 */
	public Answer[] getMyAnswer() {
		return myAnswer;
	}

	/**
	 * @param myAnswer the answers the user chose
	 */
	public void setMyAnswer(Answer[] myAnswer) {
		this.myAnswer = myAnswer;
	}
}
