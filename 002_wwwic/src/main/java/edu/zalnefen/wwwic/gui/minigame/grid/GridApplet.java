package edu.zalnefen.wwwic.gui.minigame.grid;

import edu.zalnefen.wwwic.media.MP3Player;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JApplet;

public class GridApplet extends JApplet
{
	GridBoard board;
	/**
	 * The same player is handed to the HUD panel, so its checkbox and these start and stop calls
	 * act on one loop.
	 */
	MP3Player musicPlayer = new MP3Player();
	
	public GridApplet()
	{
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.applet.Applet#init()
	 */
	public void init()
	{
		System.out.println("Init");
		//Set up the applet layout
		setLayout(new BorderLayout());
		
		//Create the board and the hud panel
		board = new GridBoard();
		
		// The HUD needs the board first; the board only gets the HUD afterwards through
		// setHUDPanel.
		GridHUDPanel hudPanel = new GridHUDPanel(board, musicPlayer);
		
		//Register the hud panel with the board and put them both into the
		//applet.
		board.setHUDPanel(hudPanel);
		add(board, BorderLayout.CENTER);
		add(hudPanel, BorderLayout.EAST);
		
		//Set the preferred size
		setPreferredSize(new Dimension
				(GridBoard.SQUARE_WIDTH * GridBoard.boardWidth 
						+ hudPanel.getPreferredSize().width,
						600));
		
		//Make the applet visible
		setVisible(true);
	}
	/*
	 * (non-Javadoc)
	 * @see java.applet.Applet#start()
	 */
	public void start()
	{
		System.out.println("Start");
		//Set up the board by setting the level and then start the music and
		//the game.
		board.clearBoard();
		// setLevel writes to the HUD panel, so it only works after init has called setHUDPanel.
		board.setLevel(1);
		board.startGame();
		musicPlayer.startLoop("SigFigTheme.mp3");
		
	}
	/*
	 * (non-Javadoc)
	 * @see java.applet.Applet#stop()
	 */
	public void stop()
	{
		System.out.println("Stop");
		//Stop the music when the applet is stopped.
		musicPlayer.stopLoop("SigFigTheme.mp3");
		
	}
	/*
	 * (non-Javadoc)
	 * @see java.applet.Applet#destroy()
	 */
	public void destroy()
	{
		System.out.println("Destroy");
	}



}
