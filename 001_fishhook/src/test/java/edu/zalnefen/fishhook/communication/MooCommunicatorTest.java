package edu.zalnefen.fishhook.communication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.util.DocumentAppender;
import edu.zalnefen.fishhook.util.ObjectReference;

import java.awt.Color;
import java.awt.Window;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/**
 * Feeds server lines to the communicator over a loopback socket, as the game does after login.
 */
class MooCommunicatorTest {

	/** The server's ends of the connections, kept so that none is closed while the tests run. */
	private static final List<Socket> OPEN = new ArrayList<Socket>();

	@Test
	void objectReferencesReachProcessorsAndBadOnesDropTheLine() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
			PlainDocument doc = new PlainDocument();
			comm.setCommAppender(new DocumentAppender(null, doc));
			comm.setCommLogEnabled(true);
			BlockingQueue<Object> ids = new LinkedBlockingQueue<Object>();
			comm.subscribeDirective((directive, args) -> ids.add(args[0]), "MY_OBJ");

			send(comm, server, "#MY_OBJ|#42|\n#MY_OBJ|#4x2|\n#MY_OBJ|#-1|\n");

			ObjectReference first = (ObjectReference) ids.poll(5, TimeUnit.SECONDS);
			ObjectReference second = (ObjectReference) ids.poll(5, TimeUnit.SECONDS);
			assertEquals(new ObjectReference(42), first);
			assertEquals("#-1", String.valueOf(second));
			assertNull(ids.poll(300, TimeUnit.MILLISECONDS));

			// The debug window's document holds every line read, one per line.
			SwingUtilities.invokeAndWait(() -> { });
			String log = doc.getText(0, doc.getLength());
			assertTrue(log.contains("Read: #MY_OBJ|#4x2|\nRead: #MY_OBJ|#-1|\n"), log);
		}
	}

	/**
	 * Connects the communicator and sends the lines from the server's end. The connection stays
	 * open, since a server closing it is a lost connection, which ends the program.
	 */
	private static void send(MooCommunicator comm, ServerSocket server, String lines) throws Exception {
		assertTrue(comm.connect());
		Socket client = server.accept();
		OPEN.add(client);
		OutputStream out = client.getOutputStream();
		out.write(lines.getBytes("US-ASCII"));
		out.flush();
	}

	@Test
	void shortAndBadLinesAreDroppedAndAListKeepsItsElementsBeforeATrailingComma() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
			BlockingQueue<Object[]> lists = new LinkedBlockingQueue<Object[]>();
			comm.subscribeDirective((directive, args) -> lists.add(args), "LIST");
			// A list of two numbers without a comma between them drops only its own line.
			send(comm, server, "#LIST|{1 2}|\n#LIST|{1, 2, }|\n#ab\n#LIST|{}|\n");

			assertArrayEquals(new Object[] { new Object[] { 1, 2 } }, lists.poll(5, TimeUnit.SECONDS));
			assertArrayEquals(new Object[] { new Object[0] }, lists.poll(5, TimeUnit.SECONDS));
		}
	}

	@Test
	void wizardPlayerPropsBeforeTheChatWindowReachTheColourListeners() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
			PlayerSettings settings = PlayerSettings.getInstance();
			settings.setMooTextFrame(null); // no chat window yet
			BlockingQueue<Color> colours = new LinkedBlockingQueue<Color>();
			ChangeListener listener = e -> colours.add(settings.getPlayerSpeakColor());
			settings.addChangeListener(listener);
			BlockingQueue<Object> after = new LinkedBlockingQueue<Object>();
			comm.subscribeDirective(settings, "PLAYER_PROPS");
			comm.subscribeDirective((directive, args) -> after.add(args[2]), "PLAYER_PROPS");
			send(comm, server, "#PLAYER_PROPS|#1|{\"0000ff\", \"ff8000\", \"000000\", \"404040\", \"000000\"}|1|\n");

			// The processor after the settings is still reached.
			assertEquals(1, after.poll(5, TimeUnit.SECONDS));
			settings.removeChangeListener(listener);
			assertTrue(colours.contains(new Color(0xff, 0x80, 0x00)), colours.toString());
			assertTrue(settings.isWizard());
		}
	}

	@Test
	void closeEndsTheReaderWhileTheServerSendsNothing() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
			send(comm, server, "");
			// The reader sees the socket within 500 ms and then waits for a line.
			Thread.sleep(1000);
			assertTimeoutPreemptively(Duration.ofSeconds(5), comm::close);
		}
	}

	@Test
	void refusedConnectionReturnsFalse() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		assertFalse(new MooCommunicator("localhost", port).connect());
	}

	@Test
	void serverClosingTellsTheUserTheConnectionIsLost() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
			assertTrue(comm.connect());
			server.accept().close();

			JDialog lost = null;
			for (int i = 0; i < 100 && lost == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && "Restart client".equals(((JDialog) w).getTitle())) {
						lost = (JDialog) w;
					}
				}
			}
			assertNotNull(lost);
			JOptionPane pane = (JOptionPane) lost.getContentPane().getComponent(0);
			assertTrue(String.valueOf(pane.getMessage()).contains("lost your Internet connection"));
			// Closing the message ends the program, so it is left open.
		}
	}
}
