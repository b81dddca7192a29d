package edu.zalnefen.fishhook.gui.bot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The Class ActionJList.  Used with the jlist in the bot conversation frame.
 * Will do action based on what is selected.
 *
 */
class ActionJList extends MouseAdapter {
    
    /** The bot conversation frame. */
    protected BotConversationFrame bcf;
    
    /**
     * The Constructor.
     * 
     * @param bcf - the Bot Conversation Frame
     */
    public ActionJList(BotConversationFrame bcf) {
        this.bcf = bcf;
    }
    
    /* mouse listener to ask the selected question when a row is double clicked */
    @Override
    public void mouseClicked(MouseEvent e) {
        // A double click asks the selected entry at once; single clicks only select it.
        if (e.getClickCount() == 2) {
            bcf.askQuestion();
        }
    }

}
