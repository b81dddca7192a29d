/*
 * Abstract JLabel base for anything a GridSquare can hold, tied to the GridBoard it was built for.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import javax.swing.JLabel;

public abstract class GridObject extends JLabel{
	protected GridBoard board;

	GridObject(GridBoard board){
		this.board = board;
	}

	/**
	 * Leaves board null.
	 */
	GridObject(){
		
	}
	
	public abstract void initializeObject();

	public abstract GridObject newInstance(GridObject objectToCopy);

	public abstract int getScore();

	public abstract void killObject();

	public abstract void enterHook();
}
