/*
 * The player's grid object, where a collision is decided by whether the other object is correct: a
 * correct enemy dies and an incorrect one kills the player. It doesn't count as correct itself.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

public class PlayerGridObject extends GridObject {
	GridBoard board;
	PlayerGridObject(GridBoard board){
		this.board = board;
	}
	public void performCollision(GridObject incoming){
		System.out.println("object hits player");
		GridObject collisionResult = this.getCollisionResult(incoming);
		if(collisionResult == this){
			board.killEnemy(incoming);
		}else{
			board.killPlayer();
		}
	}

	public boolean isCorrect(){
		return false;
	}
	public int getScore(){
		return 100;
	}
	public void killObject(){
		
	}
	public GridObject getCollisionResult(GridObject incoming){
		if(incoming.isCorrect()){
			return this;
		}
		return incoming;
	}
}
