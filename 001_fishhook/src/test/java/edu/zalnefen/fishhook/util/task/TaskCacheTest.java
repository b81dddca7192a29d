/*
 * Walks a task's life through the shared caches. TASK and SCORE directives put a tab in the field
 * book. The findings window collects answers and sends them with send_log_book, and a finished
 * TASK moves the task into the history. TUTORIAL directives then drive lessons 0 to 9, whose
 * completions go to the server. The tests build on each other: the tab from test 1 is used in test
 * 2 and finished in test 3, and test 6 works on the tutorial task left by tests 4 and 5. Swing
 * state is read through onEdt, and flush drains work the directives queued on the event thread.
 */
package edu.zalnefen.fishhook.util.task;

import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.gui.definition.DefinitionEditorPane;
import edu.zalnefen.fishhook.gui.logbook.Logbook;
import edu.zalnefen.fishhook.gui.tasks.FieldBook;
import edu.zalnefen.fishhook.gui.tasks.FieldBookHistory;
import edu.zalnefen.fishhook.gui.tasks.QuestionsFrame;
import edu.zalnefen.fishhook.gui.tasks.TaskTab;
import edu.zalnefen.fishhook.util.tutorial.EngageTeleportLesson;
import edu.zalnefen.fishhook.util.tutorial.FindingsLesson;
import edu.zalnefen.fishhook.util.tutorial.InstrumentLesson;
import edu.zalnefen.fishhook.util.tutorial.LessonCache;
import edu.zalnefen.fishhook.util.tutorial.MapLesson;
import edu.zalnefen.fishhook.util.tutorial.StuckLesson;
import edu.zalnefen.fishhook.util.tutorial.TiltLesson;
import edu.zalnefen.fishhook.util.tutorial.WalkLesson;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Hands TaskCache and LessonCache the directives as the parser gives them, works the log book as a
 * player does, and reads what the client writes on a server socket of the test. The caches, the
 * log book and the lessons are singletons, so the tests share them and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TaskCacheTest {

	/** Keeps the log book and tutorial lines the client writes. */
	private static LoopbackServer server;
	private static TaskCache cache;
	private static LessonCache lessons;
	private static FieldBook fieldBook;
	private static FieldBookHistory history;

	@BeforeAll
	static void connect() throws Exception {
		// Only lines starting with these words are kept, so each server.next() below meets just
		// the expected kinds.
		server = new LoopbackServer(5, line -> line.matches("(send_log_book|lesson_finished|;#|start_|stop_).*"));
		server.connect();
		cache = TaskCache.getInstance();
		// The log book and its field book and history panels are looked up once, on the event
		// thread, and reused by every test.
		Logbook logbook = onEdt(Logbook::getInstance);
		fieldBook = onEdt(() -> find(logbook, FieldBook.class, c -> true));
		history = onEdt(() -> find(logbook, FieldBookHistory.class, c -> true));
		// A fresh LessonCache, unlike the getInstance singletons above; TUTORIAL directives are
		// handed to it directly.
		lessons = new LessonCache();
	}

	@Test
	@Order(1)
	void aReleasedTaskGetsItsTabAndTheScoreItsTotal() throws Exception {
		// Task 2421 comes in with no answers and 6767 with one answer {1, {1}}, both with third
		// element 0; test 3 sends 1 there for a finished task, and SCORE then gives 2421 five
		// points.
		cache.processDirective("TASK", new Object[] { 2421, 1760000000, 0, new Object[0], 0 });
		cache.processDirective("TASK", new Object[] { 6767, 1760000000, 0,
				new Object[] { new Object[] { 1, new Object[] { 1 } } }, 0 });
		cache.processDirective("SCORE", new Object[] { 2421, 5 });
		// The directives change the view on the event thread, so flush runs before any tab is
		// looked up.
		flush();

		TaskTab tab = tab("2421");
		JTabbedPane pane = onEdt(() -> find(fieldBook, JTabbedPane.class, c -> true));
		// A released task's tab carries an icon.
		assertNotNull(pane.getIconAt(pane.indexOfComponent(tab)));
		String html = onEdt(() -> find(tab, DefinitionEditorPane.class, c -> true).getText());
		// The task's HTML names its image by the URL the resource manager resolves, so the test
		// builds the same URL rather than a fixed string.
		assertTrue(html.contains(ResourceManager.getResourceAsURL("resources/images/task/water_testing.png")
				.toString()), html);
		assertTrue(html.contains("You have scored 5 points so far"), html);
		assertTrue(onEdt(() -> button(tab, "My Findings...").isEnabled()));
		// The score total is the only label whose text starts with a space; ' 5' is 2421's five
		// points.
		assertEquals(" 5", onEdt(() -> find(fieldBook, JLabel.class, l -> l.getText().startsWith(" ")).getText()));
		// The newest task is the selected one.
		assertSame(tab("6767"), pane.getSelectedComponent());
		// No finished task is on show yet.
		assertNull(cache.getCurrentTask());
	}

	@Test
	@Order(2)
	void findingsOfATaskAreSentForThatTaskWithTheTextEscaped() throws Exception {
		TaskTab tab = tab("2421");
		// My Findings first writes pre_findings_hook for 2421; the window opens only after the
		// FINDINGS directive comes back.
		onEdt(() -> { button(tab, "My Findings...").doClick(); return null; });
		assertEquals(";#2421:pre_findings_hook()", server.next());
		cache.processDirective("FINDINGS", new Object[] { 2421 });
		flush();

		// The always-true predicate takes the first QuestionsFrame found.
		QuestionsFrame frame = onEdt(() -> window(QuestionsFrame.class, w -> true));
		assertNotNull(frame);
		// All clicks run in one event-thread task, a page at a time: two check boxes, a number,
		// then free text.
		onEdt(() -> {
			find(frame, JCheckBox.class, b -> b.getText().equals("Nitrate")).doClick();
			find(frame, JCheckBox.class, b -> b.getText().equals("Phosphate")).doClick();
			button(frame, "Next").doClick();
			type(find(frame, JTextField.class, c -> true), "150");
			button(frame, "Next").doClick();
			type(find(frame, JTextArea.class, c -> true), "Runoff from the \"farm\",\nsee C:\\pipe");
			// Send writes one line, with the answers last page first: {3, text}, {2, {"150"}},
			// then {1, {1,3}} for the two boxes ticked. In the text a quote gains a backslash, a
			// backslash is doubled, the comma becomes &#44; and the line break a space.
			button(frame, "Send").doClick();
			return null;
		});
		// Tab 6767 is still the selected one; the open window's task is sent.
		assertEquals("send_log_book {{#2421, {{3, {\"Runoff from the \\\"farm\\\"&#44; see C:\\\\pipe\"}},"
				+ "{2, {\"150\"}},{1, {1,3}}}}}", server.next());
		// Sending closes the findings window.
		assertFalse(frame.isShowing());
	}

	@Test
	@Order(3)
	void aFinishedTaskLeavesTheTasksForTheHistory() throws Exception {
		// The same task returns with third element 1, its three answers and a score of 10; the
		// test expects this to take it off the field book.
		cache.processDirective("TASK", new Object[] { 2421, 1760000000, 1, new Object[] {
				new Object[] { 3, new Object[] { "Runoff" } }, new Object[] { 2, new Object[] { "150" } },
				new Object[] { 1, new Object[] { 1, 3 } } }, 10 });
		flush();

		// tab returns null once no tab has this id.
		assertNull(tab("2421"));
		// The total now shows 10, the score carried in the finished TASK.
		assertEquals(" 10", onEdt(() -> find(fieldBook, JLabel.class, l -> l.getText().startsWith(" ")).getText()));
		TaskTab entry = onEdt(() -> find(history, TaskTab.class, c -> true));
		assertEquals("2421", entry.getTask().getId());
		// The history labels the entry with the task's date string, led by a space like the score
		// label.
		assertNotNull(onEdt(() -> find(history, JLabel.class,
				l -> l.getText().equals(" " + entry.getTask().getDateString()))));
		assertTrue(entry.getTask().getDescription().contains("You scored 10 points for this task."));

		// Its findings open read-only, with the answers the server sent back.
		onEdt(() -> { button(entry, "My Findings...").doClick(); return null; });
		// No FINDINGS directive is sent here; the read-only window opens from the answers the
		// finished TASK carried once the event thread has run.
		flush();
		// A null root with isShowing picks the Nitrate box in the visible window, not one in a
		// window hidden earlier.
		JCheckBox nitrate = onEdt(() -> find(null, JCheckBox.class, b -> b.isShowing() && b.getText().equals("Nitrate")));
		assertTrue(nitrate.isSelected());
		assertFalse(nitrate.isEnabled());
		// Hidden again, so later tests find no leftover window.
		onEdt(() -> { SwingUtilities.getWindowAncestor(nitrate).setVisible(false); return null; });

		// The tutorial's notification when there is no tutorial task carries no task.
		onEdt(() -> { history.update(cache, null); return null; });
	}

	@Test
	@Order(4)
	void theTutorialLessonsFollowEachOther() throws Exception {
		// Ten zeros, one per lesson 0 to 9, so no lesson is done: the tutorial starts and task
		// 2108 gets a tab.
		lessons.processDirective("TUTORIAL", new Object[] { new Object[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } });
		flush();
		assertTrue(cache.isTutorialRunning());
		assertNotNull(tab("2108"));

		// WalkLesson reports lesson 0 only after all four arrow keys.
		for (int key : new int[] { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN }) {
			WalkLesson.getInstance().keyPressed(key(key));
		}
		assertEquals("lesson_finished 0", server.next());
		TiltLesson.getInstance().keyPressed(key(KeyEvent.VK_A));
		TiltLesson.getInstance().keyPressed(key(KeyEvent.VK_Z));
		assertEquals("lesson_finished 1", server.next());
		// Finishing the tilt lesson also writes a ';#1779' call before the instrument lesson
		// starts.
		assertEquals(";#1779:get_calculator()", server.next());
		InstrumentLesson.getInstance().instrumentClicked();
		assertEquals("lesson_finished 2", server.next());
		MapLesson.getInstance().completeLesson();
		assertEquals("lesson_finished 3", server.next());
		EngageTeleportLesson.getInstance().teleportPerformed();
		assertEquals("lesson_finished 4", server.next());
		StuckLesson.getInstance().stuckClicked();
		assertEquals("lesson_finished 5", server.next());
		// From lesson 6 on, a lesson begins with a start_ line and waits for its 'finish'
		// directive, which produces a stop_ line and then lesson_finished.
		assertEquals("start_hint_tutorial hint", server.next());
		lessons.processDirective("TUTORIAL", new Object[] { "finish hint" });
		assertEquals("stop_hint_tutorial hint", server.next());
		assertEquals("lesson_finished 6", server.next());
		assertEquals("start_hint_tutorial hint", server.next());
		lessons.processDirective("TUTORIAL", new Object[] { "finish talk" });
		assertEquals("stop_hint_tutorial hint", server.next());
		assertEquals("lesson_finished 7", server.next());
		assertEquals("start_interaction_tutorial hint", server.next());
		lessons.processDirective("TUTORIAL", new Object[] { "finish interaction" });
		assertEquals("stop_interaction_tutorial hint", server.next());
		assertEquals("lesson_finished 8", server.next());
		flush();

		// The findings lesson: its questions, then the server's finished tutorial task.
		TaskTab tutorial = tab("2108");
		// With lessons 0 to 8 done, the findings lesson enables My Findings, and its text shows in
		// green in the tutorial task's description.
		assertTrue(onEdt(() -> button(tutorial, "My Findings...").isEnabled()));
		assertTrue(cache.getTutorialTask().getDescription().contains("<font color=\"GREEN\">"
				+ FindingsLesson.LESSON_TEXT));
		// The server's finished 2108 completes lesson 9 and ends the tutorial.
		cache.processDirective("TASK", new Object[] { 2108, 1760000000, 1, new Object[0], 10 });
		assertEquals("lesson_finished 9", server.next());
		flush();
		assertFalse(cache.isTutorialRunning());
		assertNull(tab("2108"));
		assertEquals("2108", onEdt(() -> find(history, TaskTab.class, c -> true)).getTask().getId());
		// The history's entry is the current task, though tasks 2421, 6767 and 2108 came in that order.
		assertEquals("2108", cache.getCurrentTask().getId());
	}

	@Test
	@Order(5)
	void aTutorialWithEveryLessonDoneIsFinishedAndALateTaskIsTaken() throws Exception {
		// Ten ones mean every lesson is done: no tutorial runs, the tutorial task has no question
		// 1, and there is no findings lesson.
		lessons.processDirective("TUTORIAL", new Object[] { new Object[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } });
		assertFalse(cache.isTutorialRunning());
		assertNull(cache.getTutorialTask().getQuestion("1"));
		assertNull(FindingsLesson.getInstance());

		cache.processDirective("TASK", new Object[] { 2108, 1760000000, 1, new Object[0], 10 });
		// A finished 2108 now writes no lesson_finished line, so next returns null after its short
		// wait.
		assertNull(server.next(300));
	}

	@Test
	@Order(6)
	void aNewTutorialTaskOverAnExistingOneIsTheOnlyOne() throws Exception {
		// The observer records each notification while createTutorialTask runs over the tutorial
		// task already held, and is removed before the checks.
		List<Object> told = new ArrayList<Object>();
		Observer listener = (o, arg) -> told.add(arg);
		cache.addObserver(listener);
		cache.createTutorialTask();
		flush();
		cache.deleteObserver(listener);
		assertTrue(cache.isTutorialRunning());
		Task tutorial = cache.getTutorialTask();
		assertFalse(told.isEmpty());
		// Every notice is about the one tutorial task in the list.
		assertTrue(told.stream().allMatch(t -> t == tutorial), told.toString());
	}

	/** Lets the event thread run what the directives and clicks queued on it. */
	private static void flush() throws Exception {
		// Three empty round trips: work run on the event thread may queue more, and each pass lets
		// another level of it finish.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	private static TaskTab tab(String id) throws Exception {
		// Tabs are matched by component name, which holds the task id.
		return onEdt(() -> find(fieldBook, TaskTab.class, t -> id.equals(t.getName())));
	}

	private static KeyEvent key(int code) {
		// The field book is the source, with zero time and modifiers; the tests hand the event
		// straight to the lessons.
		return new KeyEvent(fieldBook, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	/** Types the text as the player does: the text changes, then a key is released. */
	private static void type(JTextComponent field, String text) {
		field.setText(text);
		KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
		// Listeners are called directly because no real key event reaches the field.
		for (KeyListener l : field.getKeyListeners()) {
			l.keyReleased(release);
		}
	}

	private static AbstractButton button(Container root, String text) {
		// Check boxes are AbstractButtons too, so they are excluded to keep a box with the same
		// text from matching.
		return find(root, AbstractButton.class, b -> b.getText().equals(text) && !(b instanceof JCheckBox));
	}
}
