/*
 * Checks that a MINIGAME directive for Aqua Survivor opens a window holding the grid board and its
 * HUD. It also checks that, once the window is closed, the same directive opens a fresh window. A
 * plain ServerSocket on a free port acts as the server, and the test writes raw directive lines to
 * it. awaitGame polls the open windows for the title, so opening and closing are observed without
 * hooks into the game.
 */
package edu.zalnefen.fishhook.gui.minigame;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.communication.MooCommunicator;
import edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid.GridBoard;
import edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid.GridHUDPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Sends MINIGAME lines from a loopback server to the processor, subscribed as FishhookGame
 * subscribes it.
 */
class MinigameProcessorTest {

	@Test
	void aquaSurvivorOpensInAWindowAndADirectiveAfterClosingStartsANewGame() throws Exception {
		// Port 0 makes the OS choose a free port; try-with-resources closes the socket when the
		// test ends.
		try (ServerSocket server = new ServerSocket(0)) {
			MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
			comm.subscribeDirective(new MinigameProcessor(), "MINIGAME");
			assertTrue(comm.connect());
			// The connection stays open: a server closing it is a lost connection.
			OutputStream out = server.accept().getOutputStream();
			// Each directive is a single ASCII line ended by a newline.
			out.write("#MINIGAME|\"Aqua Survivor\"|\n".getBytes("US-ASCII"));
			out.flush();

			JFrame game = awaitGame(true);
			List<Component> parts = List.of(game.getContentPane().getComponents());
			assertTrue(parts.stream().anyMatch(c -> c instanceof GridBoard), parts.toString());
			assertTrue(parts.stream().anyMatch(c -> c instanceof GridHUDPanel), parts.toString());

			// Dispatches a window-closing event on the EDT, as the title bar's close button does,
			// then waits until the window is gone.
			SwingUtilities.invokeAndWait(() -> game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING)));
			awaitGame(false);
			out.write("#MINIGAME|\"Aqua Survivor\"|\n".getBytes("US-ASCII"));
			out.flush();
			JFrame again = awaitGame(true);
			// The second directive must build a new frame and not show the closed one again.
			assertNotSame(game, again);
			SwingUtilities.invokeAndWait(again::dispose);
		}
	}

	/** Waits up to 10 seconds for the game window to be shown, or to be gone. */
	private static JFrame awaitGame(boolean shown) throws InterruptedException {
		// 200 tries 50 ms apart give the 10 seconds.
		for (int i = 0; i < 200; i++) {
			JFrame found = null;
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JFrame && "Aqua Survivor".equals(((JFrame) w).getTitle())) {
					found = (JFrame) w;
				}
			}
			// When waiting for the window to go, this returns null once no showing window has the
			// title.
			if (shown == (found != null)) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
