/*
 * A queued request to move one grid object a number of spaces in a direction, kept as plain
 * values.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

class Move {
	GridObject objToMove;
	int direction;
	int spaces;
	public Move(GridObject obj, int direction, int spaces) {
		this.objToMove = obj;
		this.direction = direction;
		this.spaces = spaces;
	}
	public GridObject getObj() {
		return objToMove;
	}
	public int getDirection() {
		return direction;
	}
	public int getSpaces() {
		return spaces;
	}
}
