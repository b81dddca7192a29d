/*
 * Shows an overhead river map, with an arrow marking the player's position and heading, and adds a
 * yellow dot wherever a water measurement is recorded. It listens for the player's position events
 * and observes the measurement cache. World coordinates become map pixels through a fixed offset
 * and scale. Changes to Swing components are queued on the event thread with invokeLater; that
 * includes building the map and arrow, so arrow stays null until that first task runs.
 */
package edu.zalnefen.fishhook.gui.discharge;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.PositionEvent;
import edu.zalnefen.fishhook.gui.util.PositionListener;
import edu.zalnefen.fishhook.util.RotatableLabel;
import edu.zalnefen.fishhook.util.measurements.GenericWaterMeasurement;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class OverheadRiverPanel extends JPanel implements PositionListener,
		Observer {

	private RotatableLabel arrow;

	private JLabel map;

	private Dimension size;

	private int currentX;

	private int currentY;

	public OverheadRiverPanel() {
		super();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setPreferredSize(new Dimension(300, 240));
				// With a null layout, the map, arrow and dots are placed only by their explicit
				// bounds.
				setLayout(null);
				map = new JLabel(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/overhead/discharge_map.jpg")), JLabel.CENTER);
				map.setBounds(0, 0, 344, 240);
				add(map);

				arrow = new RotatableLabel("", new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/overhead/arrow.gif")), SwingConstants.CENTER);
				map.add(arrow);
				size = arrow.getPreferredSize();
				// Starting arrow position, used until the first position event moves it.
				arrow.setBounds(180 - size.width / 2,
						75 - size.width / 2,
						size.width, size.height);
			}
		});

		MeasurementCache.getInstance().addObserver(this);

		ThisPlayer me = GameState.getInstance().getPlayer();
		me.addPositionListener(this);

	}

	private void setPlayerLocation(float x, float y) {
		// Maps world x and y to map pixels. For example, x=180 gives (0.434 × 17.47)=7.58, shown
		// at 7 after the int cast; y=-100 gives (43.873 × 1.84)=80.7, shown at 80.
		final float newX = (x - 179.566f) * 17.47f;
		final float newY = ((y - -143.873f)) * 1.84f;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Dimension size = arrow.getPreferredSize();
				currentX = (int) newX;
				currentY = (int) newY;
				// The arrow is a child of the map label placed at (0,0), so these coordinates also
				// match the panel's.
				arrow.setBounds(currentX - size.width / 2, currentY- size.width / 2, size.width, size.height);
			}
		});

		repaint();
	}

	/**
	 * Rotate the tracking arrow.
	 * 
	 * @param f
	 *            the rotate amount
	 */
	public void setRotation(float f) {
		final float newF = f;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				arrow.setRotation(newF);
			}
		});
		repaint();
	}

	/**
	 * World Z is used as the map's vertical axis and element 1 of W as the arrow's rotation. Both
	 * calls run on the event thread and queue further invokeLater tasks of their own.
	 */
	public void locationChanged(PositionEvent evt) {
		final float newX = evt.getX();
		final float newZ = evt.getZ();
		final float newW = (float) evt.getW()[1];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setPlayerLocation(newX, newZ);
				setRotation(newW);
			}
		});
	}

	public void update(Observable arg0, Object ev) {
		if (ev instanceof GenericWaterMeasurement) {
			GenericWaterMeasurement measurement = (GenericWaterMeasurement) ev;
			// Uses the same x conversion as the player arrow; every dot is placed on the fixed
			// pixel row 111.
			final int x = (int) ((measurement.getX() - 179.566f) * 17.47f);
			final int z = 111;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ImageIcon image = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/discharge/point_yellow.png"));
					JLabel label = new JLabel(image);
					label.setBounds(x, z, 5, 5);
					add(label);
					// Z-order 0 puts the new 5×5 dot above the map label, which would otherwise
					// cover it.
					setComponentZOrder(label, 0);
				}
			});
			repaint();
		}
	}
}
