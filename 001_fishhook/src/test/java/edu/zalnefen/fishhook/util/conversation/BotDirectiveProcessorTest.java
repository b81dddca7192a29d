/*
 * Drives the bot conversation path from end to end. Lines from the loopback server reach the bot
 * processor, and the named bot's window appears. The test selects an entry in that window's list
 * and presses Say, then reads the calls the client writes back, in order, with server.next(). The
 * server and the processor wiring are set up once and shared by both tests.
 */
package edu.zalnefen.fishhook.util.conversation;

import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.gui.bot.BotConversationFrame;
import edu.zalnefen.fishhook.gui.definition.DefinitionEditorPane;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sends BOT_INIT and BOT_TALK lines from a loopback server to the bot processor, joined as
 * FishhookGame joins it, asks through the conversation window and reads the calls written back.
 */
class BotDirectiveProcessorTest {

	private static LoopbackServer server;

	@BeforeAll
	static void connect() throws Exception {
		server = new LoopbackServer();
		// The processor is set on the conversations singleton before any BOT line is sent, so the
		// first BOT_INIT already reaches it.
		BotConversations.getInstance().setDirectiveProcessor(BotDirectiveProcessor.getInstance());
	}

	/** Waits for the showing window of the named bot, selects the entry with this text and says it. */
	private static BotConversationFrame say(String bot, String entry) throws Exception {
		// Null means not yet; the frame is returned only once it is showing.
		BotConversationFrame frame = waitFor(() -> {
			BotConversationFrame f = BotConversations.getInstance().getBotConversationFrame(bot);
			return f.isShowing() ? f : null;
		});
		// The predicate accepts any JList, so the first list found in the frame is taken as the
		// entry list.
		JList<?> list = find(frame, JList.class, l -> true);
		// The entries may arrive after the window shows, so the index is looked up again until one
		// rendered element reads exactly as the entry.
		int index = waitFor(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (String.valueOf(list.getModel().getElementAt(i)).equals(entry)) {
					return i;
				}
			}
			return null;
		});
		// The selection is made on the event thread and finished before Say is pressed, so the
		// press acts on this entry.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(index));
		press(frame, "Say");
		return frame;
	}

	@Test
	void anOrdinaryBotAnswersFromItsFileAndTellsTheServer() throws Exception {
		server.send("#BOT_INIT|202|{}|{1, 4}|");
		server.send("#BOT_TALK|202|1|{}|");
		BotConversationFrame frame = say("Ranger", "What is an outcrop?");
		// Saying the entry writes give_answer for bot 202, in the ';#id:call()' form.
		assertEquals(";#202:give_answer(1)", server.next());
		DefinitionEditorPane text = find(frame, DefinitionEditorPane.class, p -> true);
		// The answer text shows after the call is written, so it is waited for rather than
		// asserted at once.
		waitFor(() -> text.getText().contains("bedrock shows"));

		say("Ranger", "Goodbye.");
		// Leaving is reported with say_goodbye, not with give_answer.
		assertEquals(";#202:say_goodbye()", server.next());
	}

	@Test
	void slateTalksThroughTheConversationLoader() throws Exception {
		// Bot 2316 gets no BOT_INIT here, unlike bot 202.
		server.send("#BOT_TALK|2316|1|{}|");
		BotConversationFrame frame = say("Slate", "What should I do first?");
		// One Say writes two calls, give_answer(1) and then give_answer(3), read in that order.
		assertEquals(";#2316:give_answer(1)", server.next());
		assertEquals(";#2316:give_answer(3)", server.next());
		JList<?> list = find(frame, JList.class, l -> true);
		// After the answer, the list holds exactly one entry, the reply offered next.
		waitFor(() -> list.getModel().getSize() == 1
				&& String.valueOf(list.getModel().getElementAt(0)).equals("Thanks, I will."));
		DefinitionEditorPane text = find(frame, DefinitionEditorPane.class, p -> true);
		assertTrue(text.getText().contains("read your first task"), text.getText());
	}
}
