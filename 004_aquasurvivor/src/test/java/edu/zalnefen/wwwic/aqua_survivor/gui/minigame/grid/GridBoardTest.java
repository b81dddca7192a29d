/*
 * Drives a GridBoard and its GridHUDPanel through the listeners a user would trigger, mouse
 * releases on squares and key presses on the board, and reads results back from the HUD's progress
 * bar and "Time" label. buildBoard wires the board, CollisionMatrix and HUD before each test, and
 * stopGame stops the music loop, the health task and the board thread afterwards. The timing tests
 * sleep or poll in real time instead of faking a clock.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.wwwic.aqua_survivor.media.MP3Player;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GridBoardTest {
	private final MP3Player music = new MP3Player();
	private GridBoard board;
	private GridHUDPanel hud;

	/** The board and HUD joined as GridBoard.main joins them. */
	@BeforeEach
	void buildBoard() {
		board = new GridBoard();
		// setBoard is called on the class, so each test points it at its own fresh board before
		// any collision runs.
		CollisionMatrix.setBoard(board);
		hud = new GridHUDPanel(board, music);
		board.setHUDPanel(hud);
	}

	@AfterEach
	void stopGame() {
		music.stopLoop("SigFigTheme.mp3");
		// healthTask and boardThread stay null in tests that never call startGame.
		if (board.healthTask != null) {
			board.healthTask.stopRunning();
		}
		board.clearBoard();
		board.finished = true;
		if (board.boardThread != null) {
			board.boardThread.interrupt();
		}
	}

	/**
	 * The fish goes into the top row, where pieces (which never move north) can only come from the
	 * side, as far as it can get from any oxygen there.
	 */
	@Test
	void healthFallsTwoASecondAndEachKeyCostsOne() throws InterruptedException {
		board.setLevel(1);
		board.startGame();
		int fish = -1;
		// Only squares 1 to 13 are scanned, so that fish + 1 is still in the top row of squares 0
		// to 14. The square and its right neighbour must both be empty for the later VK_RIGHT
		// step. Ties keep the earlier square, because the distance must be strictly greater.
		for (int i = 1; i < 14; i++) {
			if (board.boardLayout.get(i).isEmpty() && board.boardLayout.get(i + 1).isEmpty()
					&& (fish < 0 || oxygenDistance(i) > oxygenDistance(fish))) {
				fish = i;
			}
		}
		GridSquare square = board.boardLayout.get(fish);
		for (MouseListener l : square.getMouseListeners()) {
			// The board is expected to place the fish on release, so only mouseReleased is sent,
			// at (5, 5) with one click.
			l.mouseReleased(new MouseEvent(square, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		}
		assertTrue(square.getContents() instanceof PlayerGridObject);

		long end = System.currentTimeMillis() + 5000;
		// The poll waits up to 5 s. Pairing the clock reading 88 with health 96 ties the health
		// drop to the clock rate.
		while (!timeLeft().endsWith(" 88") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("Time left: 88", timeLeft());
		assertEquals(96, health());

		press(KeyEvent.VK_RIGHT);
		// The 100 ms gives the move time to land, and the move costs one point: 96 becomes 95.
		Thread.sleep(100);
		assertTrue(board.boardLayout.get(fish + 1).getContents() instanceof PlayerGridObject);
		assertEquals(95, health());
	}

	/** While the fish waits to re-enter after an enemy killed it, its health and clock hold. */
	@Test
	void anEnemyKillStopsTheHealthTimer() throws InterruptedException {
		board.startGame();
		GridSquare square = board.boardLayout.get(0);
		for (MouseListener l : square.getMouseListeners()) {
			l.mouseReleased(new MouseEvent(square, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		}
		assertTrue(square.getContents() instanceof PlayerGridObject);
		board.killPlayer(new NitrateGridObject(board));
		// The 200 ms lets the kill settle before the snapshot. The 2.5 s wait then spans more than
		// two one-second ticks, so unchanged values show the timer held.
		Thread.sleep(200);
		int health = health();
		String time = timeLeft();
		Thread.sleep(2500);
		assertEquals(health, health());
		assertEquals(time, timeLeft());
	}

	@Test
	void oxygenFeedsTheFishUpTo100AndAPollutantReachingAlgaeTurnsToAlgae() {
		GridSquare above = board.boardLayout.get(0);
		GridSquare fishSquare = board.boardLayout.get(15);
		// No startGame call, so no timer runs and health changes only through keys and collisions.
		fishSquare.enter(new PlayerGridObject(board));
		// Each press costs one point: 15 presses take the fish to 85, which shows it started at
		// 100.
		for (int i = 0; i < 15; i++) {
			press(KeyEvent.VK_A);
		}
		assertEquals(85, health());
		for (int expected : new int[] { 95, 100 }) {
			GridObject oxygen = new DissolvedOxygenGridObject(board);
			above.enter(oxygen);
			// Oxygen comes from square 0, one row above square 15. Each collision empties that
			// square and adds ten: 85 becomes 95, then 95 becomes 100.
			CollisionMatrix.performCollision(above, fishSquare, oxygen, fishSquare.getContents());
			assertTrue(above.isEmpty());
			assertEquals(expected, health());
		}
		// 100 on the bar is also what 105 would show; one more key press tells them apart.
		press(KeyEvent.VK_A);
		assertEquals(99, health());

		// The nitrate at 30 moves into the algae one row down at 45. Its own square turns to
		// algae, while the algae object already at 45 stays put.
		GridSquare from = board.boardLayout.get(30);
		GridSquare algaeSquare = board.boardLayout.get(45);
		GridObject algae = new AlgaeGridObject(board);
		algaeSquare.enter(algae);
		GridObject nitrate = new NitrateGridObject(board);
		from.enter(nitrate);
		CollisionMatrix.performCollision(from, algaeSquare, nitrate, algae);
		assertTrue(from.getContents() instanceof AlgaeGridObject);
		assertSame(algae, algaeSquare.getContents());
	}

	/** The farmer's sprayer started again while it is still crossing moves one pixel per 10 ms. */
	@Test
	void aSecondEventTakesOverTheStripAtTheSameSpeed() throws InterruptedException {
		EventPanel events = new EventPanel(board);
		events.activateFarmer();
		// Taken between the two activations, so the elapsed time covers only the second crossing.
		long start = System.nanoTime();
		events.activateFarmer();
		Thread.sleep(1000);
		// The strip counts as starting at minus FARMER_WIDTH. After 1000 ms it may have moved at
		// most 1000 / 10 + 2 = 102 pixels, so a doubled speed (about 200 pixels) fails.
		int moved = events.x_loc + EventPanel.FARMER_WIDTH;
		long elapsed = (System.nanoTime() - start) / 1000000;
		events.animationCycles = 0;
		assertTrue(moved <= elapsed / 10 + 2, moved + " pixels in " + elapsed + " ms");
	}

	private int oxygenDistance(int square) {
		// 15 exceeds any distance within squares 0 to 14, so a row with no oxygen ranks every
		// square as farthest.
		int distance = 15;
		for (int i = 0; i < 15; i++) {
			if (board.boardLayout.get(i).getContents() instanceof DissolvedOxygenGridObject) {
				distance = Math.min(distance, Math.abs(i - square));
			}
		}
		return distance;
	}

	private void press(int keyCode) {
		// Calls the board's listeners directly with KEY_PRESSED only, so keyboard focus plays no
		// part.
		KeyEvent key = new KeyEvent(board, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : board.getKeyListeners()) {
			l.keyPressed(key);
		}
	}

	private int health() {
		// Returns -1 when the HUD has no progress bar.
		for (Component c : hud.getComponents()) {
			if (c instanceof JProgressBar) {
				return ((JProgressBar) c).getValue();
			}
		}
		return -1;
	}

	private String timeLeft() {
		// Returns null when no label starts with "Time"; the poll's endsWith call then throws.
		for (Component c : hud.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null
					&& ((JLabel) c).getText().startsWith("Time")) {
				return ((JLabel) c).getText();
			}
		}
		return null;
	}
}
