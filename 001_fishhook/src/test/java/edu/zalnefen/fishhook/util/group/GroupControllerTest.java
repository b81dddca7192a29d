/*
 * Drives the group tab from GROUP lines sent by the loopback server. An initialize line builds a
 * log book tab named after the group, and later lines toggle following and add members. The tab's
 * buttons and dialogs write group commands back, which the test reads with server.next(). Each
 * GROUP field is quoted and bar-separated; the first, 500 or 501 here, is the group id that every
 * expected command carries.
 */
package edu.zalnefen.fishhook.util.group;

import static edu.zalnefen.fishhook.communication.SwingHelper.dialog;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.gui.group.GroupTab;
import edu.zalnefen.fishhook.gui.logbook.Logbook;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sends GROUP lines from a loopback server to the group controller, subscribed as FishhookGame
 * subscribes it, and reads the commands the group tab writes back.
 */
class GroupControllerTest {

	private static LoopbackServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = new LoopbackServer();
		// The player's name is set before any line arrives, matching the leader named in the
		// initialize line.
		GameState.getInstance().getPlayer().setName("alice");
		// Called only so the controller exists and receives GROUP lines; the instance is not kept.
		GroupController.getInstance();
	}

	@Test
	void groupLinesBuildTheTabAndAnAddedMembersRemoveNamesTheGroup() throws Exception {
		server.send("#GROUP|\"500\"|\"initialize\"|\"Rockhounds\"|\"None\"|\"No goal yet\"|\"-1\"|\"600\"|"
				+ "\"1,1,1,1,1,0,1,1\"|\"1\"|\"alice\"|\"leader\"|\"10\"|\"0\"|\"1\"|");
		GroupTab tab = waitFor(() -> (GroupTab) Logbook.getInstance().getTab("Rockhounds"));
		JTable table = tab.getGroupMemberTable();
		press(tab, "Start Following");
		assertEquals("group follow 500", server.next());
		// Pressing the button only writes the command; the test then plays the server's toggle
		// reply and waits for the label to change.
		server.send("#GROUP|\"500\"|\"toggle follow\"|\"alice\"|");
		waitFor(() -> find(tab, JButton.class, b -> b.getText().equals("Stop Following")));
		server.send("#GROUP|\"500\"|\"add\"|\"carol\"|\"member\"|\"0\"|\"1\"|\"0\"|\"1\"|");
		// The added member takes row 1, after the player in row 0, and column 0 holds the name.
		waitFor(() -> table.getRowCount() == 2);
		assertEquals("carol", table.getValueAt(1, 0));

		// invokeLater rather than invokeAndWait: the click opens a modal confirm dialog, which
		// blocks the event-thread task until answered, so this thread must stay free to press Yes.
		SwingUtilities.invokeLater(() -> {
			table.editCellAt(1, 3);
			((JButton) table.getEditorComponent()).doClick();
		});
		press(dialog("Remove Member?"), "Yes");
		assertEquals("group remove 500 carol", server.next());
	}

	@Test
	void aJoinRequestIsAnsweredForTheInvitingGroup() throws Exception {
		server.send("#GROUP|\"501\"|\"request join\"|\"dave\"|\"Explorers\"|");
		// Answering No writes decline with the group id and the requester's name.
		press(dialog("Join group?"), "No");
		assertEquals("group decline 501 dave", server.next());
	}
}
