/*
 * Finds the depth of the first aquifer under the player. It probes straight down from height 0 at
 * the player's x and z, then shows the depth or a not-found message in a dialog.
 */
package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.MessageDialog;
import edu.zalnefen.fishhook.util.features.FeatureCache;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.text.DecimalFormat;

import javax.vecmath.Point3d;

public class SounderAction extends Action {
	/**
	 * The sounder gets the aquifer depth directly below the player
	 */
	@Override
	public void execute() {
		ThisPlayer player = GameState.getInstance().getPlayer();
		Point3d pt = new Point3d(player.getX(), player.getY(), player.getZ());
		System.out.println(pt);
		boolean found = false;

		// About 1000 probes in 0.1 steps down to just above -100; the first point inside any
		// cached feature ends the search, so only the shallowest hit is shown, e.g. i = -12.3
		// reads "12.3 meters deep".
		for (double i = 0; i > -100; i -= .1) {
			if (FeatureCache.getInstance().featuresContaining(
					new Point3d(pt.x, i, pt.z)).size() > 0) {
				System.out.println(new Point3d(pt.x, i, pt.z));
				DecimalFormat form = new DecimalFormat("####.#");
				MessageDialog dialog = new MessageDialog("Results",
						"Aquifer found " + form.format(-i) + " meters deep.");
				dialog.showDialog();
				found = true;
				break;
			}
		}
		if (!found) {
			MessageDialog dialog = new MessageDialog("Results",
					"No aquifer found at this location.");
			dialog.showDialog();
		}
	}

}
