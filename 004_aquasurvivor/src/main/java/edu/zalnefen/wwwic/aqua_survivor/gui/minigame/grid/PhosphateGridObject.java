/*
 * Phosphate enemy with the nitrate enemy's life cycle. initializeObject sets the phosphate image,
 * it scores 50, and killObject clears running, board, generator and text.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class PhosphateGridObject extends EnemyGridObject implements ActionListener{
	private GridBoard getBoard(){
		return board;
	}

	public PhosphateGridObject(GridBoard board){
		super(board);
	}

	public void setBoard(GridBoard board){
		this.board = board;
	}

	private void createEnemy(){
		setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/phosphate.png")));
	}
	
	/**
	 * Casts to PhosphateGridObject, so any other type throws ClassCastException. The new object
	 * uses the same board.
	 */
	public GridObject newInstance(GridObject objectToCopy){
		//Enemies always get their current board
		return new PhosphateGridObject(((PhosphateGridObject)objectToCopy).getBoard());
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

	@Override
	public void initializeObject() {
		createEnemy();
	}

}
