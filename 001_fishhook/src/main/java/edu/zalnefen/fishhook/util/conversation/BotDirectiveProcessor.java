/*
 * Turns server bot directives into Bot state and tells observers about each bot that changes. The
 * single instance subscribes to BOT_INIT and BOT_TALK on the game communicator when it is first
 * created, so GameState must already provide a communicator by then. Bots are kept by numeric id,
 * and most are parsed from per-id XML when first needed. Two ids are instead rebuilt as NewBot on
 * every directive. Player questions come back through the two ask methods, which forward to the
 * bot and notify observers again.
 */
package edu.zalnefen.fishhook.util.conversation;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.util.tutorial.TalkLesson;
import edu.zalnefen.wwwic.conversations.choices.GenericChoice;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Observable;

import org.xml.sax.SAXException;

public class BotDirectiveProcessor extends Observable implements DirectiveProcessor {
	
	public static final String DIRECTIVE_INIT = "BOT_INIT";
	public static final String DIRECTIVE_TALK = "BOT_TALK";

	
    /**
     * Keyed by the Integer id from the directive args; ask and setClosed convert their string id
     * with Integer.valueOf, which throws NumberFormatException for a non-numeric id.
     */
    private Hashtable<Integer, Bot> botList = new Hashtable<Integer, Bot>();
    private BotConversationDigester digester = new BotConversationDigester();
    
    private static BotDirectiveProcessor instance;
    private BotDirectiveProcessor() {
        GameState.getInstance().getCommunicator().subscribeDirective(this, BotDirectiveProcessor.DIRECTIVE_INIT);
        GameState.getInstance().getCommunicator().subscribeDirective(this, BotDirectiveProcessor.DIRECTIVE_TALK);
    }
    
    /**
     * @return Singleton Instance
     */
    public static synchronized BotDirectiveProcessor getInstance() {
        if (instance == null) {
            instance = new BotDirectiveProcessor();
        }

        return instance;
    }
    
    @Override
    public void processDirective(String directive, Object[] args) {
    	// For INIT, the args are the bot id, an array of answered question ids and an array of
    	// askable question ids, all Integers.
    	if (directive.equals(BotDirectiveProcessor.DIRECTIVE_INIT)) {
            Bot b;
            // These two ids always get a fresh NewBot, which replaces any earlier one; its setId
            // loads that id's conversation files instead of the shared digester doing so.
            if (((Integer)args[0]).intValue() == 2316) {
            	NewBot newBot = new NewBot();
            	newBot.setId("2316");
            	newBot.setName("Slate");
            	b = newBot;
            	botList.put((Integer)args[0], b);
            } else if (((Integer)args[0]).intValue() == 2091) {
            	NewBot newBot = new NewBot();
            	newBot.setId("2091");
            	newBot.setName("Slate");
            	b = newBot;
            	botList.put((Integer)args[0], b);
            } else
            	b = addBot((Integer)args[0]);

            Object[] answeredQuestions = (Object[]) args[1];
            for (int i = 0; i < answeredQuestions.length; i++) {
                b.addAnsweredQuestion((Integer) answeredQuestions[i]);
            }

            Object[] currentQuestions = (Object[]) args[2];
            for (int i = 0; i < currentQuestions.length; i++) {
                b.addCurrentQuestion((Integer) currentQuestions[i]);
            }
            // Observable sends nothing unless setChanged is called before notifyObservers.
            setChanged();
            notifyObservers(b);
    	} else if (directive.equals(BotDirectiveProcessor.DIRECTIVE_TALK)) {
            // determine which bot we're talking to
            Bot b = botList.get((Integer)args[0]);
            
            // For TALK, the args are the bot id, a reopen flag and an array of question ids. Other
            // bots are reused from botList, but these ids are recreated on every talk, so their
            // earlier conversation state is replaced. The tutorial talk lesson, if one exists, is
            // told of the click first.
            if (((Integer)args[0]).intValue() == 2316) {
            	if (TalkLesson.getInstance() != null)
            		TalkLesson.getInstance().talkClicked();
            	NewBot newBot = new NewBot();
            	newBot.setId("2316");
            	newBot.setName("Slate");
            	b = newBot;
            	botList.put((Integer)args[0], b);
            } else if (((Integer)args[0]).intValue() == 2091) {
            	if (TalkLesson.getInstance() != null)
            		TalkLesson.getInstance().talkClicked();
            	NewBot newBot = new NewBot();
            	newBot.setId("2091");
            	newBot.setName("Slate");
            	b = newBot;
            	botList.put((Integer)args[0], b);
            } else if (b == null) {
                // A bot reaching TALK without an earlier INIT is loaded from XML here.
                b = addBot((Integer)args[0]);
            }

            // set the bot as being in talking mode
            b.setTalking();

            // reopen the bot unless the flag is 0
            if (!((Integer)args[1]).equals(0))
                b.setClosed(false);
            
            Object[] questionsToAsk = (Object[]) args[2];
            for (int i = 0; i < questionsToAsk.length; i++) {
                b.addCurrentQuestion((Integer) questionsToAsk[i]);
            }

            setChanged();
            notifyObservers(b);
    	}
    }
    
    /**
     * Bot.ask matches the question by its text; an unknown id is ignored and nothing is notified.
     */
    public void ask(String id, String questionToAsk) {
        Bot b = botList.get(Integer.valueOf(id));
        
        if (b != null) {
        	b.ask(questionToAsk);
        	
        	setChanged();
        	notifyObservers(b);
        }
    }
    
    /**
     * Sets a loaded internal bot to be in a closed state
     */
    public void setClosed(String id) {
        Bot b = botList.get(Integer.valueOf(id));
        
        if (b != null) {
        	// Only the flag changes and observers are not notified, so an open frame stays as it
        	// is until the next notification.
        	b.setClosed(true);
        }
    } // setClosed(String id)
    
    /**
     * Parses bot_<id>.xml and caches the first bot in it; on a read or parse failure it prints the
     * error and returns null without caching.
     */
    private Bot addBot(Integer id) {
        String fileName = "resources/XML/bot_conversations/bot_" + id + ".xml";
        
        try {
            Bot b = digester.parse(ResourceManager.getResourceAsURL(fileName).openStream());
            botList.put(id, b);
            return b;
        } catch (IOException e) {
            System.out.println("Unable to open: " + fileName);
            e.printStackTrace();
        } catch (SAXException e) {
            System.out.println("Error processing: " + fileName);
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Informs bot that the player has asked the question.  Also displays bot's response
     * 
     * @param id of the bot to interact with.
     * @param askedQuestion question choice made by player.
     */
    public void ask(String id, GenericChoice askedQuestion) {
        // Only valid for bots stored as NewBot, which in this code means ids 2316 and 2091; any
        // other stored bot makes this cast throw ClassCastException.
        NewBot b = (NewBot)botList.get(Integer.valueOf(id));
        
        if (b != null) {
        	b.ask(askedQuestion);
        	
        	setChanged();
        	notifyObservers(b);
        }
    }

}
