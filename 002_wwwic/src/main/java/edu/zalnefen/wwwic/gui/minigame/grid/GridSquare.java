/*
 * A Swing panel for one board cell that holds at most one grid object, shown as its child
 * component. A mouse release on the cell is passed to the board as the player entering it.
 * Entering takes two calls: canEnter claims the cell's lock and keeps it only when checkCollision
 * gives a non-null winner, then enter places that winner and releases the lock; exit empties the
 * cell without the lock.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class GridSquare extends JPanel {
	GridBoard board;
	GridObject contents = null;
	int id;
	Color oldBackground;
	
	public GridSquare(GridBoard gridBoard, int id, int width, int height) {
		super();
		this.id = id;
		this.oldBackground = getBackground();
		this.board = gridBoard;
		this.setPreferredSize(new Dimension(width, height));
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
        Border loweredbevel = BorderFactory.createLoweredBevelBorder();
        Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
        this.setBorder(compound);
        this.addMouseListener(new MouseAdapter(){
        	public void mouseReleased(MouseEvent e){
        		gridSquare_mouseReleased(e);
        	}
        });
	}
	
	private boolean locked = false;
	/**
	 * Sleeps in 50 ms steps until the cell is free, then claims it; an interrupt is only printed
	 * and the wait goes on.
	 */
	private synchronized void lock(){
		while(locked){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		locked = true;
	}
	private void unlock(){
		locked = false;
	}
	protected void gridSquare_mouseReleased(MouseEvent e) {
		board.playerEnters(this);
	}
	/* Locks the square; it stays locked on success until enter() is called */
	public boolean canEnter(GridObject obj){
		this.lock();
		boolean retval;
		GridObject collisionResult = checkCollision(obj);
		if(collisionResult == null){
			retval = false;
			this.unlock();
		}else{
			retval = true;
		}
		return retval;
	}
	/**
	 * An empty cell lets obj in unchanged; otherwise the occupant decides, e.g. two
	 * significant-digit enemies give null, which makes canEnter refuse the move.
	 */
	public GridObject checkCollision(GridObject obj){
		if(contents != null){
			obj = contents.getCollisionResult(obj);
		}
		return obj;
	}
	void enter(GridObject obj){
		if(contents != null){
			remove(contents);
			// The winner is chosen before performCollision runs, so that call's side effects can't
			// change which object stays.
			GridObject collisionResult = checkCollision(obj);
			contents.performCollision(obj);
			contents = collisionResult;
		}else{
			contents = obj;
		}
		add(contents);
		repaint();
		this.unlock();
	}
	void exit(GridObject obj) {
		contents = null;
		remove(obj);
		repaint();
	}
	public Integer getId(){
		return id;
	}
	public GridObject getContents() {
		return contents;
	}
	public boolean isEmpty(){
		if(contents==null){
			return true;
		}
		return false;
	}
}
