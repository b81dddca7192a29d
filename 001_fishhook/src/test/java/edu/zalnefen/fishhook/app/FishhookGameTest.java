package edu.zalnefen.fishhook.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.gui.help.HelpFrame;
import edu.zalnefen.fishhook.gui.login.FishhookLogin;
import edu.zalnefen.fishhook.gui.preferences.TextSettingsInternalFrame;
import edu.zalnefen.fishhook.gui.util.DebugTextFrame;
import edu.zalnefen.fishhook.gui.util.MooTextEditorPane;
import edu.zalnefen.fishhook.gui.util.MooTextInternalFrame;
import edu.zalnefen.fishhook.gui.util.PositionDisplay;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.ObjectReference;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Uses the client as a player does: starts it against a server socket of the test, logs in
 * through the login window and works the main window's menus. The game is made of singletons,
 * so the tests share one start and run in order. File > Exit ends the program and is not run.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FishhookGameTest {

	private static ServerSocket server;
	private static Writer out;
	/** The lines the client sent, without the empty ones. */
	private static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private static FishhookLogin login;
	private static FishhookGame game;

	@BeforeAll
	static void startTheClient() throws Exception {
		server = new ServerSocket(0);
		Thread serverThread = new Thread(() -> {
			try (Socket client = server.accept()) {
				out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.US_ASCII);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(),
						StandardCharsets.UTF_16BE));
				for (String line; (line = in.readLine()) != null;) {
					if (!line.isEmpty()) {
						received.add(line);
					}
				}
			} catch (Exception e) {
				received.add(e.toString());
			}
		});
		serverThread.setDaemon(true);
		serverThread.start();
		FishhookGame.main(new String[] { "localhost", String.valueOf(server.getLocalPort()) });
		login = await(() -> window(FishhookLogin.class));
	}

	@Test
	@Order(1)
	void wrongLoginsAreToldAndTheLoginWindowStays() throws Exception {
		enter("", "");
		click(button(login, "Login"));
		assertEquals("Username or Passowrd Undefined.", await(() -> closeDialog("Login Error")));

		enter("alice", "wrong");
		click(button(login, "Login"));
		assertEquals("connect alice wrong 14Dec2010", next());
		send("#LOGIN|\"Incorrect password.\"|");
		assertEquals("Incorrect Password.", await(() -> closeDialog("Login Error")));
		assertTrue(login.isShowing());
	}

	@Test
	@Order(2)
	void rightPasswordOpensTheMainWindow() throws Exception {
		enter("alice", "secret");
		click(button(login, "Login"));
		assertEquals("connect alice secret 14Dec2010", next());
		// The wizard flag comes before the chat window exists.
		send("#LOGIN|\"Login successful.\"|\n#MY_OBJ|#7|\n"
				+ "#PLAYER_PROPS|#7|{\"0000ff\", \"ff0000\", \"000000\", \"404040\", \"000000\"}|1|");
		assertEquals(";$g.client_utils:return_client_props()", next());

		game = await(() -> window(FishhookGame.class));
		List<String> titles = onEdt(() -> {
			List<String> t = new ArrayList<String>();
			for (JInternalFrame f : ((javax.swing.JDesktopPane) game.getContentPane()).getAllFrames()) {
				t.add(f.getTitle());
			}
			return t;
		});
		assertTrue(titles.containsAll(List.of("Log Book", "Your Inventory", "Chat Window")), titles.toString());
		assertNotNull(onEdt(() -> find(game, BrowserPanel.class, c -> c.isShowing())));
		assertNotNull(onEdt(() -> find(game, PositionDisplay.class, c -> true)));
		// The wizard's command toggle in the chat window.
		await(() -> find(game, AbstractButton.class, b -> "C".equals(b.getText()) && b.isShowing()));
		assertEquals(new ObjectReference(7), GameState.getInstance().getPlayer().getId());
		assertFalse(login.isDisplayable());
	}

	@Test
	@Order(3)
	void chatGoesBothWays() throws Exception {
		send("#SAY|#8|\"bob\"|\"Is the river deep?\"|");
		MooTextEditorPane pane = onEdt(() -> find(game, MooTextEditorPane.class, c -> true));
		await(() -> text(pane).contains("bob: Is the river deep?") ? pane : null);

		JInternalFrame chat = onEdt(() -> find(game, MooTextInternalFrame.class, c -> true));
		JTextField input = onEdt(() -> find(chat, JTextField.class, c -> true));
		SwingUtilities.invokeAndWait(() -> {
			input.setText("About four metres.");
			input.postActionEvent();
		});
		assertEquals("say About four metres.", next());
	}

	@Test
	@Order(4)
	void textSettingsSendTheColours() throws Exception {
		click(menuItem("Text Settings"));
		TextSettingsInternalFrame settings = await(() -> find(game, TextSettingsInternalFrame.class, c -> c.isShowing()));
		click(button(settings, "Submit"));
		assertEquals(";$g.client_utils:set_client_props({\"0000ff\" , \"ff0000\" , \"000000\" , \"404040\" , \"000000\" })",
				next());
	}

	@Test
	@Order(5)
	void debugWindowShowsTheLinesReadAndWritten() throws Exception {
		click(menuItem("Open Debug Window"));
		DebugTextFrame debug = await(() -> window(DebugTextFrame.class));
		String log = text(onEdt(() -> find(debug, JTextComponent.class, c -> true)));
		assertTrue(log.contains("Wrote : connect alice secret 14Dec2010") && log.contains("Read: #MY_OBJ|#7|"), log);
	}

	@Test
	@Order(6)
	void helpMenu() throws Exception {
		click(menuItem("Game Help"));
		HelpFrame help = await(() -> window(HelpFrame.class));
		assertEquals(4, (int) onEdt(() -> find(help, JTabbedPane.class, c -> true).getTabCount()));

		click(menuItem("About"));
		assertTrue(String.valueOf(await(() -> closeDialog("About eGEO"))).startsWith("eGEO v14Dec2010"));

		click(menuItem("Start the Tutorial"));
		assertEquals("cheat tutorial", next());
	}

	@Test
	@Order(7)
	void chooseAvatarOpensItsDialog() throws Exception {
		click(menuItem("Choose Avatar"));
		JDialog dialog = await(() -> (JDialog) find(null, JDialog.class, d -> "Choose Avatar".equals(d.getTitle())));
		click(button(dialog, "OK"));
		await(() -> dialog.isShowing() ? null : dialog);
	}

	private static String next() throws InterruptedException {
		return received.poll(10, TimeUnit.SECONDS);
	}

	private static void send(String lines) throws Exception {
		out.write(lines + "\n");
		out.flush();
	}

	private static void enter(String user, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			find(login, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
			find(login, JPasswordField.class, f -> true).setText(password);
		});
	}

	/** Clicks later on the event thread, since a click may open a modal dialog. */
	private static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	private static AbstractButton button(Container root, String text) throws Exception {
		return onEdt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
	}

	private static JMenuItem menuItem(String text) throws Exception {
		return onEdt(() -> {
			for (int m = 0; m < game.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = game.getJMenuBar().getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++) {
					if (text.equals(menu.getItem(i).getText())) {
						return menu.getItem(i);
					}
				}
			}
			return null;
		});
	}

	/** The message of the showing option dialog with this title, which is then closed; or null. */
	private static Object closeDialog(String title) {
		JDialog dialog = (JDialog) find(null, JDialog.class, d -> title.equals(d.getTitle()));
		if (dialog == null) {
			return null;
		}
		Object message = find(dialog, JOptionPane.class, p -> true).getMessage();
		dialog.dispose();
		return message;
	}

	private static <T extends Window> T window(Class<T> type) {
		return type.cast(find(null, type, w -> true));
	}

	/**
	 * The first showing component of the type that passes the test, under root or, for a null
	 * root, in any showing window.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		Component[] children = root == null ? Window.getWindows() : root.getComponents();
		for (Component c : children) {
			if (root == null && !c.isShowing()) {
				continue;
			}
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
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

	private static String text(JTextComponent c) {
		try {
			return c.getDocument().getText(0, c.getDocument().getLength());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return result.get();
	}

	/** Polls on the event thread until the value is not null, for up to ten seconds. */
	private static <T> T await(Callable<T> value) throws Exception {
		for (int i = 0; i < 200; i++) {
			T t = onEdt(value);
			if (t != null) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
