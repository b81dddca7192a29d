/*
 * Drives the inventory strip end to end. A loopback server sends INV, GET and DROP lines, and the
 * test waits until the action cache and the strip's list model show them. It then selects icons in
 * the strip to open each tool, and checks the windows, message boxes and lines the client writes
 * back. logIn builds the strip and loads a world before any test runs, so the tools that read the
 * player's position have a scene. The tests share the server, the strip and the singleton caches.
 * Each later test relies on the calculator being held again at the end of the first, and ends with
 * deselect so the next test starts with nothing selected.
 */
package edu.zalnefen.fishhook.gui.inventory;

import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.communication.SwingHelper;
import edu.zalnefen.fishhook.gui.pebble.PebbleLabel;
import edu.zalnefen.fishhook.gui.pebble.ScaledLabel;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.NewArea;
import edu.zalnefen.fishhook.util.ObjectReference;
import edu.zalnefen.fishhook.util.action.Action;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.object.GenericArtifact;
import edu.zalnefen.fishhook.util.object.GenericHeldInstrument;
import edu.zalnefen.fishhook.util.object.ObjectCache;
import edu.zalnefen.fishhook.util.outcrop.Measurement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.web3d.x3d.sai.MFString;
import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DNode;

/**
 * The player's tools as the server hands them over (INV, GET, DROP) and as the player uses them
 * from the "Your Inventory" strip. The caches are singletons, so the tests share them and run in
 * order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InventoryTest {

	/** Keeps the lines the client sends, without the empty ones and the player moves. */
	private static LoopbackServer server;
	/**
	 * The list inside the InventoryPanel; helpers read its model on the EDT and match a tool's
	 * ToolTipLink to its Action by identity.
	 */
	private static ToolTipList strip;

	@BeforeAll
	static void logIn() throws Exception {
		server = new LoopbackServer(10, line -> !line.isEmpty() && !line.contains("player_move"));
		// Subscribing NewArea here is what lets the NEW_AREA line sent below load the world into
		// the browser.
		server.connect().subscribeDirective(new NewArea(), NewArea.DIRECTIVE);
		// Called only for its side effect: the object cache singleton exists before any directive
		// that fills it arrives.
		ObjectCache.getInstance();
		// The strip, as the main window makes it after login.
		InventoryPanel panel = onEdt(() -> new InventoryPanel());
		strip = find(panel, ToolTipList.class);
		BrowserPanel browser = BrowserPanel.getInstance();
		// The world line is sent only once the browser exists, and the root scene is awaited after
		// it; the position, aquifer and held-instrument checks depend on that loaded scene.
		waitFor(10, () -> browser.getBrowser());
		server.send("#NEW_AREA|\"resources/X3D/worlds/OttoRiver/world.x3d\"|0.0|1.6|-10.0|0.0|");
		waitFor(10, () -> browser.getRootScene());
	}

	@Test
	@Order(1)
	void theServerFillsTheStripWithOneIconPerTool() throws Exception {
		// Indexed by id minus 901, so id 901 expects Calculator and id 905 expects tools[4],
		// SounderAction.
		String[] tools = { "Calculator", "Stopwatch", "TapeMeasure", "Spectrometer", "SounderAction",
				"VelocityMeter", "GPS", "GatherPebblesTool", "DissolvedOxygenMeter", "PHMeter", "GoalSelect",
				"LookAction", "WaterTestingEquipment" };
		StringBuilder inv = new StringBuilder();
		// Builds "{901, 1, 901}, {902, 1, 902}, ..." with no comma before the first entry; the
		// middle field is the quantity, as the last test's quantity 2 check bears out.
		for (int id = 901; id <= 913; id++) {
			inv.append(id == 901 ? "" : ", ").append("{" + id + ", 1, " + id + "}");
		}
		server.send("#INV|{" + inv + "}|");
		for (int id = 901; id <= 913; id++) {
			// waitFor keeps polling while the callable returns null, so this blocks until the
			// cache holds the action for the id.
			Action tool = waitFor(10, action(id));
			assertEquals(tools[id - 901], tool.getClass().getSimpleName());
			// Both icon states must be 40 pixels wide; the tool's icon is given as the failure
			// message.
			ToolTipLink link = waitFor(10, link(tool));
			assertEquals(40, link.getUnselectedIcon().getIconWidth(), tool.getIcon());
			assertEquals(40, link.getSelectedIcon().getIconWidth(), tool.getIcon());
			assertEquals(tool.getDescription(), link.getToolTipText());
			assertTrue(tool.getDescription().length() > 0);
		}

		// A second calculator keeps one icon; it goes when the last one is dropped.
		Action calculator = ActionCache.getInstance().getAction(901);
		// The ternary returns null rather than false so that waitFor keeps polling until the
		// quantity reaches 2.
		server.send("#GET|901|2|901|");
		waitFor(10, () -> calculator.getQuantity() == 2 ? true : null);
		// After one drop the quantity is back to 1, and the strip must still show exactly one icon
		// for it.
		server.send("#DROP|901|");
		waitFor(10, () -> calculator.getQuantity() == 1 ? true : null);
		assertEquals(1, links(calculator));
		server.send("#DROP|901|");
		waitFor(10, () -> links(calculator) == 0 ? true : null);
		// A later inventory leaves out what the player no longer holds.
		server.send("#INV|{{902, 1, 902}}|");
		// A fixed pause instead of waitFor, because what follows checks that the calculator's icon
		// did not come back, and an absence can't be polled for.
		Thread.sleep(500);
		assertEquals(0, links(calculator));
		assertEquals(1, links(ActionCache.getInstance().getAction(902)));
		// Gives the calculator back, because the next test opens it from its icon.
		server.send("#GET|901|1|901|");
		waitFor(10, () -> links(calculator) == 1 ? true : null);
		deselect();
	}

	@Test
	@Order(2)
	void windowToolsOpenFromTheirIconAndSendWhatTheyMeasure() throws Exception {
		// Calculator: 7 + 8 = 15, copied to the clipboard; a second click puts it away.
		click(901);
		JFrame calculator = waitFor(10, window(JFrame.class, "Calculator"));
		press(calculator, "7");
		press(calculator, "+");
		press(calculator, "8");
		press(calculator, "=");
		press(calculator, "Copy");
		// Reads the system clipboard, so this needs a desktop session and not a headless one.
		assertEquals("15", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		click(901);
		waitFor(10, () -> calculator.isShowing() ? null : true);

		// Stopwatch: pausing sends the time measured.
		click(902);
		// No title is required here; the stopwatch frame is recognised by its Start button.
		Frame stopwatch = waitFor(10, window(Frame.class, null, "Start"));
		press(stopwatch, "Start");
		Thread.sleep(300);
		press(stopwatch, "Pause");
		// Only the shape of the line is checked, since the time measured depends on the pause
		// above.
		assertTrue(next().matches(";#902:store_measurement\\(\\d+\\)"));

		// Spectrometer: both tests are chosen.
		click(904);
		JDialog spectrometer = waitFor(10, window(JDialog.class, null, "Ok"));
		press(spectrometer, "Ok");
		// No test is changed in the dialog, so pressing Ok sends both of them.
		assertEquals("set_test gold,arsenic on #904", next());

		// Water testing kit: only the checked tests, and none is an error.
		click(913);
		JFrame kit = waitFor(10, window(JFrame.class, "Water Testing Kit"));
		// Check boxes come back in component-tree order, which is the order the indices below rely
		// on.
		List<JCheckBox> tests = findAll(kit, JCheckBox.class);
		onEdt(() -> { tests.get(1).doClick(); tests.get(3).doClick(); return null; });
		press(kit, "Ok");
		assertEquals("set_test #2307,#2310 on #913", next());
		// The first click puts the kit away and the second opens it again; the test keeps using
		// the same kit and check boxes afterwards.
		click(913);
		click(913);
		// These toggles are expected to leave no test checked, as the error message asserted below
		// shows.
		onEdt(() -> { tests.get(0).doClick(); tests.get(2).doClick(); return null; });
		// The error box is modal, so the press must not wait for it.
		SwingUtilities.invokeLater(() -> button(kit, "Ok").doClick());
		assertEquals("Select a test to perform.", message());
		deselect();
	}

	@Test
	@Order(3)
	void positionToolsReadWhereThePlayerIs() throws Exception {
		// Walking 10 m between two uses of the tape measure.
		click(903);
		assertTrue(message().startsWith("Started measuring."));
		// The two locations are 6 m apart in x and 8 m apart in z, so the straight-line distance
		// is sqrt(36 + 64) = 10, the total expected below.
		GameState.getInstance().getPlayer().setLocation(0, 1.6f, -10);
		Thread.sleep(300);
		GameState.getInstance().getPlayer().setLocation(6, 1.6f, -2);
		Thread.sleep(300);
		click(903);
		click(903);
		assertEquals("Total distance measured = 10m", message());
		assertEquals(";#903:store_measurement(10)", next());

		// Above the aquifer (aquifer_1.xml), then outside it.
		click(905);
		// Accepts either "3" or "3.1" as the depth.
		assertTrue(message().matches("Aquifer found 3(\\.1)? meters deep\\."));
		click(906);
		JDialog velocity = waitFor(10, window(JDialog.class, "Velocity Meter"));
		// On failure, shows every label text in the dialog.
		assertTrue(texts(velocity).contains("Velocity: 0.5 m/day"), texts(velocity).toString());
		onEdt(() -> { velocity.dispose(); return null; });
		// Moves the player away from the aquifer, so the sounder finds none and the GPS reads
		// these coordinates.
		GameState.getInstance().getPlayer().setLocation(100, 1.6f, 50);
		click(905);
		assertEquals("No aquifer found at this location.", message());
		click(907);
		assertEquals("Your position: x = 100 m, y = 1.6 m, z = 50 m", message());
		deselect();
	}

	@Test
	@Order(4)
	void thePebbleBagShowsDraggablePebblesOfTheArea() throws Exception {
		click(908);
		JFrame viewer = waitFor(10, window(JFrame.class, "View Gathered Pebbles"));
		List<PebbleLabel> pebbles = findAll(viewer, PebbleLabel.class);
		// Expects between 76 and 84 pebbles inclusive, rather than an exact count.
		assertTrue(pebbles.size() >= 76 && pebbles.size() <= 84, "" + pebbles.size());
		for (PebbleLabel pebble : pebbles) {
			assertTrue(pebble.getToolTipText().matches("basalt|granite|sandstone|quartzite|limestone|schist"));
		}
		// Dropped outside the pane, a pebble stays at its edge.
		PebbleLabel pebble = pebbles.get(0);
		onEdt(() -> {
			// A release at (2000, 2000) lies far outside the pane, so the pebble is expected to
			// end at the clamped point (515, 434).
			pebble.dispatchEvent(new MouseEvent(pebble, MouseEvent.MOUSE_RELEASED, 0, 0, 2000, 2000, 1, false,
					MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(new Point(515, 434), pebble.getLocation());
		onEdt(() -> { viewer.dispose(); return null; });
		deselect();
	}

	@Test
	@Order(4)
	void aScaledLabelScalesItsImageToANewSize() throws Exception {
		// Shares order 4 with the pebble test, so which of the two runs first is not fixed; this
		// one touches none of the shared state.
		ScaledLabel label = onEdt(() -> {
			ScaledLabel l = new ScaledLabel(new ImageIcon(
					ResourceManager.getResourceAsURL("resources/images/icons/pebbles/basalt.gif")));
			// Resizing the label to 48 by 12 is expected to rescale its icon to the same width and
			// height.
			l.setSize(48, 12);
			return l;
		});
		assertEquals(48, label.getIcon().getIconWidth());
		assertEquals(12, label.getIcon().getIconHeight());
	}

	@Test
	@Order(5)
	void aSelectedToolActsOnTheClickedObject() throws Exception {
		// A bare artifact with id 200, clicked through touch, which is why the expected lines name
		// #200.
		GenericArtifact boulder = new GenericArtifact();
		boulder.setId(new ObjectReference(200));
		// The look tool sends its verb call; a tool without one measures.
		click(912);
		touch(boulder);
		assertEquals("look #200", next());
		// GoalSelect has no verb call of its own, so touching the boulder sends a measure line
		// instead.
		click(911);
		touch(boulder);
		assertEquals("measure #200 with #911", next());

		// The dissolved oxygen meter is held out, and shows the oxygen measured.
		click(909);
		Action meter = ActionCache.getInstance().getAction(909);
		// Polls until the object cache holds the held instrument under the meter's id, 909.
		GenericHeldInstrument held = waitFor(10, () -> (GenericHeldInstrument) ObjectCache.getInstance().getObject(909));
		// textField is private, so reflection is used to reach the X3D text node that shows the
		// reading.
		Field textField = GenericHeldInstrument.class.getDeclaredField("textField");
		textField.setAccessible(true);
		X3DNode text = waitFor(10, () -> (X3DNode) textField.get(held));
		// Placeholder shown before any reading is displayed.
		assertEquals("__.__ mg/L", ((MFString) text.getField("string")).get1Value(0));
		touch(boulder);
		assertEquals("measure #200 with #909", next());
		Measurement oxygen = new Measurement(8.2, "mg/L");
		oxygen.setTestName("dissolved oxygen");
		oxygen.setInTable(-1);
		Vector<Measurement> results = new Vector<Measurement>();
		results.add(oxygen);
		// Displaying a result is expected to replace the placeholder with the value and unit, "8.2
		// mg/L".
		onEdt(() -> { meter.displayResults("Pond", results); return null; });
		assertEquals("8.2 mg/L", ((MFString) text.getField("string")).get1Value(0));
		deselect();
	}

	@Test
	@Order(6)
	void aToolWithoutItsFileLeavesTheRestOfTheInventory() throws Exception {
		// No action file exists for parent 999.
		server.send("#INV|{{999, 1, 999}, {902, 2, 902}}|");
		// Waiting for 902's quantity of 2 proves the entry after the unknown one was still
		// processed.
		waitFor(10, () -> ActionCache.getInstance().getAction(902).getQuantity() == 2 ? true : null);
		assertEquals(null, ActionCache.getInstance().getAction(999));
	}

	// --- helpers ---

	private static String next() throws Exception {
		// A null line fails the test with "nothing sent".
		String line = server.next();
		assertTrue(line != null, "nothing sent");
		return line;
	}

	private static Callable<Action> action(int id) {
		return () -> ActionCache.getInstance().getAction(id);
	}

	/**
	 * Scans the strip on the EDT and returns null when no link holds this exact Action, which
	 * keeps waitFor polling.
	 */
	private static Callable<ToolTipLink> link(Action tool) {
		return () -> onEdt(() -> {
			for (int i = 0; i < strip.getModel().getSize(); i++) {
				ToolTipLink link = (ToolTipLink) strip.getModel().getElementAt(i);
				if (link.getToolTipListItem() == tool) {
					return link;
				}
			}
			return null;
		});
	}

	/**
	 * Counts every link for the tool, so a duplicate icon would show up as 2.
	 */
	private static int links(Action tool) throws Exception {
		return onEdt(() -> {
			int n = 0;
			for (int i = 0; i < strip.getModel().getSize(); i++) {
				n += ((ToolTipLink) strip.getModel().getElementAt(i)).getToolTipListItem() == tool ? 1 : 0;
			}
			return n;
		});
	}

	/** A click on the tool's icon in the strip. */
	private static void click(int id) throws Exception {
		// Waits for the icon to appear, then selects its index; the match is by identity with the
		// link that was found.
		ToolTipLink link = waitFor(10, link(ActionCache.getInstance().getAction(id)));
		onEdt(() -> {
			for (int i = 0; i < strip.getModel().getSize(); i++) {
				if (strip.getModel().getElementAt(i) == link) {
					strip.setSelectedIndex(i);
				}
			}
			return null;
		});
	}

	private static void deselect() throws Exception {
		onEdt(() -> { strip.clearSelection(); return null; });
	}

	/** What the renderer does when the object is clicked. */
	private static void touch(GenericArtifact object) {
		// A dynamic proxy that implements SFTime and returns null from every method; it serves
		// only as the event source. The handler must not read a primitive value from it, since a
		// null returned for a primitive return type throws NullPointerException.
		SFTime touchTime = (SFTime) Proxy.newProxyInstance(SFTime.class.getClassLoader(),
				new Class<?>[] { SFTime.class }, (p, m, a) -> null);
		object.readableFieldChanged(new X3DFieldEvent(touchTime));
	}

	/** The text of the message box on screen, which is then closed. */
	private static String message() throws Exception {
		// Matches any JDialog that holds a JOptionPane; the box is disposed first, and its pane
		// can still be read afterwards.
		JDialog box = waitFor(10, () -> SwingHelper.window(JDialog.class, w -> find(w, JOptionPane.class) != null));
		return onEdt(() -> {
			box.dispose();
			return (String) find(box, JOptionPane.class).getMessage();
		});
	}

	private static <T extends Window> Callable<T> window(Class<T> type, String title, String... buttons) {
		return () -> SwingHelper.window(type, w -> {
			String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
			// A window passes if the title is not required or matches exactly, and if no button is
			// named or the first named button exists; any other buttons named are ignored. Windows
			// that are neither a Frame nor a JDialog have no title, so they match only when no
			// title is asked for.
			return (title == null || title.equals(t)) && (buttons.length == 0 || button(w, buttons[0]) != null);
		});
	}

	/**
	 * Returns the first button with exactly this text, in depth-first tree order, or null; text
	 * must not be null.
	 */
	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : findAll(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	private static void press(Container c, String text) throws Exception {
		onEdt(() -> {
			AbstractButton b = button(c, text);
			// The button's text is the failure message when it is missing.
			assertTrue(b != null, text);
			b.doClick();
			return null;
		});
	}

	private static List<String> texts(Container c) {
		List<String> texts = new ArrayList<String>();
		for (JLabel l : findAll(c, JLabel.class)) {
			texts.add(l.getText());
		}
		return texts;
	}

	/**
	 * Returns the first match in depth-first order, or null when there is none.
	 */
	private static <T> T find(Container c, Class<T> type) {
		List<T> all = findAll(c, type);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A JMenu's items are not among its children, so they are read through getMenuComponents.
		if (c instanceof javax.swing.JMenu) {
			for (Component m : ((javax.swing.JMenu) c).getMenuComponents()) {
				if (type.isInstance(m)) {
					found.add(type.cast(m));
				}
			}
		}
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			// Each match is added before its own descendants, giving a depth-first, pre-order
			// list.
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}
}
