/*
 * Abstract Swing label base for every grid piece, declaring collision, correctness, removal,
 * collision-result and score operations.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

import javax.swing.JLabel;

public abstract class GridObject extends JLabel {
	
	public abstract void performCollision(GridObject gridObj);
	
	public abstract boolean isCorrect();

	public abstract void killObject();
	
	public abstract GridObject getCollisionResult(GridObject obj);
	
	public abstract int getScore();

}
