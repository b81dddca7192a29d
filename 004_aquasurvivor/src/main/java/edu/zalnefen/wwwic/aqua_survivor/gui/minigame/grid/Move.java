/*
 * Records one queued movement: the GridObject to move, an integer direction and a number of
 * spaces. toString prints all three.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

class Move {
	GridObject objToMove;
	int direction;
	int spaces;
	public Move(GridObject obj, int direction, int spaces){
		this.objToMove = obj;
		this.direction = direction;
		this.spaces = spaces;
	}
	
	public GridObject getObj(){
		return objToMove;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public int getSpaces() {
		return spaces;
	}
	
	public String toString(){
		return "Move[" + objToMove.toString() + ", " + direction + ", " + spaces + "]";
	}
}
