package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

/**
 * Handles collision resolution between grid objects
 */
public class CollisionMatrix {

	/**
	 * This board is shared by every collision and must be set before any rule that adds algae or
	 * eats a nutrient runs.
	 */
	static GridBoard board;

	/**
	 * Static function which handles the collision between two grid objects that
	 * want to inhabit the same grid squares
	 * 
	 * @param srcSquare
	 * @param destSquare
	 * @param srcObject
	 * @param destObject
	 */
	public static void performCollision(GridSquare srcSquare,
			GridSquare destSquare, GridObject srcObject, GridObject destObject) {
		/**
		 * Collision matrix defines the following rules: 1.) If Dissolved Oxygen
		 * collides with an algae object, dissolved oxygen should be removed
		 * from the screen and the algae should remain unchanged 2.) 
		 * If nitrate collides with algae, the nitrate should be removed from
		 * play and a new algae object takes its square 3.) If phosphate
		 * collides with algae, the phosphate should be removed from play and a
		 * new algae object takes its square 4.) If dissolved oxygen and the
		 * player collide, the dissolved oxygen should be removed from play and
		 * the player eats a nutrient
		 */

		/**
		 * Rules 1, 2, 3
		 */
		if ((destObject instanceof AlgaeGridObject) && srcObject instanceof DissolvedOxygenGridObject) {
			// Delete the source object
			srcObject.killObject();
			
			// Clear the source space
			srcSquare.clear();
		}

		
		if (destObject instanceof AlgaeGridObject
				&& srcObject instanceof NitrateGridObject) {
			// Delete the source object
			srcObject.killObject();

			// Clear the source space
			srcSquare.clear();

			// Now place a new algae object in the source space
			AlgaeGridObject newAlgae = new AlgaeGridObject(board);
			// The image has to be set before the new algae enters the square, or the square shows
			// a blank piece.
			newAlgae.initializeObject();
			srcSquare.enter(newAlgae);
		}

		if (destObject instanceof AlgaeGridObject
				&& srcObject instanceof PhosphateGridObject) {
			// Delete phosphate from available pieces
			srcObject.killObject();

			// Clear the source space
			srcSquare.clear();

			// Now place a new algae object in the source space
			AlgaeGridObject newAlgae = new AlgaeGridObject(board);
			newAlgae.initializeObject();
			srcSquare.enter(newAlgae);
		}

		

		/**
		 * Rule 4
		 */
		if (destObject instanceof PlayerGridObject
				&& srcObject instanceof DissolvedOxygenGridObject) {
			// The player does not move; only the oxygen's square is emptied.
			srcObject.killObject();
			srcSquare.clear();
			board.eatNutrient();
		}

		if (srcObject instanceof PlayerGridObject
				&& destObject instanceof DissolvedOxygenGridObject) {
			destObject.killObject();
			// The player leaves its own square and takes the oxygen's square.
			srcSquare.clear();
			destSquare.clear();
			destSquare.enter(srcObject);
			board.eatNutrient();
		}

		/**
		 * Default
		 */
		if (destSquare.isEmpty()) {
			srcSquare.clear();
			destSquare.enter(srcObject);
		}

	}

	/**
	 * Sets the parent board
	 * 
	 * @param newBoard
	 */
	public static void setBoard(GridBoard newBoard) {
		board = newBoard;
	}
}
