package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.event.MessageLogEvent;
import edu.zalnefen.fishhook.event.MessageLogListener;
import edu.zalnefen.fishhook.util.PlayerMessage;
import edu.zalnefen.fishhook.util.PlayerMessageLog;

import java.awt.Font;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

/**
 * The <code>MooTextEditorPane</code> is the editor pane where normal
 * messages from the game are displayed. 
 * 
 */
public class MooTextEditorPane extends JEditorPane 
    implements ChangeListener, MessageLogListener 
{
    private PlayerSettings playSet = PlayerSettings.getInstance();
    private static Logger log = Logger.getLogger(MooTextEditorPane.class);

    private PlayerMessageLog messageLog;

    private HTMLDocument doc;
    private HTMLEditorKit kit;
	
    private String bot;
    private String radio;
    private String moo;
    private String talk;
    private String other;
	
    /** 
     * Creates a new instance of the <code>MOOTextEditorPane</code> with
     * the given document.
     * 
     * @param messageLog the player message log
     */
    public MooTextEditorPane(PlayerMessageLog messageLog) {
        // The pane starts as an empty HTML document; messages are appended to its end.
        super("text/html", "");
        this.messageLog = messageLog;
        
        playSet.addChangeListener(this);
        
        // messageAdded uses the colours, document and kit, so they are set before the pane
        // listens to the log; the rest is set up later on the event dispatch thread.
        readColors();
        doc = (HTMLDocument)getDocument();
        kit = (HTMLEditorKit)getEditorKit();
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
        		setDragEnabled(false);
        		setEditable(false);
			
        		setFont(new Font("Arial", Font.PLAIN, 10));
        	}
        });

        // The pane listens to the log, so every message added to the log is appended here.
        messageLog.addMessageLogListener(this);
    }

    public void messageAdded(MessageLogEvent evt) {
    	PlayerMessage p = messageLog.getPlayerMessage(evt.getId());
    	
    	// Pick the colour by message type
    	String color;
    	// Types 1 to 4 get their own colours. Any other type, including 5 used for the player's
    	// own messages, gets the "other" colour.
    	switch (p.getType()) {
    	case 1:
    		color = talk;
    		break;
    	case 2:
    		color = radio;
    		break;
    	case 3:
    		color = bot;
    		break;
    	case 4:
    		color = moo;
    		break;
    	default:
    		color = other;
    	}
    	
    	// Sender and content are escaped so that markup in messages is shown as text and cannot
    	// change the page.
    	String html = "<font color=\"#" + color + "\">"
    		+ escapeHTML(p.getSender()) + ":</font> " + escapeHTML(p.getContent());

    	try {
			kit.insertHTML(doc, doc.getLength(), html, 0, 0, null);
			// Moving the caret to the end keeps the newest message in view.
			this.setCaretPosition(doc.getLength());
		} catch (BadLocationException ble) {
			log.warn("Bad location on insert", ble);
		} catch (IOException ioe) {
			log.warn("IO Exception on insert", ioe);
		}
    }

    /**
     * Encodes the given text so that it is displayed literally in the
     * HTML document.
     * 
     * @param text the text to encode
     * 
     * @return the encoded text
     */
    private static String escapeHTML(String text) {
    	if (text == null) {
    		return null;
    	}
    	StringBuilder sb = new StringBuilder(text.length());
    	for (int i = 0; i < text.length(); i++) {
    		char c = text.charAt(i);
    		switch (c) {
    		case '&':
    			sb.append("&amp;");
    			break;
    		case '<':
    			sb.append("&lt;");
    			break;
    		case '>':
    			sb.append("&gt;");
    			break;
    		case '"':
    			sb.append("&quot;");
    			break;
    		case '\'':
    			sb.append("&#39;");
    			break;
    		default:
    			sb.append(c);
    		}
    	}
    	return sb.toString();
    }

    /**
     * Reads in the specified colours for various messages.
     */
    private void readColors() {
    	bot   = playSet.getBotSpeakColorHEX();
    	radio = playSet.getRadioSpeakColorHEX();
        moo   = playSet.getMOOCommandColorHEX();
        talk  = playSet.getPlayerSpeakColorHEX();
        other = playSet.getOtherSpeakColorHEX();
    }
    
    public void stateChanged(ChangeEvent evt) {
    	// Only changes from the player settings trigger a reload. Colours apply to later messages
    	// only; text already inserted keeps its colours.
    	if (evt.getSource() != playSet) {
    		return;
    	}

    	readColors();
    }
	
}
