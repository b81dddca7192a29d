package edu.zalnefen.fishhook.gui.bot;

import edu.zalnefen.fishhook.gui.definition.ConversationHyperlinkListener;
import edu.zalnefen.fishhook.gui.definition.DefinitionEditorPane;
import edu.zalnefen.fishhook.util.conversation.Bot;
import edu.zalnefen.fishhook.util.conversation.BotDirectiveProcessor;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The tab that displays conversations held with bots.  The conversation info is
 * placed here when a conversation takes place with a bot. Provides a back and
 * forward button to help keep track of multiple conversations.
 * 
 */

public class ConversationHistoryTab extends JPanel implements Observer,
		ActionListener {

	/** The back and forward buttons, used to move through the conversation vector. */
	private JButton back = new JButton("Previous"), forward = new JButton(
			"Next");

	/** The conversation pane that displays the text of a conversation. */
	private DefinitionEditorPane conversationPane;

	/** The conversation scroll pane allows that user to see conversations of length greater than the area of the window. */
	private JScrollPane conversationScroll;

	/** The bot name label. */
	private JLabel botNameLabel = new JLabel("Who: "), botNameValueLabel = new JLabel();

	/** The vector of conversations that contains all of the bots that the player has spoken with previously. */
	private Vector<Bot> conversations = new Vector<Bot>();

	/** The current conversation (i.e. which one is being displayed). */
	private int currentConversation = -1;

	/**
	 * Instantiates a new conversation history tab.
	 * 
	 * 
	 * Note that this tab is observing the directive processor object
	 * since the entire premise of the class is based on having a
	 * conversation with a bot.
	 * 
	 */
	public ConversationHistoryTab() {
		// Registers with the shared processor instance; update may be called on any thread, so
		// display work is queued to the event thread.
		BotDirectiveProcessor.getInstance().addObserver(this);
		init();
	}

	/**
	 * Initializes the tab, which includes the back and forward buttons and
	 * the conversation pane.
	 */
	private void init() {
		this.setLayout(new BorderLayout());

		JPanel topPanel = new JPanel(new FlowLayout());
		back.addActionListener(this);
		topPanel.add(back);
		forward.addActionListener(this);
		topPanel.add(forward);
		this.add(topPanel, BorderLayout.NORTH);

		JPanel bottomPanel = new JPanel(new GridBagLayout());
		conversationPane = new DefinitionEditorPane(
				new ConversationHyperlinkListener());
		conversationScroll = new JScrollPane(conversationPane,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		bottomPanel.add(botNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		bottomPanel.add(botNameValueLabel, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 10, 0));

		bottomPanel.add(conversationScroll, new GridBagConstraints(0, 1, 2, 1,
				0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 320, 565));

		this.add(bottomPanel, BorderLayout.CENTER);

		// With no conversation yet both buttons are off; currentConversation stays -1 until the
		// first Bot update.
		back.setEnabled(false);
		forward.setEnabled(false);
	}

	/**
	 * Updates the tab with the conversation and the bot associated with that
	 * conversation.
	 * 
	 * @param o
	 *            the observable that called this method
	 * @param arg
	 *            the bot object for the conversation
	 */
	@Override
    public void update(Observable o, Object arg) {
		if (arg instanceof Bot) {
			Bot b = (Bot) arg;
			// indexOf uses Bot.equals, so a bot already seen replaces its entry and becomes
			// current instead of being added twice.
			int index = conversations.indexOf(b);
			if (index != -1) {
				conversations.set(index, b);
				currentConversation = index;
			} else {
				conversations.add(b);
				currentConversation = conversations.size() - 1;
			}
			class DisplayConversationThread implements Runnable {
				public void run() {
					displayConversation();
				}
			}
			// Swing components are updated on the event dispatch thread; the list and index are
			// changed on the caller's thread first.
			EventQueue.invokeLater(new DisplayConversationThread());
		}
	}

	/**
	 * Determine actions to do when a button is pushed.
	 * 
	 * @param e
	 *            the actionevent containing the information about the event
	 */
	@Override
    public void actionPerformed(ActionEvent e) {
		if (e.getSource() == back) {
			// No bounds check here; displayConversation disables the button at each end, which
			// keeps the index in range.
			currentConversation--;
		} else if (e.getSource() == forward) {
			currentConversation++;
		}
		displayConversation();
	}

	/**
	 * Display the current conversation.
	 */
	private void displayConversation() {
		Bot b = conversations.get(currentConversation);
		conversationPane.setText(b.getCurrentConversation());
		botNameValueLabel.setText(b.getName());
		// Scroll back to the top of the newly shown conversation.
		conversationPane.setCaretPosition(0);
		back.setEnabled(true);
		forward.setEnabled(true);
		// Enable both, then turn off whichever end is reached; index 0 of 3 disables only
		// Previous.
		if (currentConversation == 0) {
			back.setEnabled(false);
		} else if (currentConversation == conversations.size() - 1) {
			forward.setEnabled(false);
		}
		// A single conversation is both first and last, which the else-if above does not cover.
		if (conversations.size() <= 1) {
			back.setEnabled(false);
			forward.setEnabled(false);
		}
	}
}
