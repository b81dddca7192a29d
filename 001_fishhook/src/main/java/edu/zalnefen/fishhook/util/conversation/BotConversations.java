/*
 * Keeps one conversation window per bot name and shows it when the directive processor reports a
 * bot. It observes the processor passed to setDirectiveProcessor, which has to be set before any
 * frame is created because each new frame receives that processor. Each notification is handed to
 * the Swing event thread. There the frame is fetched or created and updated, then shown if the bot
 * is talking and not closed, restored and raised.
 */
package edu.zalnefen.fishhook.util.conversation;

import edu.zalnefen.fishhook.gui.bot.BotConversationFrame;

import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class BotConversations implements Observer {

    private static BotConversations instance = null;
    /**
     * Keyed by bot name, not id, so bots that share a name share one window.
     */
    private Hashtable<String, BotConversationFrame> conversations = new Hashtable<String, BotConversationFrame>();
    private BotDirectiveProcessor directiveProcessor;

    private BotConversations() {

    }
    /**
     * @return Singleton Instance
     */
    public static synchronized BotConversations getInstance() {
        if (instance == null) {
            instance = new BotConversations();
        }

        return instance;
    }
    
    public void setDirectiveProcessor(BotDirectiveProcessor bdp) {
    	this.directiveProcessor = bdp;
    	this.directiveProcessor.addObserver(this);
    }

    public BotConversationFrame getBotConversationFrame(String name) {
        BotConversationFrame bcf = conversations.get(name);
        if (bcf == null) {
            bcf = new BotConversationFrame(this.directiveProcessor);
            conversations.put(name, bcf);
        }
        
        return bcf;
    }
    
    private class SetVisibleThread implements Runnable {

        Bot bot;
        
        public SetVisibleThread(Bot bot) {
            this.bot = bot;
        }
        
        @Override
        public void run() {
            BotConversationFrame bcf = getBotConversationFrame(bot.getName());
            bcf.update(this.bot);
            if (this.bot.isTalking() && !this.bot.isClosed()) {
                bcf.setVisible(true);
            } 
            // restore the frame if it was minimized
            int state = bcf.getExtendedState();	
            // Clears only the iconified bit, so a maximized state is kept.
            state &= ~JFrame.ICONIFIED;	
            bcf.setExtendedState(state);
            bcf.toFront();
        }
    }

    @Override
	public void update(Observable o, Object arg) {
        if (arg instanceof Bot) {
        	Bot botToConverseWith = (Bot)arg;
            SetVisibleThread sv_thread = new SetVisibleThread(botToConverseWith);
            // The frame work runs on the Swing event thread, as Swing components require.
            SwingUtilities.invokeLater(sv_thread);
        } 
    }
}
