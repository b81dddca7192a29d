package edu.zalnefen.fishhook.gui.discharge;

import static edu.zalnefen.fishhook.communication.SwingHelper.click;
import static edu.zalnefen.fishhook.communication.SwingHelper.closeMessage;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.showing;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static edu.zalnefen.fishhook.communication.SwingHelper.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.gui.logbook.Logbook;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.NewArea;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.measurements.GenericWaterMeasurement;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;
import edu.zalnefen.fishhook.util.object.ObjectCache;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Measures the river as a player does: the server sends two saved dots, loads the river area and
 * gives the current meter; the player clicks the river in the 3-D view, then fills in the
 * discharge worksheet. The caches are singletons, so the tests share one world and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DischargeTest {

	private static LoopbackServer server;

	@BeforeAll
	static void enterTheRiverArea() throws Exception {
		server = new LoopbackServer();
		// The processors FishhookGame subscribes; the object and action caches subscribe themselves.
		MooCommunicationInterface comm = GameState.getInstance().getCommunicator();
		comm.subscribeDirective(new NewArea(), NewArea.DIRECTIVE);
		comm.subscribeDirective(MeasurementCache.getInstance(), MeasurementCache.VELOCITY_DIRECTIVE);
		ObjectCache.getInstance();
		ActionCache.getInstance();
		// The log book with its Discharge tab exists from the start, as in the main window.
		SwingUtilities.invokeAndWait(() -> Logbook.getInstance());
		waitFor(() -> BrowserPanel.getInstance().getBrowser());

		server.send("#VEL|#960|\"add\"|\"193.83333,0.5,-110.0\"|");
		server.send("#VEL|#960|\"add\"|\"195.5,0.5,-120.0\"|");
		server.send("#NEW_AREA|\"resources/X3D/worlds/OttoRiver/world.x3d\"|189.5|1.6|-50.0|0.0|");
		server.send("#OBJ_LIST|#300|{{#960, \"river\", 3, {0.0, 0.0, 0.0}, 0.0, 0.0, 0.0, "
				+ "\"resources/X3D/objects/river/river.x3d\"}}|");
		server.send("#GET|961|1|961|");
		waitFor(() -> ObjectCache.getInstance().getObject(960).getTransformNode());
		ActionCache.getInstance().setSelectedAction(waitFor(() -> ActionCache.getInstance().getAction(961)));
	}

	@Test
	@Order(1)
	void savedDotsAreMeasuredAgainAndClickingOneRemovesIt() throws Exception {
		waitFor(() -> section(6).getDepth() > 0 && section(7).getDepth() > 0);
		clickRiver(195.5f, -120);
		// The first line sent: saved dots are not sent again.
		assertEquals("remove_dot 195.5,0.5,-120.0 to #960", server.next());
		clickRiver(193.83333f, -110);
		assertEquals("remove_dot 193.83333,0.5,-110.0 to #960", server.next());
		waitFor(() -> section(6).getDepth() == 0 && section(7).getDepth() == 0);
	}

	@Test
	@Order(2)
	void clickingTheRiverMeasuresASection() throws Exception {
		clickRiver(183.3f, -50);
		String dot = server.next();
		assertTrue(dot.matches("add_dot 183\\.1\\d*,0\\.5,-50\\.0 to #960"), dot);

		// Bed -0.32 under water at 0.5: 0.82 m deep, 0.82 x 0.18945 = 0.16 m/s.
		assertEquals(0.82f, section(0).getDepth(), 0.001f);
		waitFor(() -> {
			JTabbedPane tabs = find(Logbook.getInstance(), JTabbedPane.class, t -> true);
			return tabs.getTitleAt(tabs.getSelectedIndex()).equals("Discharge");
		});
		// A yellow point on the river map for each section measured: the two saved ones and this.
		OverheadRiverPanel map = find(Logbook.getInstance(), OverheadRiverPanel.class, p -> true);
		waitFor(() -> {
			int points = 0;
			for (Component c : map.getComponents()) {
				if (c instanceof JLabel && String.valueOf(((ImageIcon) ((JLabel) c).getIcon()).getDescription())
						.endsWith("point_yellow.png")) {
					points++;
				}
			}
			return points == 3;
		});

		Window animation = showing(CurrentMeterAnimationDialog.class);
		// The readings appear as the movie reaches them, five and six seconds in.
		Thread.sleep(4000);
		waitFor(() -> find(animation, JLabel.class, l -> l.getText().equals("Velocity: 0.16 m/s")));
		waitFor(() -> find(animation, JLabel.class, l -> l.getText().equals("Depth: 0.82 m")));
	}

	@Test
	@Order(3)
	void theWorksheetChecksEachAnswerAndSavesIt() throws Exception {
		// The areas saved earlier come back before the worksheet is first opened.
		server.send("#VEL|#960|\"worksheet\"|\"1.4,2.0, , , , , , , , \"|");
		for (int i = 1; i < MeasurementCache.RIVER_SECTIONS; i++) {
			clickRiver(183.3f + 1.75375f * i, -50 - 10 * i);
			assertTrue(server.next().startsWith("add_dot "));
		}
		CrossSectionPanel crossSection = find(Logbook.getInstance(), CrossSectionPanel.class, p -> true);
		waitFor(() -> crossSection.calcDischargeButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> crossSection.calcDischargeButton.doClick());
		CalculateDischargeFrame sheet = GameState.getInstance().getDischargeFrame();
		waitFor(() -> sheet.areasVector.size() == 8);

		// Depth 0.82 x width 1.75 = 1.435, to 0.82's two significant digits: 1.4. The saved 2.0
		// for 1.16 x 1.75 = 2.03 has a digit too few; a saved blank comes back empty.
		AreaJPanel row = sheet.areasVector.get(1);
		assertEquals("2.0", row.areaTextField.getText());
		assertEquals("", sheet.areasVector.get(2).areaTextField.getText());
		// The tutor answers a blank area, and an area, a velocity or a discharge ending in a point.
		click(sheet.areasVector.get(2).correctButton);
		assertEquals("Enter a value for the area. Remember, multiply width by depth.", waitFor(() -> closeMessage("Tutor")));
		type(sheet.areasVector.get(2).areaTextField, "2.4.");
		click(sheet.areasVector.get(2).correctButton);
		assertEquals("No, that is not right. Try again. Remember, multiply width by depth.", waitFor(() -> closeMessage("Tutor")));
		assertTrue(icon(sheet.areasVector.get(0).correctButton).endsWith("ok.gif"));
		assertTrue(icon(row.correctButton).endsWith("red_question_mark.png"));
		type(row.areaTextField, "2.03");
		assertTrue(icon(row.correctButton).endsWith("ok.gif"));

		String[] areas = { "1.4", "2.03", "2.45", "2.70", "2.71", "2.43", "2.01", "1.5" };
		for (int i = 2; i < areas.length; i++) {
			type(sheet.areasVector.get(i).areaTextField, areas[i]);
		}
		// The sum keeps the fewest decimal places: 17.23 to one place.
		assertEquals("(a): 17.2 m\u00B2", sheet.sumTotalLabel.getText());

		// Mean velocity: the sum 1.87 m/s over 8 = 0.23375, to the sum's three digits.
		type(sheet.velocityTextField, "0.2.");
		click(tutor(sheet.velocityTextField));
		assertEquals("You don't have enough significant digits. Try again.", waitFor(() -> closeMessage("Tutor")));
		type(sheet.velocityTextField, "0.23");
		assertTrue(icon(tutor(sheet.velocityTextField)).endsWith("red_question_mark.png"));
		type(sheet.velocityTextField, "0.234");
		assertTrue(icon(tutor(sheet.velocityTextField)).endsWith("ok.gif"));

		// Discharge: 17.2 x 0.234 = 4.0248, to three digits.
		type(sheet.dischargeTextField, "4.0.");
		click(tutor(sheet.dischargeTextField));
		assertTrue(String.valueOf(waitFor(() -> closeMessage("Tutor"))).startsWith("No, that is not right."));
		type(sheet.dischargeTextField, "4.0");
		assertFalse(sheet.printToPDFButton.isEnabled());
		type(sheet.dischargeTextField, "4.02");
		assertTrue(icon(tutor(sheet.dischargeTextField)).endsWith("ok.gif"));
		assertTrue(sheet.printToPDFButton.isEnabled());

		// Leaving the field saves the worksheet.
		SwingUtilities.invokeAndWait(() -> {
			for (FocusListener l : sheet.dischargeTextField.getFocusListeners()) {
				l.focusLost(new FocusEvent(sheet.dischargeTextField, FocusEvent.FOCUS_LOST));
			}
		});
		assertEquals("client_save_worksheet #960 as 1.4,2.03,2.45,2.70,2.71,2.43,2.01,1.5,0.234,4.02,CORRECT",
				server.next());
	}

	@Test
	@Order(4)
	void thePrintedPanelsStayInTheWorksheet() throws Exception {
		CalculateDischargeFrame sheet = GameState.getInstance().getDischargeFrame();
		JPanel[] panels = onEdt(() -> new JPanel[] { (JPanel) sheet.areasVector.get(0).getParent(),
				(JPanel) sheet.velocityTextField.getParent(), (JPanel) sheet.dischargeTextField.getParent(), sheet.csPanel });
		Container[] parents = new Container[panels.length];
		Rectangle[] bounds = new Rectangle[panels.length];
		for (int i = 0; i < panels.length; i++) {
			parents[i] = panels[i].getParent();
			bounds[i] = panels[i].getBounds();
		}
		onEdt(() -> {
			new DischargePDFPrinter(panels[0], panels[1], panels[2], panels[3])
					.addPanel(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics());
			return null;
		});
		for (int i = 0; i < panels.length; i++) {
			assertSame(parents[i], panels[i].getParent());
			assertEquals(bounds[i], onEdt(panels[i]::getBounds));
		}
	}

	@Test
	@Order(5)
	void playGameOpensTheSignificantDigitsGame() throws Exception {
		press(GameState.getInstance().getDischargeFrame(), "Play Game");
		waitFor(() -> window(JFrame.class, w -> "Learning Significant Digits".equals(w.getTitle())));
	}

	@Test
	@Order(5)
	void aPointFromTheServerQueuedBehindAClickIsNotSentBack() throws Exception {
		// Two sections to measure again; the server's point for one waits until the other is done.
		MeasurementCache.getInstance().removeMeasurement(5);
		MeasurementCache.getInstance().removeMeasurement(6);
		server.send("#VEL|#960|\"add\"|\"194.0,0.5,-130.0\"|");
		Thread.sleep(500);
		clickRiver(192.0f, -115);
		String dot = server.next();
		assertTrue(dot.matches("add_dot 19[12]\\.\\d+,0\\.5,-11[45]\\.\\d+ to #960"), dot);
		waitFor(() -> section(5).getDepth() > 0 && section(6).getDepth() > 0);
		assertNull(server.next(500));
	}

	/** Clicks the 3-D view (3 pixels a unit, centred on the player) at x, z. */
	private static void clickRiver(float x, float z) throws Exception {
		Component view = BrowserPanel.getInstance().getGLCanvas();
		float playerX = GameState.getInstance().getPlayer().getX();
		float playerZ = GameState.getInstance().getPlayer().getZ();
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, Math.round(view.getWidth() / 2f + (x - playerX) * 3),
				Math.round(view.getHeight() / 2f + (z - playerZ) * 3), 1, false, MouseEvent.BUTTON1)));
	}

	/** Replaces the field's text as typing does, ending with a key release. */
	private static void type(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1)));
		});
	}

	private static GenericWaterMeasurement section(int index) {
		Iterator<GenericWaterMeasurement> i = MeasurementCache.getInstance().getRectanglesIterator();
		for (int n = 0; n < index; n++) {
			i.next();
		}
		return i.next();
	}

	private static String icon(AbstractButton button) {
		return ((ImageIcon) button.getIcon()).getDescription();
	}

	/** The tutor button beside a field. */
	private static JButton tutor(JTextField field) {
		return find(field.getParent(), JButton.class, b -> true);
	}
}
