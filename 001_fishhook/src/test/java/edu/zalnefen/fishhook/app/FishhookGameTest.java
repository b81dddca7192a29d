/*
 * Drives one client through login and its main window: startTheClient starts the game against a
 * LoopbackServer, and each test works Swing components through SwingHelper, then reads the lines
 * the client wrote with server.next() or feeds it directives with server.send(). State carries
 * from test to test: the first leaves the login window open for the second, the second sets game
 * for the menu tests, and each expected line assumes the earlier ones were already read.
 */
package edu.zalnefen.fishhook.app;

import static edu.zalnefen.fishhook.communication.SwingHelper.click;
import static edu.zalnefen.fishhook.communication.SwingHelper.closeMessage;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.text;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static edu.zalnefen.fishhook.communication.SwingHelper.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.gui.help.HelpFrame;
import edu.zalnefen.fishhook.gui.login.FishhookLogin;
import edu.zalnefen.fishhook.gui.preferences.TextSettingsInternalFrame;
import edu.zalnefen.fishhook.gui.util.DebugTextFrame;
import edu.zalnefen.fishhook.gui.util.MooTextEditorPane;
import edu.zalnefen.fishhook.gui.util.MooTextInternalFrame;
import edu.zalnefen.fishhook.gui.util.PositionDisplay;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.ObjectReference;
import edu.zalnefen.fishhook.util.PlayerMessage;
import edu.zalnefen.fishhook.util.PlayerMessageLog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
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

	/** Keeps the lines the client sends, without the empty ones. */
	private static LoopbackServer server;
	private static FishhookLogin login;
	private static FishhookGame game;

	@BeforeAll
	static void startTheClient() throws Exception {
		// Each next() waits at most 10 seconds, so a line the client never writes makes it return
		// null and fails the assertEquals instead of hanging.
		server = new LoopbackServer(10, line -> !line.isEmpty());
		// The game connects to the loopback port passed as its second argument; its login window
		// appears later, so it is looked up with waitFor.
		FishhookGame.main(new String[] { "localhost", String.valueOf(server.getPort()) });
		login = waitFor(10, () -> window(FishhookLogin.class, w -> true));
	}

	@Test
	@Order(1)
	void wrongLoginsAreToldAndTheLoginWindowStays() throws Exception {
		// Empty fields are refused inside the client and nothing is written, so the next
		// server.next() reads the connect line of the second try.
		enter("", "");
		press(login, "Login");
		assertEquals("Username or Passowrd Undefined.", waitFor(10, () -> closeMessage("Login Error")));

		enter("alice", "wrong");
		press(login, "Login");
		// The connect line is the user and password followed by a fixed token, the same one the
		// About message shows after "eGEO v".
		assertEquals("connect alice wrong 14Dec2010", server.next());
		// The refusal is a LOGIN directive, and the client shows its own wording of it rather than
		// the server's text.
		server.send("#LOGIN|\"Incorrect password.\"|");
		assertEquals("Incorrect Password.", waitFor(10, () -> closeMessage("Login Error")));
		// The open window lets the next test type into the same login.
		assertTrue(login.isShowing());
	}

	@Test
	@Order(2)
	void rightPasswordOpensTheMainWindow() throws Exception {
		enter("alice", "secret");
		press(login, "Login");
		assertEquals("connect alice secret 14Dec2010", server.next());
		// The wizard flag comes before the chat window exists.
		server.send("#LOGIN|\"Login successful.\"|\n#MY_OBJ|#7|\n"
				+ "#PLAYER_PROPS|#7|{\"0000ff\", \"ff0000\", \"000000\", \"404040\", \"000000\"}|1|");
		// After the login exchange, the next line the client keeps is this request for its text
		// properties.
		assertEquals(";$g.client_utils:return_client_props()", server.next());

		game = waitFor(10, () -> window(FishhookGame.class, w -> true));
		List<String> titles = onEdt(() -> {
			List<String> t = new ArrayList<String>();
			for (JInternalFrame f : ((javax.swing.JDesktopPane) game.getContentPane()).getAllFrames()) {
				t.add(f.getTitle());
			}
			return t;
		});
		// containsAll ignores order and any other frames, and the list of titles becomes the
		// failure message.
		assertTrue(titles.containsAll(List.of("Log Book", "Your Inventory", "Chat Window")), titles.toString());
		assertNotNull(onEdt(() -> find(game, BrowserPanel.class, c -> c.isShowing())));
		assertNotNull(onEdt(() -> find(game, PositionDisplay.class, c -> true)));
		// The wizard's command toggle in the chat window.
		waitFor(10, () -> find(game, AbstractButton.class, b -> "C".equals(b.getText()) && b.isShowing()));
		assertEquals(new ObjectReference(7), GameState.getInstance().getPlayer().getId());
		assertFalse(login.isDisplayable());
	}

	@Test
	@Order(3)
	void chatGoesBothWays() throws Exception {
		server.send("#SAY|#8|\"bob\"|\"Is the river deep?\"|");
		MooTextEditorPane pane = onEdt(() -> find(game, MooTextEditorPane.class, c -> true));
		// The lambda returns null until the pane shows the line, which keeps waitFor waiting; a
		// SAY's name and text appear as "name: text".
		waitFor(10, () -> text(pane).contains("bob: Is the river deep?") ? pane : null);

		JInternalFrame chat = onEdt(() -> find(game, MooTextInternalFrame.class, c -> true));
		JTextField input = onEdt(() -> find(chat, JTextField.class, c -> true));
		// postActionEvent fires the field's action listeners as Enter would, and invokeAndWait
		// keeps this on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			input.setText("About four metres.");
			input.postActionEvent();
		});
		assertEquals("say About four metres.", server.next());

		// A message that comes before a new chat pane has finished setting up is shown too.
		MooTextEditorPane early = onEdt(() -> {
			// Both steps run in one event-thread task, so anything the new pane queues on that
			// thread runs after the message is added.
			PlayerMessageLog log = new PlayerMessageLog(GameState.getInstance().getCommunicator(), null);
			MooTextEditorPane p = new MooTextEditorPane(log);
			log.addPlayerMessage(new PlayerMessage("bob", "Hello.", 1));
			return p;
		});
		waitFor(10, () -> text(early).contains("bob: Hello.") ? early : null);
	}

	@Test
	@Order(4)
	void textSettingsSendTheColours() throws Exception {
		click(menuItem("Text Settings"));
		TextSettingsInternalFrame settings = waitFor(10, () -> find(game, TextSettingsInternalFrame.class, c -> c.isShowing()));
		// Submitting unchanged settings writes back the five colours from the second test's
		// PLAYER_PROPS, in the client's own list format.
		press(settings, "Submit");
		assertEquals(";$g.client_utils:set_client_props({\"0000ff\" , \"ff0000\" , \"000000\" , \"404040\" , \"000000\" })",
				server.next());
	}

	@Test
	@Order(5)
	void debugWindowShowsTheLinesReadAndWritten() throws Exception {
		click(menuItem("Open Debug Window"));
		DebugTextFrame debug = waitFor(10, () -> window(DebugTextFrame.class, w -> true));
		JTextComponent area = onEdt(() -> find(debug, JTextComponent.class, c -> true));
		String log = text(area);
		// The login lines from the second test are present although the window opened only now,
		// because the document is the game state's communication log.
		assertTrue(log.contains("Wrote : connect alice secret 14Dec2010") && log.contains("Read: #MY_OBJ|#7|"), log);
		// The game state hands out the same communication log.
		assertSame(area.getDocument(), GameState.getInstance().getCommLogDoc());
	}

	@Test
	@Order(6)
	void helpMenu() throws Exception {
		click(menuItem("Game Help"));
		HelpFrame help = waitFor(10, () -> window(HelpFrame.class, w -> true));
		assertEquals(4, (int) onEdt(() -> find(help, JTabbedPane.class, c -> true).getTabCount()));

		click(menuItem("About"));
		// String.valueOf turns a missing message into "null", so the check fails rather than
		// throwing.
		assertTrue(String.valueOf(waitFor(10, () -> closeMessage("About eGEO"))).startsWith("eGEO v14Dec2010"));

		click(menuItem("Start the Tutorial"));
		assertEquals("cheat tutorial", server.next());
	}

	@Test
	@Order(7)
	void chooseAvatarOpensItsDialog() throws Exception {
		click(menuItem("Choose Avatar"));
		JDialog dialog = waitFor(10, () -> window(JDialog.class, d -> "Choose Avatar".equals(d.getTitle())));
		press(dialog, "OK");
		// The lambda returns the dialog only once it is hidden, so this waits for OK to close it.
		waitFor(10, () -> dialog.isShowing() ? null : dialog);
	}

	/**
	 * JPasswordField is itself a JTextField, so the user name field is found as the text field
	 * that is not a password field.
	 */
	private static void enter(String user, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			find(login, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
			find(login, JPasswordField.class, f -> true).setText(password);
		});
	}

	/**
	 * Checks each menu's own items in menu-bar order and returns the first whose text matches
	 * exactly, or null; items inside submenus are not reached.
	 */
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
}
