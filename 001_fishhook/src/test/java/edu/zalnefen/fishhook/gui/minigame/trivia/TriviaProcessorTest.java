package edu.zalnefen.fishhook.gui.minigame.trivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.MooCommunicator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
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

	private static Writer out;
	/** The lines the client wrote, without the empty ones. */
	private static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	@BeforeAll
	static void connect() throws Exception {
		ServerSocket server = new ServerSocket(0);
		MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
		assertTrue(comm.connect());
		// The connection stays open: a server closing it is a lost connection.
		Socket client = server.accept();
		out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.US_ASCII);
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(),
					StandardCharsets.UTF_16BE))) {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.isEmpty()) {
						received.add(line);
					}
				}
			} catch (Exception e) {
				received.add(e.toString());
			}
		});
		reader.setDaemon(true);
		reader.start();
		// FishhookGame hands the communicator to the game state before it subscribes the processors.
		Method set = GameState.class.getDeclaredMethod("setCommunicator", MooCommunicator.class);
		set.setAccessible(true);
		set.invoke(GameState.getInstance(), comm);
		TriviaProcessor tp = new TriviaProcessor();
		comm.subscribeDirective(tp, "TRIVIA");
		comm.subscribeDirective(tp, "YESNO");
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void aQuestionShowsItsAnswersAndAClickSendsTheLetterAndHowSureThePlayerIs() throws Exception {
		send("#TRIVIA|\"55\"|3|\"Which rock forms from lava?\"|\"Marble\"|\"Basalt\"|");
		TriviaFrame frame = (TriviaFrame) await(() -> window(w -> w instanceof TriviaFrame));
		String text = onEdt(() -> {
			JEditorPane pane = find(frame, JEditorPane.class, c -> true);
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		});
		assertTrue(text.contains("A) Marble") && text.contains("B) Basalt"), text);
		assertEquals(text.indexOf("Which rock"), text.lastIndexOf("Which rock"), text);
		assertFalse(onEdt(() -> find(frame, JAreaButton.class, b -> "C".equals(b.getName())).isVisible()));

		// A click half way along B's bar.
		click(frame, "B", 0.5);
		String[] answer = received.poll(5, TimeUnit.SECONDS).split(" ");
		assertEquals("send_answer B", answer[0] + " " + answer[1]);
		assertEquals(0.5, Float.parseFloat(answer[2]), 0.01);
		assertEquals("to #55", answer[3] + " " + answer[4]);
		await(() -> frame.isShowing() ? null : frame);

		// The next question drops the old answers; a click at the very end counts as fully sure.
		send("#TRIVIA|\"56\"|4|\"Is granite igneous?\"|\"Yes\"|");
		await(() -> frame.isShowing() ? frame : null);
		assertFalse(onEdt(() -> find(frame, JAreaButton.class, b -> "B".equals(b.getName())).isVisible()));
		click(frame, "A", 0.99);
		assertEquals("send_answer A 1.0 to #56", received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void aShortTriviaOnlyShowsAMessage() throws Exception {
		send("#TRIVIA|\"55\"|\"Well done!\"|");
		JOptionPane pane = await(() -> dialogPane("Message"));
		assertEquals("Well done!", pane.getMessage());
		closeDialog("Message");
		assertNull(received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	void yesNoQuestionSendsTheAnswer() throws Exception {
		send("#YESNO|#7|\"Boat\"|\"Take the boat?\"|");
		await(() -> dialogPane("Boat"));
		clickDialogButton("Boat", "Yes");
		assertEquals("answer yes to #7", received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void ownLabelsPutYesFirstAndClosingTheDialogIsNo() throws Exception {
		send("#YESNO|#7|\"Boat\"|\"Row across?\"|\"Row\"|\"Stay\"|");
		await(() -> dialogPane("Boat"));
		clickDialogButton("Boat", "Row");
		assertEquals("answer yes to #7", received.poll(5, TimeUnit.SECONDS));

		send("#YESNO|#7|\"Boat\"|\"Row across?\"|\"Row\"|\"Stay\"|");
		await(() -> dialogPane("Boat"));
		closeDialog("Boat");
		assertEquals("answer no to #7", received.poll(5, TimeUnit.SECONDS));
	}

	private static void send(String line) throws Exception {
		out.write(line + "\n");
		out.flush();
	}

	/** Clicks the answer button of the letter at the given fraction of its width. */
	private static void click(TriviaFrame frame, String letter, double along) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JAreaButton b = find(frame, JAreaButton.class, c -> letter.equals(c.getName()));
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					(int) (b.getWidth() * along), b.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static JDialog dialog(String title) {
		return (JDialog) window(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
	}

	private static JOptionPane dialogPane(String title) throws Exception {
		JDialog d = dialog(title);
		return d == null ? null : onEdt(() -> find(d, JOptionPane.class, c -> true));
	}

	private static void clickDialogButton(String title, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(dialog(title), AbstractButton.class,
				b -> text.equals(b.getText())).doClick());
	}

	private static void closeDialog(String title) throws Exception {
		JDialog d = dialog(title);
		SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		await(() -> d.isShowing() ? null : d);
	}

	private static Window window(Predicate<Window> test) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && test.test(w)) {
				return w;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test((T) c)) {
				return (T) c;
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private interface Check<T> {
		T get() throws Exception;
	}

	private static <T> T onEdt(Check<T> check) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(check.get());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Waits up to 10 seconds for the check to give something. */
	private static <T> T await(Check<T> check) throws Exception {
		for (int i = 0; i < 200; i++) {
			T t = check.get();
			if (t != null) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
