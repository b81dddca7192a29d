package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Dissolved Oxygen grid object
 *
 */
public class DissolvedOxygenGridObject extends EnemyGridObject implements ActionListener {
	private GridBoard getBoard() {
		return board;
	}

	/**
	 * Constructor
	 */
	public DissolvedOxygenGridObject(GridBoard gridBoard) {
		super(gridBoard);

	}

	/**
	 * Interface hook for performing the collision against another grid object
	 */
	public void performCollision(GridObject incoming) {
	}

	/**
	 * Set the parent board
	 * 
	 * @param board
	 */
	public void setBoard(GridBoard board) {
		this.board = board;
	}

	/**
	 * Always returns true, as this item is always correct
	 * 
	 * @return
	 */
	public boolean isCorrect() {
		return true;
	}

	/**
	 * Sets the image
	 */
	private void createEnemy() {
		setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/oxygen.png")));

	}

	/**
	 * Interface hook for performing the collision against another grid object
	 */
	public GridObject getCollisionResult(GridObject incoming) {
		// Oxygen yields, so the incoming object is the collision result.
		return incoming;
	}

	/**
	 * Sets up the grid object's image
	 */
	public void initializeGridObject() {
		// This method, initializeIncorrectEnemy and initializeObject all set the same image.
		createEnemy();
	}

	/**
	 * Returns a new dissolved oxygen piece on the board of the given piece
	 */
	public GridObject newInstance(GridObject objectToCopy) {
		// Throws ClassCastException unless the given piece is dissolved oxygen.
		DissolvedOxygenGridObject dissolvedOxygen = (DissolvedOxygenGridObject) objectToCopy;
		return new DissolvedOxygenGridObject(dissolvedOxygen.getBoard());
	}

	/**
	 * Return the score of this item
	 */
	public int getScore() {
		return 50;
	}

	/**
	 * Kill this object
	 */
	public void killObject() {
		// Clearing running makes the inherited timer stop itself on its next tick; that tick
		// returns before touching generator, so nulling it here is not reached.
		running = false;
		board = null;
		generator = null;
		setText("");
	}

	/**
	 * Sets up the incorrect enemy's image
	 */
	public void initializeIncorrectEnemy() {
		createEnemy();
	}

	public void initializeObject() {
		createEnemy();
	}

}
