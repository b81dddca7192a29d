/*
 * Nitrate enemy on the grid. initializeObject sets its nitrate image, and it scores 50. killObject
 * clears the inherited running flag, drops its board and generator references and blanks its text.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class NitrateGridObject extends EnemyGridObject implements ActionListener{
	private GridBoard getBoard(){
		return board;
	}

	public NitrateGridObject(GridBoard board){
		super(board);
	}

	public void setBoard(GridBoard board){
		this.board = board;
	}

	private void createEnemy(){
		setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/nitrate.png")));
	}
	
	/**
	 * The argument must be a NitrateGridObject, or the cast throws ClassCastException. The copy
	 * shares the source's board.
	 */
	public GridObject newInstance(GridObject objectToCopy){
		//Enemies always get their current board
		return new NitrateGridObject(((NitrateGridObject)objectToCopy).getBoard());
	}

	public int getScore(){
		return 50;
	}

	@Override
	public void killObject() {
		running = false;
		board = null;
		generator = null;
		setText("");
	}

	/**
	 * An incoming DissolvedOxygenGridObject yields null. Any other incoming object is returned
	 * unchanged.
	 */
	public GridObject getCollisionResult(GridObject incoming) {
		if (incoming instanceof DissolvedOxygenGridObject)
			return null;
		else
			return incoming;
	}

	@Override
	public void initializeObject() {
		createEnemy();
	}

}
