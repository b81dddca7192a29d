/*
 * Subscribes one TriviaProcessor to both TRIVIA and YESNO on the game state's communicator, then
 * sends directive lines through a loopback server. Each test waits for the frame or option dialog
 * that the directive opens, answers it with clicks, button presses or a window close, and reads
 * the single line the client writes back. A TRIVIA line with answers opens a TriviaFrame with one
 * lettered button per answer, and the click position along a button sets how sure the player is. A
 * short TRIVIA line shows only a message and sends nothing. YESNO answers go back as yes or no,
 * and closing the dialog counts as no. The tests share the static server and the one subscription.
 */
package edu.zalnefen.fishhook.gui.minigame.trivia;

import static edu.zalnefen.fishhook.communication.SwingHelper.dialog;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.text;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static edu.zalnefen.fishhook.communication.SwingHelper.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sends TRIVIA and YESNO lines from a loopback server to the processor, subscribed as
 * FishhookGame subscribes it, answers as a player does and reads what the client writes back.
 */
class TriviaProcessorTest {

	private static LoopbackServer server;

	@BeforeAll
	static void connect() throws Exception {
		// FishhookGame hands the communicator to the game state before it subscribes the processors.
		server = new LoopbackServer();
		MooCommunicationInterface comm = GameState.getInstance().getCommunicator();
		TriviaProcessor tp = new TriviaProcessor();
		comm.subscribeDirective(tp, "TRIVIA");
		comm.subscribeDirective(tp, "YESNO");
		// An empty invokeAndWait returns only after every event already queued on the EDT has run,
		// so setup finishes before the first directive is sent.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void aQuestionShowsItsAnswersAndAClickSendsTheLetterAndHowSureThePlayerIs() throws Exception {
		server.send("#TRIVIA|\"55\"|3|\"Which rock forms from lava?\"|\"Marble\"|\"Basalt\"|");
		TriviaFrame frame = waitFor(10, () -> window(TriviaFrame.class, w -> true));
		String text = onEdt(() -> text(find(frame, JEditorPane.class, c -> true)));
		// With two answers, only the letters A and B are expected, and the question appears in the
		// text only once.
		assertTrue(text.contains("A) Marble") && text.contains("B) Basalt"), text);
		assertEquals(text.indexOf("Which rock"), text.lastIndexOf("Which rock"), text);
		// No third answer was sent, so the C button must be hidden.
		assertFalse(onEdt(() -> find(frame, JAreaButton.class, b -> "C".equals(b.getName())).isVisible()));

		// A click half way along B's bar.
		click(frame, "B", 0.5);
		// Split on spaces, the expected line is "send_answer B 0.5 to #55", with the sureness
		// allowed a tolerance of 0.01.
		String[] answer = server.next().split(" ");
		assertEquals("send_answer B", answer[0] + " " + answer[1]);
		assertEquals(0.5, Float.parseFloat(answer[2]), 0.01);
		assertEquals("to #55", answer[3] + " " + answer[4]);
		waitFor(10, () -> frame.isShowing() ? null : frame);

		// The next question drops the old answers; a click at the very end counts as fully sure.
		server.send("#TRIVIA|\"56\"|4|\"Is granite igneous?\"|\"Yes\"|");
		waitFor(10, () -> frame.isShowing() ? frame : null);
		assertFalse(onEdt(() -> find(frame, JAreaButton.class, b -> "B".equals(b.getName())).isVisible()));
		click(frame, "A", 0.99);
		// A click at 0.99 of the width is expected to be sent as exactly 1.0.
		assertEquals("send_answer A 1.0 to #56", server.next());
	}

	@Test
	void aShortTriviaOnlyShowsAMessage() throws Exception {
		server.send("#TRIVIA|\"55\"|\"Well done!\"|");
		JOptionPane pane = waitFor(10, () -> dialogPane("Message"));
		assertEquals("Well done!", pane.getMessage());
		closeDialog("Message");
		// Nothing may be written back; next is given 300 here instead of its default.
		assertNull(server.next(300));
	}

	@Test
	void yesNoQuestionSendsTheAnswer() throws Exception {
		server.send("#YESNO|#7|\"Boat\"|\"Take the boat?\"|");
		waitFor(10, () -> dialogPane("Boat"));
		press(dialog("Boat"), "Yes");
		assertEquals("answer yes to #7", server.next());
	}

	@Test
	void ownLabelsPutYesFirstAndClosingTheDialogIsNo() throws Exception {
		// The two extra fields label the buttons; the first label counts as yes.
		server.send("#YESNO|#7|\"Boat\"|\"Row across?\"|\"Row\"|\"Stay\"|");
		waitFor(10, () -> dialogPane("Boat"));
		press(dialog("Boat"), "Row");
		assertEquals("answer yes to #7", server.next());

		server.send("#YESNO|#7|\"Boat\"|\"Row across?\"|\"Row\"|\"Stay\"|");
		waitFor(10, () -> dialogPane("Boat"));
		closeDialog("Boat");
		assertEquals("answer no to #7", server.next());
	}

	/** Clicks the answer button of the letter at the given fraction of its width. */
	private static void click(TriviaFrame frame, String letter, double along) throws Exception {
		// Clicks at x = width times the fraction, truncated, and at half the height; for a
		// 200-pixel-wide button and 0.5 that is x = 100.
		SwingUtilities.invokeAndWait(() -> {
			JAreaButton b = find(frame, JAreaButton.class, c -> letter.equals(c.getName()));
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					(int) (b.getWidth() * along), b.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The option pane of the showing dialog with this title, or null. */
	private static JOptionPane dialogPane(String title) {
		// Returns null until a dialog with this title is showing, which lets waitFor poll on it.
		JDialog d = window(JDialog.class, w -> title.equals(w.getTitle()));
		return d == null ? null : find(d, JOptionPane.class, c -> true);
	}

	private static void closeDialog(String title) throws Exception {
		JDialog d = dialog(title);
		// Closes the dialog as its title bar's close button does, then waits until it is no longer
		// showing.
		SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		waitFor(10, () -> d.isShowing() ? null : d);
	}
}
