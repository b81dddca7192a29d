/*
 * The player's marker on the grid, worth 100 points. It cannot be copied, because newInstance
 * returns null.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

public class PlayerGridObject extends GridObject {
	/**
	 * Hides GridObject's board field. The constructor sets only this one.
	 */
	GridBoard board;

	PlayerGridObject(GridBoard board){
		this.board = board;
	}

	public GridObject newInstance(GridObject objectToCopy){
		return null;
	}

	public int getScore(){
		return 100;
	}

	@Override
	public void killObject() {
		
	}

	@Override
	public void enterHook() {
		
	}

	@Override
	public void initializeObject() {
		
	}	
}
