package edu.zalnefen.fishhook.util.conversation;

/**
 * One question in a Bot conversation, filled by the digester from XML.
 */
public class Question {
    private String id;
    private String text = "";
    private String answer = "";
    private String verbCall;
    /**
     * Unlike text and answer, narration starts as null, so getCurrentNarration can return null.
     */
    private String narration;
    
    /**
     * @return Returns the id.
     */
    public String getId () {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId (String id) {
        // Must be a numeric string, because Bot keys questions with Integer.valueOf.
        this.id = id;
    }
    /**
     * @return Returns the text.
     */
    public String getText () {
        return text;
    }
    /**
     * @param text The text to append.
     */
    public void setText (String text) {
        // Appends, so setting text twice concatenates the two strings.
        this.text = this.text + text;
    }
    /**
     * @return Returns the answer.
     */
    public String getAnswer () {
        return answer;
    }
    /**
     * @param answer The answer to append.
     */
    public void setAnswer (String answer) {
        this.answer = this.answer+answer;
    }
    /**
     * @return Returns the verbCall.
     */
    public String getVerbCall () {
        return verbCall;
    }
    /**
     * @param verbCall The verbCall to set.
     */
    public void setVerbCall (String verbCall) {
        // A null verb call means the bot just gives this question's answer.
        this.verbCall = verbCall;
    }
	/**
	 * @return Returns the narration.
	 */
	public String getNarration() {
		return narration;
	}
	/**
	 * @param narration The narration to set.
	 */
	public void setNarration(String narration) {
		this.narration = narration;
		System.out.println("Question.setNarration: " + narration);
		
	}
}
