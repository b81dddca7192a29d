/*
 * Keeps the local player's yaw and position in step with the X3D browser and reports movement to
 * the server. Rotation events store a yaw angle in the player's W. Position events set the
 * player's location on the Swing thread. Once any axis has moved more than 8 units from the last
 * recorded point, they write a player_move line through the communicator. After setTeleporting,
 * the next position event holds the up arrow down through a Robot until the x or z position
 * changes.
 */
package edu.zalnefen.fishhook.gui.x3d;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.web3d.x3d.sai.SFRotation;
import org.web3d.x3d.sai.SFVec3f;
import org.web3d.x3d.sai.X3DField;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DFieldEventListener;

/**
 * Tracks the local player's rotation and position in the X3D world and
 * reports movement to the server once the player has moved far enough.
 */
class MovementListener implements X3DFieldEventListener {
	/**
	 * Scratch buffer shared by both event kinds; position events use only the first three slots,
	 * and the synchronized handler keeps calls from interleaving.
	 */
	private float[] values = new float[4];
	private float[] previousValues = new float[3];
	private boolean previousValuesInitialized = false;
	/**
	 * Compared against the largest single-axis difference, not the straight-line distance.
	 */
	private double DISTANCE_BEFORE_SENDING_MOVED_DIRECTIVE = 8;
	private Point xyTeleportPoint;
	private boolean teleporting = false;
	private boolean dropToGround = false;
	/**
	 * getPlayerRotation returns this same array, so callers see it overwritten by later rotation
	 * events.
	 */
	private float[] playerRotation = new float[4];

	/** The move message separates its numbers by commas, so they are written with a point. */
	private DecimalFormat oneDecimalPlacesFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
	private DecimalFormat twoDecimalPlacesFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

	public synchronized void readableFieldChanged(X3DFieldEvent event){
		X3DField source = (X3DField) event.getSource();

		if (source instanceof SFRotation){
			SFRotation rot = (SFRotation) source;
			rot.getValue(playerRotation);
			rot.getValue(values);
			// Folds rotations about +y and -y into one direction: axis (0,1,0) with angle 0.5
			// becomes 2π−0.5 ≈ 5.78, while axis (0,-1,0) with angle 0.5 stays 0.5.
			if (values[1] > 0) {
				values[3] = (float) Math.PI*2 - values[3];
			}

			GameState.getInstance().getPlayer().setW(new double[]{0,values[3],0});
		} else if (source instanceof SFVec3f) {
			SFVec3f pos = (SFVec3f)source;
			pos.getValue(values);
			ThisPlayer p = GameState.getInstance().getPlayer();

			// Copied into finals because values is overwritten by later events before the queued
			// Runnable runs.
			final float newX = values[0];
			final float newY = values[1];
			final float newZ = values[2];
			
			// The player's location is updated asynchronously on the Swing event thread
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
					ThisPlayer myPlayerObject = GameState.getInstance().getPlayer();
					myPlayerObject.setLocation(newX, newY, newZ);
			    }
			});

            // The first position event only seeds previousValues, so no move is sent and teleport
            // handling is skipped for it.
            if (!previousValuesInitialized) {
                previousValuesInitialized = true;
                for (int i = 0; i < 3; i++) {
                    previousValues[i] = values[i];
                }
                return;
            }

            // E.g. from (0,0,0), a move to (5,0,9) differs by 9 on z and is sent, while (5,0,7) is
            // not.
            if (hasMoved(values[0], values[1], values[2])) {

                // Without an id nothing is written, but previousValues still advances below, so
                // that stretch of movement is never reported.
                if (p.getId() != null) {
                    // Yaw in degrees, e.g. W[1]=π gives "180", giving a line like
                    // ";id:player_move(180, 12.5, 0.25, -3)".
                    String sRot = oneDecimalPlacesFormat.format((p.getW()[1] * 180 / Math.PI));
                    String sX = oneDecimalPlacesFormat.format(values[0]);
                    String sY = twoDecimalPlacesFormat.format(values[1]);
                    String sZ = oneDecimalPlacesFormat.format(values[2]);

                    GameState.getInstance().getCommunicator().write(";" + p.getId().toString() + ":player_move(" + sRot + ", " + sX + ", " + sY + ", " + sZ + ")");
                }

				for (int i = 0; i < 3; i++) {
					previousValues[i] = values[i];
				}
			}
			// The landing x/z is kept in truncated hundredths, e.g. x=1.234 gives 123.
			if (teleporting) {
				dropToGround();
				xyTeleportPoint = new Point((int)(values[0]*100), (int)(values[2]*100));
				teleporting = false;
			} else if (dropToGround && ((xyTeleportPoint.x != (int)(values[0]*100)) || (xyTeleportPoint.y != (int)(values[2]*100)))) {
				stopDrop();
			}
		} else {
			System.out.println("Unknown type of event:" + source.getClass().getName());
		}
	}

	private boolean hasMoved(double x, double y, double z){
		double distance = distance(x, y, z, previousValues[0], previousValues[1], previousValues[2]);

		if (distance > DISTANCE_BEFORE_SENDING_MOVED_DIRECTIVE) {
			return true;
		} else {
			return false;
		}
	}

    private double distance(double Ax, double Ay, double Az, double Bx, double By, double Bz){
        double dx = Math.abs(Ax - Bx);
        double dy = Math.abs(Ay - By);
        double dz = Math.abs(Az - Bz);
        return Math.max(Math.max(dx, dy), dz);
    }

	/**
	 * Holds the up arrow key down in the browser until the player moves after a teleport.
	 */
    private void dropToGround(){
    	// Focus moves to the browser before the synthetic key press.
    	BrowserPanel.getInstance().requestFocus();
		try {
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_UP);
		} catch (AWTException e) {e.printStackTrace();}
		// Set even when the Robot could not be created.
		dropToGround = true;
    }

    private void stopDrop(){
    	BrowserPanel.getInstance().requestFocus();
		try {
			Robot robot = new Robot();
			robot.keyRelease(KeyEvent.VK_UP);
		} catch (AWTException e) {e.printStackTrace();}
		dropToGround = false;
    }
    
    /**
     * Signals that the player is teleporting.
     */
    public synchronized void setTeleporting(){
    	this.teleporting = true;
    }

	public float[] getPlayerRotation() {
		return playerRotation;
	}

}
