package edu.zalnefen.fishhook.gui.bot;

import edu.zalnefen.fishhook.gui.definition.ConversationHyperlinkListener;
import edu.zalnefen.fishhook.gui.definition.DefinitionEditorPane;
import edu.zalnefen.fishhook.util.conversation.Bot;
import edu.zalnefen.fishhook.util.conversation.BotDirectiveProcessor;
import edu.zalnefen.wwwic.conversations.ConversationLoader;
import edu.zalnefen.wwwic.conversations.choices.GenericChoice;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The frame where a conversation between a bot and a human occurs. This frame
 * keeps track of the conversation text.
 * 
 */
public class BotConversationFrame extends JFrame implements ActionListener {

	// the text pane where the history of the conversation is displayed
	/** The conversation text pane. */
	private DefinitionEditorPane conversationTextPane;

	/** The scroll pane. */
	private JScrollPane scrollPane;

	/** The jpanel. */
	private JPanel panel = new JPanel();

	/** The questions jlist. */
	private JList questionsList;

	/** The questions defaultlistmodel. */
	private DefaultListModel questionsModel = new DefaultListModel();

	/** The results scrollpane. */
	private JScrollPane resultsScroll;

	/** The question label. */
	private JLabel questionLabel = new JLabel(
			"Choose what you want to say by clicking an option from the list below:");

	/** The button that says the selected option to the bot. */
	private JButton askButton = new JButton("Say");

	/** The cancel button. */
	private JButton cancelButton = new JButton("Stop Talking");

	/** The gridbaglayout. */
	private GridBagLayout layout = new GridBagLayout();

	/** The intelligence engine that talks to the bot for the frame. */
	private BotDirectiveProcessor directiveProcessor;

	/** The bot that this frame talks to. */
	private Bot bot;

	/**
	 * Instantiates a new bot conversation frame. Calls the init() method to
	 * initialize the frame.
	 * 
	 * @param dp
	 *            the directive processor
	 */
	public BotConversationFrame(BotDirectiveProcessor dp) {
		// Precondition for askQuestion and closeFrame: update(Bot) must have set bot, since both
		// call bot.getId().
		this.directiveProcessor = dp;
		init();
	}

	/**
	 * Initialize the frame.
	 */
	private void init() {
		this.setResizable(false);
		panel.setLayout(layout);
		conversationTextPane = new DefinitionEditorPane(
				new ConversationHyperlinkListener());
		scrollPane = new JScrollPane(conversationTextPane);
		scrollPane.setPreferredSize(new Dimension(550, 200));

		questionsList = new JList(questionsModel);
		questionsList.addMouseListener(new ActionJList(this));
		resultsScroll = new JScrollPane(questionsList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		resultsScroll.setPreferredSize(new Dimension(550, 100));
		questionsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Selecting enables Say; clearing the selection does not disable it, but
				// askQuestion does.
				if (questionsList.getSelectedIndex() != -1) {
					askButton.setEnabled(true);						
				}
			}
		});
		// make frame disappear if closed instead of exiting the program
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeFrame();
			}
		});

		// add the action listeners to the buttons
		askButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Say starts disabled until a list entry is selected.
		askButton.setEnabled(false);

		this.getContentPane().add(panel);

		makePanel();

		// Pack before centering so setLocationRelativeTo uses the final size.
		this.pack();
		this.setLocationRelativeTo(null);
		requestFocus();
	}

	/**
	 * Make the panel. Holds the jlists, jbutton, and the directions jlabel. Uses
	 * a gridbaglayout.
	 */
	private void makePanel() {

		// The text pane sits alone in column 1; column 0 only holds the spanning rows below.
		panel.add(scrollPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(6, 3, 3, 3), 0, 0));

		panel.add(questionLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1), 0, 0));

		panel.add(resultsScroll, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 3, 3, 3), 0, 0));

		// Say and Stop Talking share cell (1,3); Say's 120-pixel right inset keeps it left of Stop
		// Talking so they do not overlap.
		panel.add(askButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						3, 3, 6, 120), 0, 0));

		panel.add(cancelButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						3, 3, 6, 3), 0, 0));
	}

	/**
	 * Adds the string to the conversation text pane.
	 * 
	 * @param newText
	 *            the string to add
	 */
	public void addText(String newText) {
		conversationTextPane.addText(newText);
	}

	/**
	 * What to do when button hit.
	 * 
	 * @param e
	 *            the actionevent generated from hitting the button
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == askButton) {
			askQuestion();
		} else if (e.getSource() == cancelButton) {
			closeFrame();
		}
	}

	/**
	 * Ask the selected question to the bot.
	 */
	public void askQuestion() {
		String askedQuestion;
		// Entries are Strings from update(Bot) or GenericChoice objects from
		// update(ConversationLoader). Any non-String, including null when nothing is selected,
		// takes the GenericChoice path.
		if(questionsList.getSelectedValue() instanceof String){
		askedQuestion = (String) questionsList.getSelectedValue();
		directiveProcessor.ask(bot.getId(), askedQuestion);
		}
		else{
			GenericChoice gChoice;
			gChoice = (GenericChoice)questionsList.getSelectedValue();
			directiveProcessor.ask(bot.getId(), gChoice);
		}
		// Stays disabled until the user selects another entry.
		askButton.setEnabled(false);
	}

	/**
	 * Close the frame without shutting down the program and set it as closed.
	 */
	private void closeFrame() {
		// Tells the processor the conversation is closed, then hides the frame; it is reused, not
		// disposed.
		directiveProcessor.setClosed(bot.getId());
		setVisible(false);
		askButton.setEnabled(false);
	}

	/**
	 * Updates the frame with the questions from the given bot.
	 * 
	 * @param botToConverseWith
	 *            the bot to converse with
	 */
	public void update(Bot botToConverseWith) {
		this.bot = botToConverseWith;

		// set the window title to the bot's name
		this.setTitle(bot.getName());

		// get questions and add them to the jlist
		Vector<String> questions = botToConverseWith.getCurrentQuestions();
		// Clear first so entries from the previous bot or state do not remain.
		questionsModel.clear();
		Enumeration<String> e = questions.elements();
		while (e.hasMoreElements()) {
			questionsModel.addElement(e.nextElement());
		}
		// With no questions there is nothing to select, so Say is turned off; a non-empty list
		// leaves its state unchanged.
		if (questionsModel.isEmpty()) {
			askButton.setEnabled(false);
		}

		// update the conversation text pane
		conversationTextPane.setText(botToConverseWith.getCurrentConversation());
	}
	
	/**
	 * Alternative source of choices; it does not set bot or the title, so both keep their earlier
	 * values.
	 */
	public void update(ConversationLoader botToConverseWith) {
		//get questions and add them to the jlist
		Collection questions = botToConverseWith.getCurrentPlayerChoices();
		questionsModel.clear();
		Iterator questionsIter = questions.iterator();
		while(questionsIter.hasNext()) {
			// Every element must be a GenericChoice, or the cast throws ClassCastException.
			GenericChoice question = (GenericChoice) questionsIter.next();
			questionsModel.addElement(question);
		}
		if(questionsModel.isEmpty()) {
			askButton.setEnabled(false);
		}
		
		conversationTextPane.setText(botToConverseWith.getCurrentBotChoice().toString());
	}
}
