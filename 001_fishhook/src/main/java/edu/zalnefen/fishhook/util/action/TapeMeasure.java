package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.MessageDialog;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.text.DecimalFormat;

/**
 * First click starts a polling thread; the second stops it, shows the total and sends it under
 * this action's id.
 */
public class TapeMeasure extends Action {
	volatile boolean measuring = false;
	/** The thread of the current measurement; an earlier one ends when it is replaced. */
	volatile MeasureThread measureThread;
	double totalDistance = 0;
	@Override
	public void execute() {
		if (!measuring) {
			measuring = true;
			MessageDialog dialog = new MessageDialog("Results",
					"Started measuring. Walk where you want to measure to and click the tape measure again.");
			dialog.showDialog();
			// A new thread on each start, so its previous point begins null.
			measureThread = new MeasureThread();
			measureThread.start();
		} else {
			measuring = false;
			DecimalFormat form = new DecimalFormat("####.#");
			MessageDialog dialog = new MessageDialog("Results",
					"Total distance measured = " + form.format(totalDistance)
							+ "m");
			GameState
					.getInstance()
					.getCommunicator()
					.write(";#" + getId() + ":store_measurement("
							+ form.format(totalDistance) + ")");
			dialog.showDialog();
			totalDistance = 0;
		}
	}

	/**
	 * Class to handle the background process for checking the players
	 * coordinates.
	 * 
	 */

	class MeasureThread extends Thread {
		Double oldX = null;
		Double oldY = null;
		Double oldZ = null;

		
		/**
		 * Updates the distance measured while measuring. It keeps track of
		 * several x,y,z points while measuring to handle curves.
		 */
		
		@Override
		public void run() {
			while (measuring && measureThread == this) {
				ThisPlayer player = GameState.getInstance().getPlayer();
				double x = player.getX();
				double y = player.getY();
				double z = player.getZ();

				// The first sample only sets the reference point, so nothing is added for it.
				if (oldX == null) {
					oldX = x;
					oldY = y;
					oldZ = z;
				} else {
					totalDistance += distance(x, y, z, oldX, oldY, oldZ);

					oldX = x;
					oldY = y;
					oldZ = z;
				}

				try {
					// The path is summed as straight segments between samples taken 100 ms apart.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Calcuates the distance between two x, y, z points
		 */

		private double distance(double Ax, double Ay, double Az, double Bx,
				double By, double Bz) {
			double dx = (Ax - Bx);
			double dy = (Ay - By);
			double dz = (Az - Bz);

			// Example: from (0,0,0) to (3,4,0) gives 5.
			return Math.sqrt(dx * dx + dy * dy + dz * dz);
		}

	}

}
