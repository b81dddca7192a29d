package edu.zalnefen.fishhook.communication;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.app.GameState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: a game server on a loopback socket. The client's communicator is connected to it
 * and handed to the game state as FishhookGame does, so processors created afterwards subscribe to
 * it; lines sent here reach them through the directive parser, and the lines the client writes
 * can be read back.
 */
public class LoopbackServer {

	private final Writer out;
	/** The lines the client wrote, without the empty ones. */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	public LoopbackServer() throws Exception {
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
		Method set = GameState.class.getDeclaredMethod("setCommunicator", MooCommunicator.class);
		set.setAccessible(true);
		set.invoke(GameState.getInstance(), comm);
	}

	public void send(String line) throws Exception {
		out.write(line + "\n");
		out.flush();
	}

	/** The next line the client wrote, or null after five seconds. */
	public String next() throws InterruptedException {
		return received.poll(5, TimeUnit.SECONDS);
	}

	/** Waits up to five seconds for a non-null, non-false value. */
	public static <T> T waitFor(Callable<T> value) throws Exception {
		for (int i = 0; i < 100; i++) {
			Object[] v = new Object[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					v[0] = value.call();
				} catch (Exception e) {
					v[0] = null;
				}
			});
			if (v[0] != null && !Boolean.FALSE.equals(v[0])) {
				@SuppressWarnings("unchecked")
				T t = (T) v[0];
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The showing dialog with this title. */
	public static JDialog dialog(String title) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/** Clicks the button with this text inside c, later on the event thread. */
	public static void press(Container c, String text) throws Exception {
		AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
		assertNotNull(b, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The first component of this type inside c that passes the test, or null. */
	public static <T> T find(Container c, Class<T> type, java.util.function.Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T t = find((Container) child, type, test);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
