package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.util.PlayerMessage;
import edu.zalnefen.fishhook.util.PlayerMessageLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * The <code>MOOTextPanel</code> class controls the window that displays
 * messages sent from the server.
 * 
 */

public class MooTextPanel extends JPanel implements ActionListener {
	private MooCommunicationInterface communicator;

	private MooTextEditorPane chat;

	private JTextField chatInput;

	private JToggleButton tb;

	private JButton chatSendButton;

	private PlayerMessageLog pml;

	private JPanel message = new JPanel();

	/**
	 * Creates a new instance of MOOTextPanel that displays the given
	 * player message log.
	 * 
	 * @param messageLog the player message log
	 */
	public MooTextPanel(PlayerMessageLog messageLog) {
		super(new BorderLayout());
		this.communicator = GameState.getInstance().getCommunicator();
		pml = messageLog;
		init();
	}

	/**
	 * Initializes the window components.
	 */
	private void init() {
		// Display the chat text from MOO
		chat = new MooTextEditorPane(pml);
		JScrollPane chatScrollPane = new JScrollPane(chat,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		chatScrollPane.setWheelScrollingEnabled(true);
		add(chatScrollPane, BorderLayout.CENTER);
		chatScrollPane.setBounds(0, 400, this.getWidth(), 60);
		
		JLabel chatLabel = new JLabel("Message: ");
		message.add(chatLabel);
		chatLabel.setBounds(0, 460, 50, 20);
		chatLabel.setFont(new Font("Arial", Font.PLAIN, 10));
		
		// Create input field
		chatInput = new JTextField("Type your message", 20);
		chatInput.addActionListener(this);
		chatInput.setEditable(true);
		message.add(chatInput);
		chatInput.setBounds(50, 460, 170, 20);
		chatInput.setFont(new Font("Arial", Font.PLAIN, 10));
		
		// While the toggle is selected, input is sent as speech. Clearing it sends the raw text as
		// a command.
		tb = new JToggleButton("C");
		tb.setBorder(BorderFactory.createEtchedBorder());
		tb.setSelected(true);
		// Only wizards see the toggle at start. Everyone else always speaks, because the toggle
		// stays selected.
		if (PlayerSettings.getInstance().isWizard()) {
			message.add(tb);
		}
		
		chatSendButton = new JButton(" Send ");
		chatSendButton.setBorder(BorderFactory.createEtchedBorder());
		chatSendButton.addActionListener(this);
		message.add(chatSendButton);
		this.add(message, BorderLayout.SOUTH);
		
		chatInput.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// The hint text is cleared only while it is unchanged, so real input survives
				// later focus changes.
				if (chatInput.getText().equals("Type your message")) {
					chatInput.setText("");
				}
			}

			public void focusLost(FocusEvent e) {
			}
		});
		
		// Set the preferred size of the panel
		this.setPreferredSize(new Dimension(300, 112));
	}

	/**
	 * Enables the chat command button.
	 */
	public void enableCommandButton() {
		// Placed before the Send button, as when the panel is built for a wizard, and laid out
		// and painted again so the toggle shows at once.
		message.remove(chatSendButton);
		message.add(tb);
		message.add(chatSendButton);
		message.revalidate();
		message.repaint();
	}
	
	/**
	 * Action performed when the button "Send" or from pressing enter on the 
	 * chatInput text box.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == chatInput) {
			// Pressing Enter clicks the send button, so both paths share one send routine.
			chatSendButton.doClick();
		} else if (source == chatSendButton) {
			String action = (tb.isSelected() ? "said" : "commanded");
			// In speech mode "say " is put in front. In command mode the text goes to the server
			// exactly as typed.
			communicator.write((tb.isSelected() ? "say " : "") + chatInput.getText());

			// The player's own line is logged as type 5, so the chat pane shows it in the "other"
			// colour.
			PlayerMessage thisMessage = new PlayerMessage("You " + action,
					chatInput.getText(), 5);
			pml.addPlayerMessage(thisMessage);
			chatInput.setText("");
			chatInput.requestFocus();
		}
	}

}
