/*
 * Builds the side panel for the grid minigame as one column aligned to the west edge. From top to
 * bottom it holds a logo, the player icon, a health bar and the time left, then icon labels for
 * nitrates, phosphates, dissolved oxygen and algae, a music checkbox, a New Game button and a
 * bordered status text box. The game pushes values in through the setters. The checkbox drives the
 * shared MP3Player, and the button calls GridBoard.newGame. Any status message other than "Good
 * luck!" starts a FlashThread that blinks the status box red, and the flashing flag stops a second
 * flash from starting while it is set.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;
import edu.zalnefen.wwwic.aqua_survivor.media.MP3Player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class GridHUDPanel extends JPanel {
	private JLabel levelLabel = new JLabel("Level: 1");
	private JLabel scoreLabel = new JLabel("Score: 0");
	private JLabel enemiesLeftLabel = new JLabel("Number Left: 0");
	private JLabel targetLabel = new JLabel("Goal: ");
	private JLabel fishLabel = new JLabel("You!");
	private JLabel nitrateLabel = new JLabel("Nitrates");
	private JLabel phosphateLabel = new JLabel("Phosphates");
	private JLabel algaeLabel = new JLabel("Algae");
	private JLabel dissolvedOxygenLabel = new JLabel("Dissolved Oxygen");
	private JTextArea status;
	private JPanel statusPanel = new JPanel();
	private GridBoard board;
	private JCheckBox musicCheckBox = new JCheckBox("Music");
	/**
	 * Health runs from 0 to 100 and starts full at 100.
	 */
	private JProgressBar healthMeter = new JProgressBar(0, 100);
	MP3Player musicPlayer = new MP3Player();
	/**
	 * Set while a flash is running or about to start. Both setStatus and FlashThread read and
	 * write it.
	 */
	boolean flashing = false;
	private JLabel timeLeftLabel = new JLabel("Time Left: 90");

	/**
	 * Each add is preceded by a gridy increment, so components appear in the order they are added.
	 * The theme loop starts at once with the checkbox pre-selected, so playback and checkbox agree
	 * from the start.
	 */
	public GridHUDPanel(GridBoard board, MP3Player musicPlayer){
		this.musicPlayer = musicPlayer;
		this.board = board;
		status = new JTextArea();

		status.setPreferredSize(new Dimension(160,100));
		status.setWrapStyleWord(true);
		status.setLineWrap(true);
		// Giving the text area the panel's colour makes it blend in. The flash thread restores
		// this same colour when it finishes.
		status.setBackground(getBackground());
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		
		gbc.gridy = 0;	
		// The negative top inset removes 20 pixels of space above the logo's row.
		gbc.insets = new Insets(-20, 15, 10, 0);
		add(new JLabel(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/as_logo.png"))), gbc);
		
		gbc.gridy++; 
		gbc.insets = new Insets(20, 5, 10, 0);
		fishLabel.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/fish_right.png")));
		add(fishLabel, gbc);
		
		gbc.gridy++;	
		gbc.insets = new Insets(0, 5, 10, 0);
		add(new JLabel("Health"), gbc);
		healthMeter.setValue(100);
		
		gbc.gridy++;	
		add(healthMeter, gbc);
		healthMeter.setValue(100);
		
		gbc.gridy++;	
		gbc.insets = new Insets(0, 5, 10, 0);
		add(timeLeftLabel, gbc);
		
		gbc.gridy++;	
		gbc.insets = new Insets(0, 5, 10, 0);
		nitrateLabel.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/nitrate.png")));
		add(nitrateLabel, gbc);
		
		gbc.insets = new Insets(0, 5, 10, 0);
		gbc.gridy++;
		phosphateLabel.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/phosphate.png")));
		add(phosphateLabel, gbc);
		gbc.insets = new Insets(0, 5, 10, 0);

		
		gbc.gridy++;
		dissolvedOxygenLabel.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/oxygen.png")));
		add(dissolvedOxygenLabel, gbc);
		
		gbc.gridy++;
		algaeLabel.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/algae.jpg")));
		add(algaeLabel, gbc);

		gbc.gridy++;
		add(musicCheckBox, gbc);
		// Not focusable, so clicking it does not take keyboard focus away from the rest of the
		// game.
		musicCheckBox.setFocusable(false);
		musicCheckBox.setSelected(true);
		musicPlayer.startLoop("SigFigTheme.mp3");
		
		musicCheckBox.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent event){
					musicPlaying_actionPeformed(event);
				}
			}
		);
		
		gbc.gridy++; 
		JButton newGameButton = new JButton("New Game");
		add(newGameButton, gbc);
		newGameButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent event){
					newGame_actionPerformed();
				}
			}
		);

		statusPanel.setPreferredSize(new Dimension(155,100));
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		Border loweredbevel = BorderFactory.createLoweredBevelBorder();
		Border compound = BorderFactory.createCompoundBorder(
	            loweredbevel, raisedbevel);
		statusPanel.setBorder(compound);
		status.setEditable(false);
		status.setFocusable(false);
		statusPanel.add(status);
		// ipadx and ipady add 20 pixels of internal padding to the status panel's cell. The
		// 10-pixel top inset separates it from the New Game button.
		gbc.ipadx = 20;
		gbc.ipady = 20;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.gridy++;
		add(statusPanel, gbc);
	}
	
	/**
	 * Reads the checkbox state after the click. Checked restarts the theme loop and unchecked
	 * stops it, both using the same file name.
	 */
	protected void musicPlaying_actionPeformed(ActionEvent event){
		JCheckBox checkBox = (JCheckBox)(event.getSource());
		if (checkBox.isSelected())
			musicPlayer.startLoop("SigFigTheme.mp3");
		else
			musicPlayer.stopLoop("SigFigTheme.mp3");
	}

	protected void newGame_actionPerformed() {
		board.newGame();
	}

	/**
	 * The progress bar's model keeps values inside 0 to 100, so 130 shows as 100 and -5 shows as
	 * 0.
	 */
	public void setHealth(int amount){
		healthMeter.setValue(amount);
	}

	public void setScore(int score) {
		scoreLabel.setText("Score: " + score);
	}
	
	public void setEnemiesLeft(int numberLeft) {
		enemiesLeftLabel.setText("Number Left: " + numberLeft);
	}
	
	public void setLevel(String level){
		levelLabel.setText("Level: " + level);
	}
	
	public void setTarget(String target){
		targetLabel.setText("Target: " + target);
	}
	
	public void setTimeLeft(int timeLeft){
		timeLeftLabel.setText("Time left: " + timeLeft);
	}
	
	/**
	 * Prefixes the text with "Status: ". Any message except "Good luck!" starts one flash thread
	 * unless the flag is already set, while "Good luck!" only clears the flag. newStatus must not
	 * be null, because equals is called on it.
	 */
	public void setStatus(String newStatus){
		status.setText("Status: " + newStatus);
		if (!newStatus.equals("Good luck!")) {
			if (!flashing) {
				Thread flashThread = new Thread(new FlashThread());
				// The flag is set before start, so a setStatus call that arrives before the thread
				// runs sees it set.
				flashing = true;
				flashThread.start();
			}
		}
		else {
			flashing = false;
		}
	}

	/**
	 * Blinks the status box over six one-second steps by toggling on each step. Steps 1, 3 and 5
	 * show red and steps 2, 4 and 6 show the panel colour, about six seconds in all.
	 */
	class FlashThread implements Runnable {
		@Override
		public void run() {
			boolean on = false;
			for (int flashCountdown = 6; flashCountdown > 0; flashCountdown--) {
				on = !on;
				if (on)
					status.setBackground(Color.RED);
				else
					status.setBackground(getBackground());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt only resets the colour for that step. The countdown keeps
					// going.
					status.setBackground(getBackground());
				}
			}
			// Leaves the box in its normal colour and clears the flag, so the next setStatus can
			// start a new flash.
			status.setBackground(getBackground());
			flashing = false;
		}
	}
}
