package edu.zalnefen.wwwic.gui.minigame.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.wwwic.media.MP3Player;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Plays level 1 the way GridBoard.main sets it up: the player is placed with a click and steered
 * with the number pad toward a moving number.
 */
class GridBoardTest {
	/** Number pad keys by row step (-1, 0, 1) and column step (-1, 0, 1). */
	private static final int[][] KEYS = {
			{ KeyEvent.VK_NUMPAD7, KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD9 },
			{ KeyEvent.VK_NUMPAD4, 0, KeyEvent.VK_NUMPAD6 },
			{ KeyEvent.VK_NUMPAD1, KeyEvent.VK_NUMPAD2, KeyEvent.VK_NUMPAD3 } };

	private final MP3Player music = new MP3Player();
	private GridBoard board;
	private GridHUDPanel hud;
	private int deaths = 0;

	@BeforeEach
	void startLevelOne() throws InterruptedException {
		board = new GridBoard();
		hud = new GridHUDPanel(board, music);
		board.setHUDPanel(hud);
		board.setLevel(1);
		board.startGame();
		placePlayer();
	}

	@AfterEach
	void stopGame() {
		music.stopLoop("SigFigTheme.mp3");
		board.clearBoard();
		board.finished = true;
	}

	@Test
	void movingOntoACorrectNumberScores50AndLowersNumberLeft() throws InterruptedException {
		assertEquals(2, number("Number Left: "));
		chase(true, () -> number("Number Left: ") < 2);
		assertEquals(1, number("Number Left: "));
		int died = deaths + (status().contains("You died") ? 1 : 0);
		assertEquals(50 - 100 * died, number("Score: "));
	}

	@Test
	void meetingAWrongNumberCosts100() throws InterruptedException {
		chase(false, () -> status().contains("You died"));
		// The death is told before the score is lowered.
		long end = System.currentTimeMillis() + 5000;
		while (number("Score: ") != -100 + 50 * (2 - number("Number Left: ")) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(-100 + 50 * (2 - number("Number Left: ")), number("Score: "));
	}

	/**
	 * Steps the player toward the nearest number that is (or is not) correct, never onto the other
	 * kind, until done; a player killed on the way is placed again and counted in deaths.
	 */
	private void chase(boolean correct, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "the player never reached a number");
			if (status().contains("You died")) {
				deaths++;
				placePlayer();
			}
			int player = find(null);
			int target = find(correct);
			if (player >= 0 && target >= 0) {
				int dr = Integer.signum(target / 8 - player / 8);
				int dc = Integer.signum(target % 8 - player % 8);
				GridObject next = board.boardLayout.get(player + dr * 8 + dc).getContents();
				if (!(next instanceof SignificantDigitGridObject) || next.isCorrect() == correct) {
					KeyEvent key = new KeyEvent(board, KeyEvent.KEY_RELEASED, 0, 0, KEYS[dr + 1][dc + 1],
							KeyEvent.CHAR_UNDEFINED);
					for (KeyListener l : board.getKeyListeners()) {
						l.keyReleased(key);
					}
				}
			}
			Thread.sleep(150);
		}
	}

	/** Clicks empty squares until one takes the player. */
	private void placePlayer() throws InterruptedException {
		do {
			GridSquare square = board.boardLayout.get((int) (Math.random() * 64));
			if (square.isEmpty()) {
				for (MouseListener l : square.getMouseListeners()) {
					l.mouseReleased(new MouseEvent(square, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
				}
			}
		} while (!status().contains("Good luck!"));
	}

	/**
	 * @param correct null for the player, else whether the number wanted is correct
	 * @return the square nearest the player holding it, or -1
	 */
	private int find(Boolean correct) {
		int player = -1;
		for (int i = 0; correct != null && i < 64 && player < 0; i++) {
			player = board.boardLayout.get(i).getContents() instanceof PlayerGridObject ? i : -1;
		}
		int best = -1;
		for (int i = 0; i < 64; i++) {
			GridObject o = board.boardLayout.get(i).getContents();
			boolean wanted = correct == null ? o instanceof PlayerGridObject
					: o instanceof SignificantDigitGridObject && o.isCorrect() == correct;
			if (wanted && (best < 0 || distance(player, i) < distance(player, best))) {
				best = i;
			}
		}
		return best;
	}

	private static int distance(int a, int b) {
		return Math.max(Math.abs(a / 8 - b / 8), Math.abs(a % 8 - b % 8));
	}

	private int number(String label) {
		return Integer.parseInt(((JLabel) component(hud, label)).getText().substring(label.length()));
	}

	private String status() {
		return ((JTextArea) component(hud, "Status: ")).getText();
	}

	private static Component component(Container parent, String prefix) {
		for (Component c : parent.getComponents()) {
			String text = c instanceof JLabel ? ((JLabel) c).getText()
					: c instanceof JTextArea ? ((JTextArea) c).getText() : null;
			if (text != null && text.startsWith(prefix)) {
				return c;
			}
			Component inner = c instanceof Container ? component((Container) c, prefix) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}
}
