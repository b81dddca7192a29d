/*
 * Holds a player response that offers several choices. addChoice links each choice back to this
 * response and appends it in order, while setSelectedChoice records the pick. getText returns
 * null, so choice text comes from the choices themselves.
 */
package edu.zalnefen.wwwic.conversations.responses.player;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.PlayerResponse;

import java.util.Collection;
import java.util.Vector;

public class MultipleChoicePlayerResponse implements PlayerResponse {

    /**
     * getChoices hands out this same vector, so changes made by callers show up here.
     */
    Vector choices = new Vector();
    GenericChoice myChoice;
    int id;

    public MultipleChoicePlayerResponse(){
    }

    public MultipleChoicePlayerResponse(int id) {
        this.id = id;
    }

    public Collection getChoices() {
        return choices;
    }

    public int getId() {
        return this.id;
    }

    public String getText() {
        return null;
    }

    /**
     * Not checked against the choices list; any choice, or null, can be stored.
     */
    public void setSelectedChoice(GenericChoice choice) {
        this.myChoice = choice;
    }

    public void addChoice(GenericChoice choice){
        choice.setMyResponse(this);
        choices.add(choice);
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
