/*
 * Shows the side panel for the grid game: level, score, enemies left, a music checkbox, a New Game
 * button and a status text area. GridBoard pushes values into it through the setters. The button
 * calls board.newGame, and the checkbox starts or stops a loop on the MP3Player passed in. Each
 * status other than "Good luck!" starts a short thread that flashes the status area red.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

import edu.zalnefen.wwwic.ResourceManager;
import edu.zalnefen.wwwic.media.MP3Player;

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
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class GridHUDPanel extends JPanel implements Runnable {

	private JLabel levelLabel = new JLabel("Level: 1");
	private JLabel scoreLabel = new JLabel("Score: 0");
	private JLabel enemiesLeftLabel = new JLabel("Number Left: 0");
	private JTextArea status;
	private JPanel statusPanel = new JPanel();
	private GridBoard board;
	private JCheckBox musicCheckBox = new JCheckBox("Music");
	
	//Player for the background music
	MP3Player musicPlayer = new MP3Player();
	
	//Constructor
	public GridHUDPanel(GridBoard board, MP3Player musicPlayer)
	{
		// Uses the caller's player, so the applet's stop and this checkbox control the same loop.
		this.musicPlayer = musicPlayer;
		this.board = board;
		
		status = new JTextArea();
		status.setPreferredSize(new Dimension(160, 100));
		status.setWrapStyleWord(true);
		status.setLineWrap(true);
		// Matches the panel's background so the text area reads as a label.
		status.setBackground(this.getBackground());
		
		//Add the HUD components
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		// The negative top inset pulls the logo upward.
		gbc.insets = new Insets(-40, 15, 30, 0);

		this.add(new JLabel(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/sff_logo.png"))), gbc);
		gbc.gridy++;
		
		gbc.insets = new Insets(40, 5, 10, 0);
		this.add(levelLabel, gbc);
		gbc.insets = new Insets(0, 5, 10, 0);
		gbc.gridy++;
		this.add(scoreLabel, gbc);
		gbc.gridy++;
		this.add(enemiesLeftLabel, gbc);
		
		gbc.gridy++;
		this.add(musicCheckBox, gbc);
		// The checkbox cannot take focus, so key presses stay with the board.
		musicCheckBox.setFocusable(false);
		musicCheckBox.setSelected(true);
		// Music starts at construction to match the box being checked.
		musicPlayer.startLoop("SigFigTheme.mp3");
		musicCheckBox.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
			{ musicPlaying_actionPeformed(e); }
		});
		
		gbc.gridy++;
		JButton newGameButton = new JButton ("New Game");
		this.add(newGameButton, gbc);
		newGameButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
			{ newGame_actionPerformed(); }
		});
		
		statusPanel.setPreferredSize(new Dimension(155, 100));
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		Border loweredbevel = BorderFactory.createLoweredBevelBorder();
		Border compound = BorderFactory.createCompoundBorder(loweredbevel, raisedbevel);
		statusPanel.setBorder(compound);
		status.setEditable(false);
		// The status area cannot take focus either, so clicking it does not steal the board's
		// keys.
		status.setFocusable(false);
		statusPanel.add(status);
		gbc.ipadx = 20;
		gbc.ipady = 20;
		gbc.insets = new Insets(70, 0, 0, 0);
		gbc.gridy++;


		this.add(statusPanel, gbc);
		
	
	}
	protected void musicPlaying_actionPeformed(ActionEvent e)
	{
		JCheckBox checkBox = (JCheckBox)e.getSource();
		if (checkBox.isSelected())
			musicPlayer.startLoop("SigFigTheme.mp3");
		else 
			musicPlayer.stopLoop("SigFigTheme.mp3");
	}

	protected void newGame_actionPerformed()
	{
		board.newGame();
	}

	public void setScore(int score)
	{
		scoreLabel.setText("Score: " + score);
	}
	
	public void setEnemiesLeft(int numberLeft)
	{
		enemiesLeftLabel.setText("Number Left: " + numberLeft);
	}

	public void setLevel(int level)
	{
		levelLabel.setText("Level: " + level);
	}
	
	/**
	 * "Good luck!" is what GridBoard sends once the player is placed. Any other text starts a new
	 * flashing thread, so quick updates can overlap their flashes.
	 */
	public void setStatus(String newStatus)
	{
		status.setText("Status: " + newStatus);
		if(!newStatus.equals("Good luck!"))
		{
			Thread newThread = new Thread(this);
			newThread.start();
		}
			
	}

	//Flash the status area a few times to draw attention to it
	public void run() {
		// Runs six one-second steps: red on steps 0, 2 and 4, normal on 1, 3 and 5, so the area
		// ends in its normal colour. An interrupt restores the background and sets i to 6 to leave
		// the loop.
		for(int i = 0; i < 6; i++)
		{
			if(i % 2 == 0)
			{
				status.setBackground(Color.RED);
			}
			else
			{
				status.setBackground(this.getBackground());
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				status.setBackground(this.getBackground());
				i=6;
			}
		}
	}
	
	
}
