/*
 * Builds a DictionaryPanel on the event thread and drives it by calling its listeners directly
 * instead of sending real input. The first test types a prefix, follows a definition link by term
 * number and steps back. The second fires a task link and waits for the modal "Definition" dialog.
 * Links carry the term's number as their description, such as "74", and no URL.
 */
package edu.zalnefen.fishhook.gui.dictionary;

import static edu.zalnefen.fishhook.communication.SwingHelper.dialog;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.gui.definition.DefinitionDialogHyperlinkListener;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

/**
 * The log book's dictionary as the Dictionary tab and the task links use it.
 */
class DictionaryCacheTest {

	@Test
	void theTabSearchesFollowsLinksAndGoesBack() throws Exception {
		DictionaryPanel[] panel = new DictionaryPanel[1];
		// The one-slot array lets the lambda hand the panel, built on the event thread, back to
		// the test thread.
		SwingUtilities.invokeAndWait(() -> panel[0] = new DictionaryPanel());
		JTextField search = find(panel[0], JTextField.class, f -> true);
		JList<?> terms = find(panel[0], JList.class, l -> true);
		JEditorPane definition = find(panel[0], JEditorPane.class, p -> true);
		// find walks the children depth-first and returns the first match, so the test takes the
		// first JButton in the panel to be the back button.
		JButton back = find(panel[0], JButton.class, b -> true);
		SwingUtilities.invokeAndWait(() -> {
			search.setText("disc");
			// The text is set first, so each key listener sees the whole prefix "disc" when
			// keyReleased is called directly.
			for (KeyListener typed : search.getKeyListeners()) {
				typed.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_C, 'c'));
			}
		});
		assertEquals("discharge", String.valueOf(terms.getSelectedValue()));
		assertTrue(definition.getText().contains("<a href=\"74\">"), definition.getText());

		// Calling the panel's hyperlinkUpdate with description "74" is expected to select the term
		// with that number and keep "discharge" for going back.
		SwingUtilities.invokeAndWait(() -> panel[0].hyperlinkUpdate(
				new HyperlinkEvent(definition, HyperlinkEvent.EventType.ACTIVATED, null, "74")));
		assertEquals("cross sectional area", String.valueOf(terms.getSelectedValue()));
		assertTrue(back.isEnabled());
		SwingUtilities.invokeAndWait(back::doClick);
		assertEquals("discharge", String.valueOf(terms.getSelectedValue()));
		// After the single step back the history is empty, so the button is expected to be
		// disabled again.
		assertFalse(back.isEnabled());
	}

	@Test
	void aTaskLinkOpensTheDefinition() throws Exception {
		// invokeLater rather than invokeAndWait, because the dialog may be modal and would block
		// this thread; dialog() then polls for it by title.
		SwingUtilities.invokeLater(() -> new DefinitionDialogHyperlinkListener().hyperlinkUpdate(
				new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, "17")));
		JDialog shown = dialog("Definition");
		assertTrue(find(shown, JEditorPane.class, p -> true).getText().contains("<b>discharge</b>"));
		press(shown, "OK");
	}
}
