package edu.zalnefen.fishhook.util.conversation;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.wwwic.conversations.ConversationLoader;
import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.PlayerResponse;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A Bot whose questions, answers and history come from a ConversationLoader. The Question table
 * inherited from Bot is not used.
 */
public class NewBot extends Bot {
    ConversationLoader loader = new ConversationLoader();
    /**
     * These fields hide Bot's fields. Every accessor below is overridden so that only these copies
     * are read and written.
     */
    private String id;
    private String name;
    private String intro = "";	// static text to show at the beginning of the dialogue
    private String narration = "";
    private boolean talking = false;
    private boolean closed = false;
    
    @Override
	public boolean equals(Object obj) {
    	if (obj instanceof Bot && this.getId().equals(((Bot)obj).getId()))
    	    return true;
    	else
    	    return false;
    }
    /**
     * @return Returns the talking.
     */
    @Override
	public boolean isTalking() {
        return talking;
    }

    @Override
	public void setTalking() {
        this.talking = true;
    }
    /**
     * @return Returns the closed.
     */
    @Override
	public boolean isClosed() {
        return closed;
    }
    /**
     * @param closed The closed to set.
     */
    @Override
	public void setClosed(boolean closed) {
        this.closed = closed;
    }
    /**
     * @param question The question to add.
     */
    @Override
	public void addQuestion(Question question) {
        // loading the XML is handled by the conversation loader, so this method is ignored
    }
    /**
     * Adds a question to the list of answered questions.  Question list
     * is used to display the conversation the player has with the bot. 
     * @param id
     */
    public void addAnsweredQuestion (Integer id) {
        // Answered and current ids both go into the loader's choice history, with no distinction
        // between them.
        loader.addChoiceHistoryEntry(id);
    }
    /**
     * Adds a question to the list of questions to ask.
     * @param id
     */
    public void addCurrentQuestion (Integer id) {
        loader.addChoiceHistoryEntry(id);
    }
    /**
     * @return Returns the current questions.
     */
    public Vector getCurrentQuestions() {
        // instead of a list of questions, returns a vector of the possible answers to questions.
    	return (Vector)loader.getCurrentPlayerChoices();
    }
    
    /**
     * Always empty, so the bot's narration field is never shown as current narration.
     */
    public String getCurrentNarration() {
        // narration is not supported by the conversation loader
        return "";
    }
    
    /**
     * Two give_answer messages are written: first the player's choice, then the bot's reply. The
     * reply's verb call, if any, follows them.
     */
    public void ask(GenericChoice askedQuestion) {
        //player has asked a question
        loader.setPlayerChoice(askedQuestion);
        
        //write the question to the server
        GameState.getInstance().getCommunicator().write(";#" + this.getId() + ":give_answer(" + askedQuestion.getId() + ")");
        
        //get the bot response
        GenericChoice botChoice = loader.getCurrentBotChoice();

        //write the bot response to the server
        GameState.getInstance().getCommunicator().write(";#" + this.getId() + ":give_answer(" + botChoice.getId() + ")");
        
        //call the verb
        String verbCall = botChoice.getVerbCall();
        if (verbCall != null) {
        	GameState.getInstance().getCommunicator().write(";"+verbCall);
        }
    }
    
    /**
     * @return Returns the current conversation between the bot and the player.
     */
    public String getCurrentConversation () {
    	StringBuffer retval = new StringBuffer();
        
        Collection choiceHistory = loader.getChoiceHistory();
        Iterator historyIter = choiceHistory.iterator();
        while (historyIter.hasNext()) {
            GenericChoice entry = (GenericChoice)historyIter.next();
            // Player lines get the same blue paragraph styling as Bot uses for questions.
            if (entry.getMyResponse() instanceof PlayerResponse) {
                retval.append("<p style='color:blue'>" +
                        entry.toString() + "</p>");
            } else {
                retval.append(entry.toString());
            }
        }
        
        return retval.toString();
    }
    
    /*
     * Empty implementation of Bot's ask method
     * @see edu.zalnefen.fishhook.util.conversation.Bot#ask(java.lang.String)
     */
    @Override
	public void ask(String sQuestionToAsk) {}
    
    /**
     * @return Returns the id.
     */
    @Override
	public String getId () {
        return id;
    }
    /**
     * @param id The id to set.
     */
    @Override
	public void setId(String id) {
        this.id = id;
        // Setting the id loads both the conversation file and its results file. The id must
        // therefore be set before any question ids are fed in. On an IO error the trace is printed
        // and the loader may be left without data.
        try {
            //this should load the XML file then the XML results file
            loader.init(ResourceManager.getResourceAsURL
                    ("resources/XML/bot_conversations/bot_"+id+".xml").openStream(),
                    ResourceManager.getResourceAsURL
                    ("resources/XML/bot_conversations/bot_"+id+"_results.xml").openStream());
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * @return Returns the name.
     */
    @Override
	public String getName () {
        return name;
    }
    /**
     * @param name The name to set.
     */
    @Override
	public void setName (String name) {
        this.name = name;
    }
    /**
     * @return Returns the intro.
     */
    @Override
	public String getIntro () {
        return intro;
    }
    /**
     * @param intro The intro to append.
     */
    @Override
	public void setIntro (String intro) {
        this.intro = this.intro+intro;
    }
    /**
     * @param narration The narration to set.
     */
    @Override
	public void setNarration (String narration) {
        this.narration = narration;
        System.out.println("Bot.setNarration "+narration);
    }
    /**
     * @return Returns the narration.
     */
    @Override
	public String getNarration () {
        return narration;
    }
}
