/*
 * Shows an internal frame of five color chooser buttons, one for each kind of text, each seeded
 * from the PlayerSettings singleton when the frame is built. Submit copies every chosen color back
 * into those settings, sends the serialized settings to the server through the communicator, and
 * closes the frame. Cancel only closes it and leaves the settings untouched.
 */
package edu.zalnefen.fishhook.gui.preferences;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.gui.util.ColorChooserButton;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TextSettingsInternalFrame extends JInternalFrame {
	/**
	 * Fetched once at construction, so this frame keeps writing to that communicator even if
	 * GameState later holds a different one.
	 */
	private MooCommunicationInterface communicator = GameState.getInstance().getCommunicator();
	private PlayerSettings playSet = PlayerSettings.getInstance();
	private ColorChooserButton radioSpeak = new ColorChooserButton("Radio", playSet
			.getRadioSpeakColor());
	private ColorChooserButton playerSpeak = new ColorChooserButton("Player", playSet
			.getPlayerSpeakColor());
	private ColorChooserButton mooCommand = new ColorChooserButton("MOO", playSet
			.getMOOCommandColor());
	private ColorChooserButton botSpeak = new ColorChooserButton("Bot", playSet.getBotSpeakColor());
	private ColorChooserButton other = new ColorChooserButton("Other", playSet.getOtherSpeakColor());
	private JButton submit = new JButton("Submit");
	private JButton cancel = new JButton("Cancel");
	
	public TextSettingsInternalFrame() {
		// Arguments are the title, then resizable, closable, not maximizable and iconifiable.
		super("Moo Text Window", true, true, false, true);

		init();
	}

	private void init() {
		mooCommand.setForeground(Color.WHITE);
		other.setForeground(Color.WHITE);
		JPanel content = new JPanel(new GridBagLayout());
		getContentPane().add(content);
		content.setBorder(new TitledBorder("Text Window Settings"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		content.add(radioSpeak, gbc);
		gbc.gridx++;
		content.add(playerSpeak, gbc);
		gbc.gridx++;
		content.add(mooCommand, gbc);
		gbc.gridx++;
		content.add(botSpeak, gbc);
		gbc.gridx++;
		content.add(other, gbc);
		// Row 0 holds the five color buttons in columns 0 to 4; row 1 puts Submit under the first
		// of them and Cancel under the second.
		gbc.gridy++;
		gbc.gridx = 0;
		content.add(submit, gbc);
		gbc.gridx++;
		content.add(cancel, gbc);

		cancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cancelAction();
			}

		});
		submit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				submitAction();
			}

		});
		pack();
		// pack sets the size first; the location is then a fixed offset inside the frame's
		// container.
		setLocation(125, 565);
		setVisible(true);

	}

	private void cancelAction() {
		dispose();
	}

	private void submitAction() {
		playSet.setBotSpeakColor(botSpeak.getColor());
		playSet.setRadioSpeakColor(radioSpeak.getColor());
		playSet.setPlayerSpeakColor(playerSpeak.getColor());
		playSet.setMOOCommandColor(mooCommand.getColor());
		playSet.setOtherSpeakColor(other.getColor());
		// Runs after all five setters so the settings string carries the new colors; that string
		// is spliced as-is into the set_client_props call.
		communicator.write(";$g.client_utils:set_client_props(" + playSet.getSettings() + ")");
		dispose();
	}
}
