package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Algae grid object
 *
 */
public class AlgaeGridObject extends GridObject implements ActionListener {
	private GridBoard getBoard() {
		return board;
	}

	/**
	 * Constructor
	 */
	public AlgaeGridObject(GridBoard gridBoard) {
		super(gridBoard);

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
		// The path resolves relative to ResourceManager's package, so the image must sit under
		// that package's resources folder.
		setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/algae.jpg")));
	}

	/**
	 * Interface hook for performing the collision against another grid object
	 */
	public GridObject getCollisionResult(GridObject incoming) {
		// Algae always wins: whatever collides with it, the algae piece stays as the result.
		return this;
	}

	/**
	 * Enter hook
	 */
	public void enterHook() {
	}

	/**
	 * Called upon construction
	 */
	public void initializeObject() {
		// The image is set here, not in the constructor, so a new algae shows nothing until this
		// is called.
		createEnemy();
	}

	/**
	 * Returns a new algae piece on the board of the given piece
	 */
	public GridObject newInstance(GridObject objectToCopy) {
		// Throws ClassCastException unless the given piece is algae; the copy gets that piece's
		// board.
		AlgaeGridObject algae = (AlgaeGridObject) objectToCopy;
		return new AlgaeGridObject(algae.getBoard());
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
		// Dropping the board reference detaches the piece from its board.
		board = null;
		setText("");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
