package edu.zalnefen.fishhook.communication;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: finds windows and components as a player sees them, works them on the event
 * thread and waits for the client to show something.
 */
public class SwingHelper {

	/** Runs the call on the event thread (at once when already there) and gives what it returns. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return call.call();
		}
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Waits up to five seconds for a non-null, non-false value. */
	public static <T> T waitFor(Callable<T> value) throws Exception {
		return waitFor(5, value);
	}

	/**
	 * Asks for the value on the event thread every 50 ms, up to this many seconds, until it is
	 * neither null nor false; a call that throws counts as not yet there.
	 */
	public static <T> T waitFor(int seconds, Callable<T> value) throws Exception {
		Exception last = null;
		for (int i = 0; i < seconds * 20; i++) {
			Object[] v = new Object[1];
			Exception[] e = new Exception[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					v[0] = value.call();
				} catch (Exception x) {
					e[0] = x;
				}
			});
			if (v[0] != null && !Boolean.FALSE.equals(v[0])) {
				@SuppressWarnings("unchecked")
				T t = (T) v[0];
				return t;
			}
			last = e[0] == null ? last : e[0];
			Thread.sleep(50);
		}
		throw new AssertionError("timed out", last);
	}

	/** The showing window of this type that passes the test, or null. */
	public static <T extends Window> T window(Class<T> type, Predicate<T> test) {
		return find(null, type, test);
	}

	/** The showing window of this type, waited for up to five seconds. */
	public static <T extends Window> T showing(Class<T> type) throws Exception {
		return waitFor(() -> window(type, w -> true));
	}

	/** The showing dialog with this title, waited for up to five seconds. */
	public static JDialog dialog(String title) throws Exception {
		return waitFor(() -> window(JDialog.class, d -> title.equals(d.getTitle())));
	}

	/** The message of the showing option dialog with this title, which is then closed; or null. */
	public static Object closeMessage(String title) {
		JDialog dialog = window(JDialog.class, d -> title.equals(d.getTitle()));
		if (dialog == null) {
			return null;
		}
		Object message = find(dialog, JOptionPane.class, p -> true).getMessage();
		dialog.dispose();
		return message;
	}

	/** Clicks the button with this text inside c, later on the event thread. */
	public static void press(Container c, String text) throws Exception {
		AbstractButton b = onEdt(() -> find(c, AbstractButton.class, x -> text.equals(x.getText())));
		assertNotNull(b, text);
		click(b);
	}

	/** Clicks later on the event thread, since a click may open a modal dialog. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * The first component of this type that passes the test, under c or, for a null c, in any
	 * showing window (the window itself included); or null.
	 */
	public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
		Component[] children = c == null ? Window.getWindows() : c.getComponents();
		for (Component child : children) {
			if (c == null && !child.isShowing()) {
				continue;
			}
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

	/** The whole text of the component. */
	public static String text(JTextComponent c) {
		try {
			return c.getDocument().getText(0, c.getDocument().getLength());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
