/*
 * Slides a cow or crop-sprayer image across a strip above the board and drops nitrate (and, for
 * the sprayer, phosphate) pieces into the columns it passes. Each activate method resets the
 * shared position, width, cycle and drop counts and then starts a new EventThread. That thread
 * moves the image one pixel every 10 ms for the given number of passes.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel containing event animations
 * 
 */
public class EventPanel extends JPanel {
	public static final int COW_WIDTH = 600;
	public static final int FARMER_WIDTH = 224;
	
	private int eventWidth = FARMER_WIDTH;

	private int nitrateToAdd = 0;
	private int phosphateToAdd = 0;

	JLabel icon = new JLabel();

	GridBoard board;
	/**
	 * The thread of the running event; an older event's thread ends when a newer event starts.
	 */
	private volatile Thread eventThread;
	/**
	 * Starts the image fully off the left edge, one image width left of zero.
	 */
	int x_loc = -1 * COW_WIDTH;
	int animationCycles = 0;

	/**
	 * Constructor
	 * 
	 * @param board
	 */
	public EventPanel(GridBoard board) {
		this.board = board;
		this.setLayout(null);
		this.add(icon);
	}

	/**
	 * Activates the cow animation
	 */
	public void activateCow() {
		icon.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/cow.jpg")));
		icon.setBounds(-1 * COW_WIDTH, 0, COW_WIDTH, 80);
		x_loc = -1 * COW_WIDTH;
		eventWidth = COW_WIDTH;
		// Counts passes across the strip; the thread ends when this reaches zero.
		animationCycles = 2;
		nitrateToAdd = 1;
		phosphateToAdd = 0;
		eventThread = new Thread(new EventThread());
		eventThread.start();
	}

	/**
	 * Activates the crop sprayer
	 */
	public void activateFarmer() {
		icon.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/sprayer.jpg")));
		icon.setBounds(-1 * FARMER_WIDTH, 0, FARMER_WIDTH, 80);
		x_loc = -1 * FARMER_WIDTH;
		eventWidth = FARMER_WIDTH;
		animationCycles = 1;
		nitrateToAdd = 1;
		phosphateToAdd = 1;
		eventThread = new Thread(new EventThread());
		eventThread.start();
	}

	class EventThread implements Runnable {
		public void run() {
			while (animationCycles > 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A newer event has taken over the strip and its counters.
				if (eventThread != Thread.currentThread()) {
					return;
				}
				x_loc++;
				icon.setLocation(new Point(x_loc, 0));
				// Past x = 675 the image wraps back to one image width off the left and one pass
				// is used up.
				if (x_loc > 675) {
					x_loc = -1 * eventWidth;
					animationCycles--;
				}

				// Adds the image's width in squares to its left-edge column, giving the column
				// under its right edge. Integer division truncates toward zero, so near-zero
				// negative positions count as column zero.
				int inSquare = (x_loc / GridBoard.SQUARE_WIDTH) + (eventWidth / GridBoard.SQUARE_WIDTH);
				int y_square = 0;
				// Drops happen only when the left edge sits exactly on a square boundary, so there
				// is at most one drop per column per pass, and only for columns inside the board.
				if (((x_loc % GridBoard.SQUARE_WIDTH) == 0) && (inSquare < GridBoard.boardWidth)) {
					for (int i = 0; i < nitrateToAdd; i++) {
						boolean placed = board.placeGridObjectAtLocation(
								new NitrateGridObject(board), inSquare,
								0);
						y_square = 0;
						// Each failed placement tries the next row down with a fresh piece until
						// one is accepted.
						while (!placed) {
							y_square++;
							placed = board.placeGridObjectAtLocation(
									new NitrateGridObject(board), inSquare,
									y_square);
						}
					}
					for (int i = 0; i < phosphateToAdd; i++) {
						boolean placed = board.placeGridObjectAtLocation(
								new PhosphateGridObject(board), inSquare, 0);
						y_square = 0;
						while (!placed) {
							y_square++;
							placed = board.placeGridObjectAtLocation(
									new PhosphateGridObject(board), inSquare,
									y_square);
						}
					}
				}
			}
		}
	}
}
