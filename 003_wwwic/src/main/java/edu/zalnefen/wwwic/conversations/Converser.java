package edu.zalnefen.wwwic.conversations;

/**
 * Makes bot do things
 */

public interface Converser {

    // starts the conversation
    public abstract void startConversation();

    /**
     * Takes no arguments; each implementation decides which choice is made.
     */
    public abstract void makeChoice();

    // loads the conversations
    public abstract void loadConversations();

}
