/*
 * Player response holding at most one choice. Each addChoice replaces the earlier one and links it
 * back, and both the text and the selected choice come from it.
 */
package edu.zalnefen.wwwic.conversations.responses.player;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.PlayerResponse;

import java.util.Collection;
import java.util.Vector;

public class SinglePlayerResponse implements PlayerResponse{
    GenericChoice myChoice;
    int id;
    public SinglePlayerResponse(){
    }

    public SinglePlayerResponse(int id) {
        this.id = id;
    }

	public String getText() {
		// Throws NullPointerException until addChoice has been called.
		return myChoice.getText();
	}

	public Collection getChoices() {
		// A new one-element vector on each call; before addChoice its single element is null.
		Vector retval = new Vector();
		retval.add(myChoice);
		return retval;
	}

	public int getId() {
		return id;
	}

	public void addChoice(GenericChoice choice){
		choice.setMyResponse(this);
		myChoice = choice;
	}

	public GenericChoice getSelectedChoice() {
		return myChoice;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}
}
