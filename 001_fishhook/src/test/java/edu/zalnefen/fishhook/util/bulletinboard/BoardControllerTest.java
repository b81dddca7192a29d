/*
 * Drives one group bulletin board at a time through its dialog. A test opens the board on the
 * Swing thread, reads the command the controller writes to the loopback server, then sends NOTE
 * lines back and waits for the dialog's tree, text, title and buttons to follow. Both tests share
 * one server and the singleton controller, so each uses its own board id, 600 or 601, and reads
 * the written commands strictly in order.
 */
package edu.zalnefen.fishhook.util.bulletinboard;

import static edu.zalnefen.fishhook.communication.SwingHelper.dialog;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.showing;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static edu.zalnefen.fishhook.communication.SwingHelper.window;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.gui.bulletinboard.NoteDialog;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Opens a group's bulletin board as its Notes button does, sends NOTE lines from a loopback server
 * to the board controller, subscribed as FishhookGame subscribes it, and reads the note commands
 * written back.
 */
class BoardControllerTest {

	/**
	 * server.next() takes the client's next written line, so each assertion consumes exactly one
	 * command.
	 */
	private static LoopbackServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = new LoopbackServer();
		// Builds the singleton controller before any board opens or any NOTE line is sent.
		BoardController.getInstance();
	}

	@Test
	void notesAreListedReadWrittenAndDeletedWithConfirmation() throws Exception {
		// Opened on the Swing thread as a button click would be; the test thread goes on to read
		// the request it writes.
		SwingUtilities.invokeLater(() -> BoardController.getInstance().getBoard("600").activateDialog());
		assertEquals("note display_headers 600", server.next());
		NoteDialog notes = showing(NoteDialog.class);
		server.send("#NOTE|\"600\"|\"title\"|\"Rockhounds notes\"|");
		server.send("#NOTE|\"600\"|\"header\"|\"1\"|\"0\"|\"12/17\"|\"bob\"|\"Field trip\"|\"0\"|");
		JTree tree = find(notes, JTree.class, t -> true);
		// Two rows are the board's root plus one row for the single header sent.
		waitFor(() -> tree.getRowCount() == 2 && notes.getTitle().equals("Rockhounds notes"));

		// Row 1 is the first note, under the root row; selecting it asks the server for that
		// note's content.
		SwingUtilities.invokeLater(() -> tree.setSelectionRow(1));
		assertEquals("note get_note_content 600 1", server.next());
		server.send("#NOTE|\"600\"|\"read\"|\"1\"|\"Meet at<br>the <&quot>river<&quot>\"|");
		JTextArea content = find(notes, JTextArea.class, t -> true);
		// The body arrives with <br> for a line break and <&quot> for a quote; the text area shows
		// them decoded.
		waitFor(() -> content.getText().equals("Meet at\nthe \"river\""));

		press(notes, "Reply");
		Window write = waitFor(() -> window(Window.class,
				w -> w.getClass().getSimpleName().equals("WriteNoteDialog")));
		assertEquals("Re: Field trip", find(write, JTextField.class, t -> true).getText());
		press(write, "Send");
		// The reply's subject is "Re: " plus the note's title, and its body quotes each line with
		// "> " and keeps the server's encoding.
		assertEquals("note write_note 600 1 \"Re: Field trip\" \"> Meet at<br>> the <&quot>river<&quot>\"",
				server.next());

		press(notes, "Delete Note");
		// Delete Note first asks the server, and the confirmation dialog is answered only after
		// the server's allow line.
		assertEquals("note confirm_delete 600 1", server.next());
		server.send("#NOTE|\"600\"|\"confirm_delete\"|\"allow\"|\"1\"|");
		press(dialog("Delete Note?"), "Yes");
		assertEquals("note delete 600 1", server.next());
		server.send("#NOTE|\"600\"|\"delete\"|\"1\"|");
		// Once the server reports the delete, the tree is back to the root row alone.
		waitFor(() -> tree.getRowCount() == 1);
	}

	@Test
	void aDeletedNoteTakesItsButtonsAndTheListedNotesAreNotAddedAgain() throws Exception {
		SwingUtilities.invokeLater(() -> BoardController.getInstance().getBoard("601").activateDialog());
		assertEquals("note display_headers 601", server.next());
		// Found by its initial title, before any title line arrives, so this is board 601 and not
		// the renamed board 600.
		NoteDialog notes = waitFor(() -> window(NoteDialog.class, d -> d.getTitle().equals("Reading Notes...")));
		// Hidden at the end, so the other test finds its own board.
		try {
			server.send("#NOTE|\"601\"|\"header\"|\"1\"|\"0\"|\"12/16\"|\"bob\"|\"Field trip\"|\"0\"|");
			server.send("#NOTE|\"601\"|\"header\"|\"2\"|\"0\"|\"12/17\"|\"carol\"|\"Samples\"|\"0\"|");
			JTree tree = find(notes, JTree.class, t -> true);
			waitFor(() -> tree.getRowCount() == 3);
			SwingUtilities.invokeLater(() -> tree.setSelectionRow(1));
			assertEquals("note get_note_content 601 1", server.next());
			waitFor(() -> find(notes, JButton.class, b -> b.getText().equals("Delete Note")).isVisible());
			// The selected note is deleted (the confirmation is the test above).
			server.send("#NOTE|\"601\"|\"delete\"|\"1\"|");
			// The title line follows the delete, so once the new title shows, the delete has been
			// read.
			server.send("#NOTE|\"601\"|\"title\"|\"Field notes\"|");
			waitFor(() -> notes.getTitle().equals("Field notes"));
			assertEquals(2, onEdt(tree::getRowCount));
			// Nothing is selected any more, so there is no note to reply to or delete.
			assertFalse(onEdt(() -> find(notes, JButton.class, b -> b.getText().equals("Delete Note")).isVisible()));
			assertFalse(onEdt(() -> find(notes, JButton.class, b -> b.getText().equals("Reply")).isVisible()));

			// Opening the board again brings the remaining note and a new one.
			SwingUtilities.invokeLater(() -> BoardController.getInstance().getBoard("601").activateDialog());
			assertEquals("note display_headers 601", server.next());
			// Header 2 is already listed and is not added again, so only note 3 adds a row: root
			// plus two notes make 3.
			server.send("#NOTE|\"601\"|\"header\"|\"2\"|\"0\"|\"12/17\"|\"carol\"|\"Samples\"|\"0\"|");
			server.send("#NOTE|\"601\"|\"header\"|\"3\"|\"0\"|\"12/18\"|\"dave\"|\"Maps\"|\"0\"|");
			server.send("#NOTE|\"601\"|\"title\"|\"Explorers notes\"|");
			waitFor(() -> notes.getTitle().equals("Explorers notes"));
			assertEquals(3, onEdt(tree::getRowCount));
			assertEquals("Maps by dave", onEdt(() -> tree.getPathForRow(2).getLastPathComponent().toString()));
		} finally {
			// Hidden so a later lookup by title or class finds no leftover dialog.
			onEdt(() -> { notes.setVisible(false); return null; });
		}
	}
}
