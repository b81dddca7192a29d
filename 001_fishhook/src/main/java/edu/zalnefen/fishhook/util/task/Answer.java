package edu.zalnefen.fishhook.util.task;

/**
 * One answer of a task question. A multiple-choice option comes from the task XML with its id and
 * text; a typed essay or short answer is wrapped in an Answer with only its text.
 */
public class Answer {
	private String id;
	private String text;

	public Answer() {

	}

	/**
	 * @return the id, the key of the answer in its question and the number sent to the server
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
	 * @return the text shown for the answer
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
	 * The text, as shown in the answer panels and sent in send_log_book.
	 */
	public String toString() {
		return text;
	}
}
