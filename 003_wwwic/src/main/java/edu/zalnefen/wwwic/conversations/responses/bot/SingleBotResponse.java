package edu.zalnefen.wwwic.conversations.responses.bot;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.BotResponse;

import java.util.Collection;
import java.util.Vector;

/**
 * This class represents a bot response holding a single choice.
 */
public class SingleBotResponse implements BotResponse {

    GenericChoice myChoice;

    int id;

    /**
     * The digester needs this constructor; the id is then set from the element's attributes.
     */
    public SingleBotResponse() {

    }

    public SingleBotResponse(int id) {
        this.id = id;
    }

    /**
     * Returns human readable text that callign functions can display.
     *
     * @return human readable text
     */
    public String getText() {
        // Requires a choice to have been added first.
        return myChoice.getText();
    }

    /**
     * Returns the choice of this response as a collection
     *
     * @return
     */
    public Collection getChoices() {
        // Builds a new one-element vector on each call. Changing it does not change this response,
        // and it holds null if no choice was added.
        Vector retval = new Vector();
        retval.add(myChoice);
        return retval;
    }

    /**
     * Returns the response id number.  Contained with the response.
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the Generic Choice of this response
     *
     * @param choice
     */
    public void addChoice(GenericChoice choice) {
        // The back link lets ConversationLoader match this choice to its response. A second call
        // replaces the earlier choice.
        choice.setMyResponse(this);
        myChoice = choice;
    }

    /**
     * Returns the choice that was selected in this response
     *
     * @return
     */
    public GenericChoice getSelectedChoice() {
        // With only one choice, that choice is always the selected one.
        return myChoice;
    }

    /**
     * sets the Id for this Bot Response
     *
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }
}
