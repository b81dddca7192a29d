package edu.zalnefen.wwwic.conversations.responses;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;

import java.util.Collection;

/**
 * A response is generated from the bot to the player and vice versa.
 */
public interface Response {

    /**
     * Returns the choices of this response
     */
    public Collection getChoices();

    /**
     * Returns the choice that was selected in this response
     */
    public GenericChoice getSelectedChoice();

    /**
     * Returns the response id number.  Contained with the response.
     */
    public int getId();

    /**
     * Sets the response id number
     */
    public void setId(int id);

    /**
     * Adds a choice to this response
     */
    public void addChoice(GenericChoice choice);
}
