/*
 * Enemies move on a Swing timer that enterHook starts once the object is placed. Each tick picks a
 * direction, queues a one-square move on the board, and resets the delay for the next tick.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.Timer;

/**
 * Grid object enemy
 * 
 * 
 */
public abstract class EnemyGridObject extends GridObject implements ActionListener {
	boolean running = true;

	/**
	 * Constructor
	 * 
	 * @param board
	 */
	EnemyGridObject(GridBoard board) {
		this.board = board;
	}

	Random generator = new Random();
	Timer t = new Timer(1000, this);

	public void enterHook() {
		startMoving();
	}

	public void startMoving() {
		t.start();
	}

	long oldTime = 0;

	public void actionPerformed(ActionEvent event) {
		// A subclass's killObject clears running and nulls board, so this check must come before
		// any use of board; the timer then stops on the next tick, not at once.
		if (!running) {
			t.stop();
		} else {
			// nextInt(1000) yields 0 to 999, so the next tick comes 1000 to 1999 ms later.
			int timeToSleep = 1000 + generator.nextInt(1000);
			oldTime = System.currentTimeMillis();
			int direction = generator.nextInt(10);
			// unsupported directions fall back to SOUTH
			if (direction > 8 || direction == GridBoard.NORTH || direction == GridBoard.NORTHEAST
					|| direction == GridBoard.NORTHWEST)
				direction = GridBoard.SOUTH;
			board.addToMoveQueue(this, direction, 1);
			t.setDelay(timeToSleep);
		}
	}
}
