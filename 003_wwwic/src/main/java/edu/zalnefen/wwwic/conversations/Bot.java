package edu.zalnefen.wwwic.conversations;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.Response;

import java.util.Collection;
import java.util.Vector;

/**
 * Bot is a class that stores conversation bot data.
 */
class Bot {

    /* Data members */

    Vector playerChoices = new Vector();
    GenericChoice currentBotChoice;

    /**
     * returns the player choices that are current
     * @return current player choices
     */
    public Collection getCurrentPlayerChoices() {
        // Returns the live vector, so changes made by the caller also change this bot's choices.
        return playerChoices;
    }

    /**
     * returns the current bot response
     * @return bot response
     */
    public GenericChoice getCurrentBotChoice() {
        return currentBotChoice;
    }


    /**
     * Removes the player choices belonging to the response of the given choice
     */
    public void setPlayerChoice(GenericChoice playerChoice) {
        // Only removes choices here; the current bot choice is left unchanged.
        removePlayerChoices(playerChoice.getMyResponse());
    }

    /**
     * Sets current bot choice
     */
    public void setCurrentBotChoice(GenericChoice choice) {
        currentBotChoice = choice;
    }

    /**
     * Removes all player choices that correspond to a particular response
     * @param response
     */
    private void removePlayerChoices(Response response) {

        // Vector.remove shifts the later elements left, so i steps back after each removal.
        // Without that, the element right after each removed one would be skipped.
        for (int i = 0; i < playerChoices.size(); i++) {
            GenericChoice thisChoice = (GenericChoice) playerChoices.get(i);
            if (thisChoice.getMyResponse().equals(response)) {
                playerChoices.remove(i);
                i--;
            }
        }

    }

}
