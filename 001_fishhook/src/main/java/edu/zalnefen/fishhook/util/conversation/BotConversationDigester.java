package edu.zalnefen.fishhook.util.conversation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Builds a Bot and its Questions from one bot conversation XML file.
 */
public class BotConversationDigester {
    private Digester digester = new Digester(); 
    
    public BotConversationDigester() {
        digester.setValidating(false);
        // Create root object   
        digester.addObjectCreate("bot_questions", java.util.Vector.class);
                
        // Create a Bot object for each bot element
        digester.addObjectCreate("bot_questions/bot", Bot.class);
        // store the data from the attributes on the bot
        digester.addSetProperties("bot_questions/bot");
                
        // Populate the bot's intro
        digester.addBeanPropertySetter("bot_questions/bot/intro", "intro"); 
        // The intro element creates no object, so its attributes are set on the enclosing Bot.
        digester.addSetProperties("bot_questions/bot/intro");

        // Populate a Question object
        digester.addObjectCreate("bot_questions/bot/question",Question.class);
        digester.addSetProperties("bot_questions/bot/question");
        // Child element bodies go to the matching Question setters. text and answer append to what
        // is already there.
        digester.addBeanPropertySetter("bot_questions/bot/question/text","text"); 
        digester.addBeanPropertySetter("bot_questions/bot/question/answer","answer"); 
        // A question without a verb_call element keeps a null verbCall, and Bot.ask then sends a
        // plain give_answer.
        digester.addBeanPropertySetter("bot_questions/bot/question/verb_call","verbCall"); 
        digester.addBeanPropertySetter("bot_questions/bot/question/narration","narration"); 
        digester.addSetNext("bot_questions/bot/question","addQuestion");
            
        // only insert the entire bot after filling up 
        digester.addSetNext("bot_questions/bot", "add");
    }
    
    @SuppressWarnings("unchecked")
    public Bot parse(InputStream input) throws IOException, SAXException {
    	Vector<Bot> botList = (Vector<Bot>) digester.parse(input);
    	// Only the first bot in the file is returned; any further bots are dropped.
    	return botList.get(0);
    }
}
