/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.sai;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.web3d.vrml.nodes.FrameStateManager;
import org.xj3d.core.eventmodel.EventModelEvaluator;
import org.xj3d.core.eventmodel.RouteManager;
import org.xj3d.core.eventmodel.ScriptManager;
import org.xj3d.core.eventmodel.ViewpointManager;
import org.xj3d.core.loading.WorldLoaderManager;

/**
 * The browser's drawing surface, flat and seen from above (north, -z, up), centred on the viewer.
 * Each group holding a TouchSensor is a labelled mark (its faces outlined), the viewer is an
 * arrow. Up/down arrow keys walk, left/right turn; a click on a mark or its faces touches it.
 */
public class BrowserView extends JComponent {
	private static final double PIXELS_PER_UNIT = 3;
	private static final double STEP = 1;
	private static final double TURN = 0.05;
	private final BrowserCore core;

	public BrowserView(BrowserCore core) {
		this.core = core;
		core.setView(this);
		setFocusable(true);
		setPreferredSize(new Dimension(640, 475));
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_UP: core.move(STEP, 0); break;
				case KeyEvent.VK_DOWN: core.move(-STEP, 0); break;
				case KeyEvent.VK_LEFT: core.move(0, TURN); break;
				case KeyEvent.VK_RIGHT: core.move(0, -TURN); break;
				default:
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
			}

			public void mouseClicked(MouseEvent e) {
				click(e.getX(), e.getY());
			}
		});
	}

	private float[] viewer() {
		SAINode vp = core.getViewpoint();
		return vp == null ? new float[3] : vp.vec("position");
	}

	private int screenX(double x, float[] viewer) {
		return (int) Math.round(getWidth() / 2.0 + (x - viewer[0]) * PIXELS_PER_UNIT);
	}

	private int screenY(double z, float[] viewer) {
		return (int) Math.round(getHeight() / 2.0 + (z - viewer[2]) * PIXELS_PER_UNIT);
	}

	/** Touches the mark within a few pixels of the click, else the highest face under it. */
	private void click(int x, int y) {
		float[] viewer = viewer();
		double wx = viewer[0] + (x - getWidth() / 2.0) / PIXELS_PER_UNIT;
		double wz = viewer[2] + (y - getHeight() / 2.0) / PIXELS_PER_UNIT;
		BrowserCore.Touchable best = null;
		double[] bestPoint = null;
		for (BrowserCore.Touchable t : core.touchables()) {
			double[] mark = t.place.apply(0, 0, 0);
			if (Math.abs(screenX(mark[0], viewer) - x) <= 5 && Math.abs(screenY(mark[2], viewer) - y) <= 5) {
				core.touch(t, mark);
				return;
			}
			for (double[][] face : t.faces) {
				double[] hit = BrowserCore.meet(new double[] {wx, 1e6, wz}, new double[] {wx, -1e6, wz}, face);
				if (hit != null && (bestPoint == null || hit[1] > bestPoint[1])) {
					best = t;
					bestPoint = hit;
				}
			}
		}
		if (best != null) {
			core.touch(best, bestPoint);
		}
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		float[] viewer = viewer();
		g2.setColor(new Color(40, 70, 40));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setColor(new Color(55, 90, 55));
		int grid = 10;
		double halfWidth = getWidth() / PIXELS_PER_UNIT / 2, halfHeight = getHeight() / PIXELS_PER_UNIT / 2;
		for (double x = Math.floor((viewer[0] - halfWidth) / grid) * grid; x <= viewer[0] + halfWidth; x += grid) {
			g2.drawLine(screenX(x, viewer), 0, screenX(x, viewer), getHeight());
		}
		for (double z = Math.floor((viewer[2] - halfHeight) / grid) * grid; z <= viewer[2] + halfHeight; z += grid) {
			g2.drawLine(0, screenY(z, viewer), getWidth(), screenY(z, viewer));
		}
		for (BrowserCore.Touchable t : core.touchables()) {
			g2.setColor(new Color(120, 170, 220));
			for (double[][] face : t.faces) {
				Polygon p = new Polygon();
				for (double[] v : face) {
					p.addPoint(screenX(v[0], viewer), screenY(v[2], viewer));
				}
				g2.drawPolygon(p);
			}
			double[] mark = t.place.apply(0, 0, 0);
			int mx = screenX(mark[0], viewer), my = screenY(mark[2], viewer);
			g2.setColor(Color.ORANGE);
			g2.fillRect(mx - 4, my - 4, 9, 9);
			g2.setColor(Color.WHITE);
			g2.drawString(t.label, mx + 7, my + 4);
		}
		double yaw = BrowserCore.heading(core.getViewpoint() == null ? new float[] {0, 0, 1, 0}
				: core.getViewpoint().vec("orientation"));
		double dx = -Math.sin(yaw), dz = -Math.cos(yaw);
		int cx = getWidth() / 2, cy = getHeight() / 2;
		Polygon arrow = new Polygon();
		arrow.addPoint((int) Math.round(cx + dx * 14), (int) Math.round(cy + dz * 14));
		arrow.addPoint((int) Math.round(cx - dx * 8 - dz * 7), (int) Math.round(cy - dz * 8 + dx * 7));
		arrow.addPoint((int) Math.round(cx - dx * 8 + dz * 7), (int) Math.round(cy - dz * 8 - dx * 7));
		g2.setColor(Color.RED);
		g2.fillPolygon(arrow);
		g2.setColor(Color.WHITE);
		g2.drawString(String.format("3-D view stand-in  x %.1f  y %.1f  z %.1f", viewer[0], viewer[1], viewer[2]), 6, 14);
	}

	public RouteManager getRouteManager() {
		return new RouteManager() {
		};
	}

	public FrameStateManager getFrameStateManager() {
		return new FrameStateManager() {
		};
	}

	public WorldLoaderManager getWorldLoaderManager() {
		return new WorldLoaderManager() {
		};
	}

	public ViewpointManager getViewpointManager() {
		return new ViewpointManager() {
		};
	}

	public ScriptManager getScriptManager() {
		return () -> engine -> {
		};
	}

	public EventModelEvaluator getEventModelEvaluator() {
		return queue -> {
		};
	}

	public void browserShutdown() {
	}

	public void browserDisposed() {
	}
}
