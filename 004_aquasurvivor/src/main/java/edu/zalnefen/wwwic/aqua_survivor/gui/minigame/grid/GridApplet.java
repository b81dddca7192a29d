/*
 * Applet lifecycle for the grid game. init builds the board and HUD and gives the board to
 * CollisionMatrix. start resets the board to level 1, starts the game and loops the music. stop
 * only stops the music.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.media.MP3Player;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JApplet;

/**
 * Main applet object for the Grid game
 * 
 */
public class GridApplet extends JApplet {

	GridBoard board;
	MP3Player musicPlayer = new MP3Player();

	@Override
	public void init() {
		System.out.println("Init");
		this.setLayout(new BorderLayout());
		board = new GridBoard();
		// CollisionMatrix keeps the board in a static field for placing new algae and eating
		// nutrients, so it must be set before any collision happens.
		CollisionMatrix.setBoard(board);

		GridHUDPanel hudPanel = new GridHUDPanel(board, musicPlayer);
		board.setHUDPanel(hudPanel);
		this.add(board, BorderLayout.CENTER);
		this.add(hudPanel, BorderLayout.EAST);
		
		// Board area is 690 pixels wide plus the HUD's preferred width, by 625 high.
		this.setPreferredSize(new Dimension(690 + hudPanel.getPreferredSize().width, 625));
		this.setVisible(true);
	}

	@Override
	public void start() {
		System.out.println("Start");
		board.clearBoard();
		board.setLevel(1);
		board.startGame();
		musicPlayer.startLoop("SigFigTheme.mp3");
	}

	@Override
	public void stop() {
		System.out.println("Stop");
		musicPlayer.stopLoop("SigFigTheme.mp3");
	}

	@Override
	public void destroy() {
		System.out.println("Destroy");
	}
}
