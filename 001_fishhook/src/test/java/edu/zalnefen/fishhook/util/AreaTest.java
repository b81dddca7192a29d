package edu.zalnefen.fishhook.util;

import static edu.zalnefen.fishhook.communication.SwingHelper.click;
import static edu.zalnefen.fishhook.communication.SwingHelper.closeMessage;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static edu.zalnefen.fishhook.communication.SwingHelper.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.FishhookGame;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.gui.loading.X3DLoadingPanel;
import edu.zalnefen.fishhook.gui.login.FishhookLogin;
import edu.zalnefen.fishhook.gui.map.OverheadMap;
import edu.zalnefen.fishhook.gui.util.PositionDisplay;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.object.GenericObject;
import edu.zalnefen.fishhook.util.object.ObjectCache;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.web3d.x3d.sai.MFNode;
import org.web3d.x3d.sai.MFString;
import org.web3d.x3d.sai.MFVec3f;
import org.web3d.x3d.sai.SFNode;
import org.web3d.x3d.sai.SFRotation;
import org.web3d.x3d.sai.SFVec3f;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DNode;
import org.web3d.x3d.sai.X3DScene;
import org.web3d.x3d.sai.pickingsensor.LinePicker;
import org.web3d.x3d.sai.rendering.Coordinate;
import org.web3d.x3d.sai.rendering.IndexedLineSet;

/**
 * Plays in an area as a player does: the client logs in against a server socket of the test,
 * which sends the area (world, one object of each type, map); the player walks, clicks objects,
 * uses the maps and the Help menu, and sees a message and a cut-scene. The game is made of
 * singletons, so the tests share one start and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AreaTest {

	private static final String AREA = "#NEW_AREA|\"resources/X3D/worlds/OttoRiver/world.x3d\"|0.0|1.6|0.0|0.0|"
			+ "\"resources/XML/worlds/OttoRiver/border.xml\"|";
	private static final String GENERIC = "\"resources/X3D/objects/generic/generic_object.x3d\"";

	/** Keeps the lines the client sends, without the empty ones. */
	private static LoopbackServer server;
	/** Exceptions no code caught, on any thread. */
	private static final List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
	private static FishhookGame game;

	@BeforeAll
	static void logInAndEnterTheArea() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		// The player's numbers format with a decimal comma here; the moves sent keep the point.
		Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
		server = new LoopbackServer(10, line -> !line.isEmpty());
		FishhookGame.main(new String[] { "localhost", String.valueOf(server.getPort()) });
		FishhookLogin login = waitFor(10, () -> window(FishhookLogin.class, w -> true));
		SwingUtilities.invokeAndWait(() -> {
			find(login, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
			find(login, JPasswordField.class, f -> true).setText("secret");
		});
		press(login, "Login");
		assertEquals("connect alice secret 14Dec2010", server.next());
		server.send("#LOGIN|\"Login successful.\"|\n#MY_OBJ|#100|");
		assertEquals(";$g.client_utils:return_client_props()", server.next());
		game = waitFor(10, () -> window(FishhookGame.class, w -> true));

		server.send(AREA);
		server.send("#OBJ_LIST|#300|{{#200, \"boulder\", 0, {0.0, 0.0, 0.0}, 10.0, 0.0, -10.0, " + GENERIC + "}, "
				+ "{#201, \"bob\", 1, {0.0, 90.0, 0.0}, -10.0, 0.0, -10.0, \"resources/X3D/objects/avatar/avatar.x3d\"}, "
				+ "{#202, \"ranger\", 2, {0.0, 0.0, 0.0}, 0.0, 0.0, -20.0, " + GENERIC + "}, "
				+ "{#203, \"river bank\", 3, {0.0, 0.0, 0.0}, 30.0, 0.0, -15.0, " + GENERIC + "}, "
				+ "{#204, \"hint\", 4, {0.0, 0.0, 0.0}, -20.0, 0.0, 10.0, " + GENERIC + "}, "
				+ "{#205, \"pond\", 5, {0.0, 0.0, 0.0}, 20.0, 0.0, 20.0, \"resources/X3D/objects/water/water.png\"}}|");
		server.send("#MAP|\"otto_river.gif\"|");
	}

	@Test
	@Order(1)
	void theAreaLoadsWithItsObjectsMapAndBorder() throws Exception {
		for (int id = 200; id <= 205; id++) {
			GenericObject o = waitFor(10, object(id));
			waitFor(10, () -> o.getTransformNode());
		}
		// Objects hang under root node 1, the water zone is a root node of its own.
		X3DNode[] roots = BrowserPanel.getInstance().getRootScene().getRootNodes();
		assertTrue(Arrays.asList(kids(roots[1])).contains(object(203).call().getTransformNode()));
		assertTrue(Arrays.asList(roots).contains(object(205).call().getTransformNode()));
		// bob's tag shows his initial: connector > avatar root 1 > its child 1 > shape > texture 0.
		X3DNode tag = kids(kids(kids(object(201).call().getTransformNode())[1])[1])[0];
		X3DNode texture = ((MFNode) ((SFNode) ((SFNode) tag.getField("appearance")).getValue()
				.getField("texture")).getValue().getField("texture")).get1Value(0);
		waitFor(10, () -> "letter_b.jpg".equals(((MFString) texture.getField("url")).get1Value(0)) ? true : null);

		OverheadMap map = PlayerSettings.getInstance().getOverheadMap();
		// The hint's star at (-20, 10), the map image from MAP and the border's safe point.
		waitFor(10, () -> find(map.getMap(), JLabel.class, l -> l.getLocation().equals(new Point(305, 246))));
		assertTrue(((ImageIcon) map.getMap().getIcon()).getDescription().endsWith("/otto_river.gif"));
		assertEquals(5f, GameState.getInstance().getPlayer().getSafePoint().getX());
		waitFor(10, () -> game.getLoadingPanel() == null && find(game, X3DLoadingPanel.class, p -> p.isVisible()) == null
				&& find(null, JDialog.class, d -> "Loading".equals(d.getTitle())) == null ? true : null);

		server.send("#PLACE|#206|\"carol\"|1|{0.0, 0.0, 0.0}|-5.0|0.0|-25.0|\"resources/X3D/objects/avatar/avatar.x3d\"|");
		X3DNode carol = waitFor(10, () -> object(206).call() == null ? null : object(206).call().getTransformNode());
		server.send("#MOVE|#206|{0.0, 180.0, 0.0}|5.0|0.0|-25.0|");
		waitFor(10, () -> vector(carol, "translation")[0] == 5f ? true : null);
		server.send("#LEAVE|#206|");
		waitFor(10, () -> Arrays.asList(kids(roots[1])).contains(carol) ? null : true);
		// A MOVE of the player's own id moves the viewer, which reports the move.
		server.send("#MOVE|#100|{0.0, 0.0, 0.0}|-30.0|1.6|0.0|");
		assertEquals(";#100:player_move(0, -30, 1.6, 0)", server.next());
		assertEquals(List.of(), uncaught);
	}

	@Test
	@Order(2)
	void clickingObjects() throws Exception {
		clickAt(0, -20);
		assertEquals(";#202:start(#100)", server.next());
		clickAt(-10, -10);
		assertEquals("That is bob.", waitFor(10, () -> closeMessage("Message from Mission Control")));
		clickAt(10, -10);
		assertTrue(String.valueOf(waitFor(10, () -> closeMessage("Message from Mission Control!")))
				.startsWith("You need an instrument"));

		server.send("#GET|913|1|913|");
		ActionCache.getInstance().setSelectedAction(waitFor(10, () -> ActionCache.getInstance().getAction(913)));
		clickAt(20, 20);
		assertEquals("measure #205 with #913", server.next());
		clickAt(10, -10);
		assertEquals("measure #200 with #913", server.next());
		// A hit point (the pointer over the water) is no click.
		X3DFieldEvent hover = new X3DFieldEvent(BrowserPanel.getInstance().getRootScene().createNode("TouchSensor")
				.getField("hitPoint_changed"));
		object(205).call().readableFieldChanged(hover);
		assertNull(server.next(300));
	}

	@Test
	@Order(3)
	void walkingTiltingAndTheMaps() throws Exception {
		// Moves are reported once one axis is more than 8 units from the last report.
		key(KeyEvent.VK_UP, 8);
		assertNull(server.next(300));
		key(KeyEvent.VK_UP, 1);
		assertEquals(";#100:player_move(0, -30, 1.6, -9)", server.next());
		OverheadMap map = PlayerSettings.getInstance().getOverheadMap();
		waitFor(10, () -> map.getCurrentX() == 305 && map.getCurrentY() == 241 ? true : null);

		// A tilts the view up, an arrow key levels it again at the heading from before the tilt.
		key(KeyEvent.VK_LEFT, 5);
		float[] heading = vector(viewpoint(), "orientation");
		key(KeyEvent.VK_A, 50);
		assertNotEquals(0f, vector(viewpoint(), "orientation")[0]);
		key(KeyEvent.VK_UP, 1);
		assertArrayEquals(heading, vector(viewpoint(), "orientation"), 1e-5f);
		// Tilted up and back down to level, a turn keeps its own heading through the next tilt.
		key(KeyEvent.VK_A, 1);
		key(KeyEvent.VK_Z, 1);
		key(KeyEvent.VK_LEFT, 5);
		float[] turned = vector(viewpoint(), "orientation");
		key(KeyEvent.VK_A, 1);
		key(KeyEvent.VK_UP, 1);
		assertArrayEquals(turned, vector(viewpoint(), "orientation"), 1e-5f);

		// A right click on the position display opens the big map; a double click there teleports.
		PositionDisplay display = onEdt(() -> find(game, PositionDisplay.class, c -> true));
		mouse(display, 10, 10, 1, MouseEvent.BUTTON3);
		waitFor(10, () -> map.isVisible() ? true : null);
		mouse(map.getMap(), 400, 150, 2, MouseEvent.BUTTON1);
		String move = server.next();
		assertTrue(move.matches(";#100:player_move\\(\\S+, 115\\.7, 21\\.6, -156\\.8\\)"), move);
		waitFor(10, () -> !map.isVisible() && BrowserPanel.getInstance().isVisible() ? true : null);
	}

	@Test
	@Order(4)
	void helpICantMoveGoesToTheSafePoint() throws Exception {
		Thread.sleep(500);
		server.clear();
		AbstractButton stuck = onEdt(() -> {
			JMenu help = game.getJMenuBar().getMenu(2);
			return find(help.getPopupMenu(), AbstractButton.class, b -> b.getText().startsWith("I can't move"));
		});
		click(stuck);
		String move = server.next();
		assertTrue(move.matches(";#100:player_move\\(\\S+, 5, 1\\.6, -5\\)"), move);

		// An area with no border and no hint: the player is moved up, and the last hint's star goes.
		server.send("#NEW_AREA|\"resources/X3D/worlds/OttoRiver/world.x3d\"|0.0|1.6|0.0|0.0|\n"
				+ "#OBJ_LIST|#300|{{#208, \"rock\", 0, {0.0, 0.0, 0.0}, 5.0, 0.0, 5.0, " + GENERIC + "}}|");
		GenericObject rock = waitFor(10, object(208));
		waitFor(10, () -> rock.getTransformNode());
		waitFor(10, () -> game.getLoadingPanel() == null ? true : null);
		OverheadMap map = PlayerSettings.getInstance().getOverheadMap();
		assertNull(onEdt(() -> find(map.getMap(), JLabel.class, l -> l.getLocation().equals(new Point(305, 246)))));
		click(stuck);
		assertEquals("Moving you up 2 units...", waitFor(10, () -> closeMessage("Unsticking")));
	}

	@Test
	@Order(5)
	void messageAndCutSceneOverTheNextArea() throws Exception {
		server.send("#MESSAGE|\"Mission Control\"|\"Welcome to the river.\"|");
		assertEquals("Welcome to the river.", waitFor(10, () -> closeMessage("Mission Control")));

		server.send("#MOVIE|\"intro.gif\"|\"intro.mp3\"|");
		X3DLoadingPanel cutScene = waitFor(10, () -> game.getLoadingPanel());
		assertTrue(onEdt(() -> cutScene.isShowing()));
		// The next area comes right after; its load ends the cover, the cut-scene plays its sound
		// (or finds no sound output) and hides. Busy SwingWorker threads (there are ten) hold the
		// load back until the area's OBJ_LIST has been read.
		CountDownLatch busy = busySwingWorkers();
		server.send(AREA + "\n#OBJ_LIST|#300|{{#207, \"log\", 0, {0.0, 0.0, 0.0}, 5.0, 0.0, 5.0, " + GENERIC + "}}|");
		Thread.sleep(500);
		busy.countDown();
		GenericObject log = waitFor(10, object(207));
		waitFor(10, () -> log.getTransformNode());
		waitFor(10, () -> !cutScene.isVisible() && game.getLoadingPanel() == null ? true : null);
		assertEquals(List.of(), uncaught);
	}

	@Test
	@Order(6)
	void aLoadingPanelWithoutAMovieHidesWhenTheLoadEnds() throws Exception {
		X3DLoadingPanel cover = onEdt(() -> {
			X3DLoadingPanel panel = new X3DLoadingPanel("test.gif");
			game.addLoadingPanel(panel);
			return panel;
		});
		new Thread(cover).start();
		game.removeLoadingPanel();
		waitFor(10, () -> !cover.isVisible() && game.getLoadingPanel() == null ? true : null);
		assertEquals(List.of(), uncaught);
	}

	@Test
	@Order(7)
	void anAreaWithAnObjectOfNoKnownTypeAndAWaterZoneOverTwoLines() throws Exception {
		// Type 6 (held instrument) has no class here. The lake's file splits a point over two lines.
		server.send("#NEW_AREA|\"resources/X3D/worlds/OttoRiver/world.x3d\"|0.0|1.6|0.0|0.0|\n"
				+ "#OBJ_LIST|#300|{{#209, \"meter\", 6, {0.0, 0.0, 0.0}, 5.0, 0.0, 5.0, " + GENERIC + "}, "
				+ "{#210, \"stump\", 0, {0.0, 0.0, 0.0}, 5.0, 0.0, -5.0, " + GENERIC + "}, "
				+ "{#212, \"lake\", 5, {0.0, 0.0, 0.0}, -20.0, 0.0, 20.0, \"resources/X3D/objects/water/water.png\"}}|");
		GenericObject stump = waitFor(10, object(210));
		waitFor(10, () -> stump.getTransformNode());
		X3DNode lake = waitFor(10, () -> object(212).call() == null ? null : object(212).call().getTransformNode());
		// Transform > Collision > Transform > Shape > IndexedFaceSet > Coordinate.
		X3DNode shape = kids(kids(kids(lake)[0])[0])[0];
		X3DNode faces = ((SFNode) shape.getField("geometry")).getValue();
		MFVec3f points = (MFVec3f) ((SFNode) faces.getField("coord")).getValue().getField("point");
		float[][] corners = new float[points.getSize()][3];
		points.getValue(corners);
		assertArrayEquals(new float[][] { { -8, 0, -8 }, { 8, 0, -8 }, { 8, 0, 8 }, { -8, 0, 8 } }, corners);
		server.send("#PLACE|#211|\"meter\"|6|{0.0, 0.0, 0.0}|0.0|0.0|5.0|" + GENERIC + "|");
		waitFor(10, () -> game.getLoadingPanel() == null ? true : null);

		// Facing north, a tilt up and back down levels the view again.
		key(KeyEvent.VK_A, 1);
		key(KeyEvent.VK_Z, 1);
		for (float f : vector(viewpoint(), "orientation")) {
			assertFalse(Float.isNaN(f));
		}
		assertEquals(List.of(), uncaught);
	}

	@Test
	@Order(8)
	void theMapArrowsShapeMovesWithIt() throws Exception {
		Rectangle[] bounds = new Rectangle[1];
		Rectangle2D shape = onEdt(() -> {
			RotatableLabel arrow = new RotatableLabel("", new ImageIcon(
					ResourceManager.getResourceAsURL("resources/images/icons/overhead/arrow.gif")), JLabel.CENTER);
			Dimension size = arrow.getPreferredSize();
			arrow.setBounds(300, 200, size.width, size.height);
			arrow.setRotation(1.0);
			arrow.setBounds(100, 50, size.width, size.height);
			bounds[0] = arrow.getBounds();
			return arrow.getRepresenation().getBounds2D();
		});
		assertEquals(bounds[0].getCenterX(), shape.getCenterX(), 1);
		assertEquals(bounds[0].getCenterY(), shape.getCenterY(), 1);
	}

	@Test
	@Order(9)
	void aNewAreaWhileTheLastStillWaitsForTheBrowserGetsOnlyItsOwnObjects() throws Exception {
		// The renderer is held up in a pick, so the browser tells of no new world meanwhile.
		X3DScene scene = BrowserPanel.getInstance().getRootScene();
		LinePicker picker = (LinePicker) scene.getNamedNode("LAND_PICKER");
		CountDownLatch renderer = new CountDownLatch(1);
		((MFVec3f) picker.getField("pickedPoint")).addX3DEventListener(e -> {
			try {
				renderer.await();
			} catch (InterruptedException x) {
			}
		});
		Coordinate line = (Coordinate) scene.createNode("Coordinate");
		line.setPoint(new float[] { 1, 100, 1, 1, -100, 1 });
		((IndexedLineSet) picker.getPickingGeometry()).setCoord(line);
		Thread.sleep(300);

		String area = "#NEW_AREA|\"resources/X3D/worlds/OttoRiver/world.x3d\"|0.0|1.6|0.0|0.0|";
		server.send(area);
		waitFor(10, () -> BrowserPanel.getInstance().getRootScene() != scene ? true : null);
		Thread.sleep(300);
		server.send("#OBJ_LIST|#300|{{#213, \"stump\", 0, {0.0, 0.0, 0.0}, 5.0, 0.0, 5.0, " + GENERIC + "}}|");
		waitFor(10, object(213));
		// The next area comes meanwhile, with the Swing workers busy.
		CountDownLatch busy = busySwingWorkers();
		server.send(area);
		Thread.sleep(300);
		server.send("#OBJ_LIST|#300|{{#214, \"log\", 0, {0.0, 0.0, 0.0}, 5.0, 0.0, 5.0, " + GENERIC + "}}|");
		Thread.sleep(300);
		renderer.countDown();
		// The browser is free again while the next area waits for a worker: it answers a pick.
		X3DScene last = BrowserPanel.getInstance().getRootScene();
		CountDownLatch picked = new CountDownLatch(1);
		LinePicker lastPicker = (LinePicker) last.getNamedNode("LAND_PICKER");
		((MFVec3f) lastPicker.getField("pickedPoint")).addX3DEventListener(e -> picked.countDown());
		Coordinate lastLine = (Coordinate) last.createNode("Coordinate");
		lastLine.setPoint(new float[] { 1, 100, 1, 1, -100, 1 });
		((IndexedLineSet) lastPicker.getPickingGeometry()).setCoord(lastLine);
		assertTrue(picked.await(2, TimeUnit.SECONDS));
		busy.countDown();
		GenericObject log = waitFor(10, object(214));
		waitFor(10, () -> log.getTransformNode());
		assertNull(object(213).call());
		assertEquals(List.of(), uncaught);
	}

	@Test
	void aWaypointDueEastLiesAt90Degrees() {
		PlayerLocation location = new PlayerLocation(0, 0);
		assertEquals(90, location.getWaypointDirection(location.addWaypoint(10, 0, "east")));
		assertEquals(45, location.getWaypointDirection(location.addWaypoint(10, 10, "north-east")));
	}

	private static Callable<GenericObject> object(int id) {
		return () -> ObjectCache.getInstance().getObject(id);
	}

	private static X3DNode[] kids(X3DNode node) {
		MFNode field = (MFNode) node.getField("children");
		X3DNode[] nodes = new X3DNode[field.getSize()];
		field.getValue(nodes);
		return nodes;
	}

	private static float[] vector(X3DNode node, String name) {
		float[] value = new float[4];
		if (node.getField(name) instanceof SFRotation) {
			((SFRotation) node.getField(name)).getValue(value);
		} else {
			((SFVec3f) node.getField(name)).getValue(value);
		}
		return value;
	}

	/** Keeps the ten SwingWorker threads busy until the latch is counted down. */
	private static CountDownLatch busySwingWorkers() {
		CountDownLatch busy = new CountDownLatch(1);
		for (int i = 0; i < 10; i++) {
			new SwingWorker<Void, Void>() {
				protected Void doInBackground() throws Exception {
					busy.await();
					return null;
				}
			}.execute();
		}
		return busy;
	}

	private static X3DNode viewpoint() {
		return kids(BrowserPanel.getInstance().getRootScene().getRootNodes()[1])[1];
	}

	/** Clicks the 3-D view where the stand-in renderer draws the point (x, z), 3 pixels a unit. */
	private static void clickAt(float x, float z) throws Exception {
		Component view = BrowserPanel.getInstance().getGLCanvas();
		float[] viewer = vector(viewpoint(), "position");
		mouse(view, Math.round(view.getWidth() / 2f + (x - viewer[0]) * 3),
				Math.round(view.getHeight() / 2f + (z - viewer[2]) * 3), 1, MouseEvent.BUTTON1);
	}

	private static void mouse(Component c, int x, int y, int clicks, int button) throws Exception {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, x, y, clicks, false, button)));
	}

	private static void key(int code, int times) throws Exception {
		Component view = BrowserPanel.getInstance().getGLCanvas();
		for (int i = 0; i < times; i++) {
			SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
		}
		// The renderer reports the viewer's moves on its own thread.
		Thread.sleep(200);
	}
}
