/*
 * Shows the player's current x, y and z, read from the game state, in a message dialog, in metres
 * with at most one decimal.
 */
package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.MessageDialog;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.text.DecimalFormat;

/**
 * Shows the player's current position.
 */
public class GPS extends Action {
	@Override
	public void execute() {
		ThisPlayer player = GameState.getInstance().getPlayer();
		// A zero decimal is dropped: 12.0 shows as "12" and 3.46 as "3.5".
		DecimalFormat form = new DecimalFormat("####.#");
		MessageDialog dialog = new MessageDialog("Results",
				"Your position: x = " + form.format(player.getX())
						+ " m, y = " + form.format(player.getY())
						+ " m, z = " + form.format(player.getZ()) + " m");
		dialog.showDialog();
	}
}
