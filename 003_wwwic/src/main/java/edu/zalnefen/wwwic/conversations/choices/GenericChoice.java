package edu.zalnefen.wwwic.conversations.choices;

import edu.zalnefen.wwwic.conversations.responses.Response;

/**
 * A single choice belonging to a response
 */
public class GenericChoice {
    /**
     * Human readable text that represents a choice
     */
    String choiceText;

    /**
     * Verb call that represent the choice in the verb context. EX "how are you"
     */
    String verbCall;

    /* Identification number of this particular choice */
    int id;

    /* This is the response that the choice belongs to. */
    Response myResponse;

    /**
     * The digester creates choices through this no-argument constructor and then fills them
     * through the setters.
     */
    public GenericChoice() {
    }

    /**
     * Creates a choice with the given text, id and owning response
     *
     * @param initialText
     * @param id
     * @param response
     */

    public GenericChoice(String initialText, int id, Response response) {
        // verbCall stays null when a choice is built this way.
        this.choiceText = initialText;
        this.id = id;
        myResponse = response;
    }

    /**
     * @return Returns the myResponse.
     */
    public Response getMyResponse() {
        return myResponse;
    }

    /**
     * @param myResponse The myResponse to set.
     */
    public void setMyResponse(Response myResponse) {
        // ConversationLoader removes player choices by comparing this owner with equals, so it
        // must be the response the choice was parsed under.
        this.myResponse = myResponse;
    }

    /**
     * Returns human readable text of the Choice
     *
     * @return human readable text of the Choice
     */
    @Override
    public String toString() {
        // Returns null when no text has been set.
        return getText();
    }


    /**
     * Returns human readable text of the Choice
     *
     * @return human readable text of the Choice
     */
    public String getText() {
        return choiceText;
    }

    /**
     * drop in value for choice text
     *
     * @param text
     */
    public void setText(String text) {
        // The digester writes the "text" and "verbCall" properties through these setters, so
        // renaming a setter breaks the XML mapping.
        this.choiceText = text;
    }


    /**
     * sets the verb call for this Choice
     *
     * @param verbCall
     */
    public void setVerbCall(String verbCall) {
        this.verbCall = verbCall;
    }


    /**
     * returns the verb call for this Choice
     *
     * @return verb call literal
     */
    public String getVerbCall() {
        return verbCall;
    }


    /**
     * gets the id of this Choice
     *
     * @return int  id
     */
    public int getId() {
        return id;
    }


    /**
     * sets the id for this Choice
     *
     * @param id The id to set.
     */
    public void setId(int id) {
        // ConversationLoader keys its choice table by this id when it loads. Changing the id
        // afterwards does not move the table entry.
        this.id = id;
    }
}
