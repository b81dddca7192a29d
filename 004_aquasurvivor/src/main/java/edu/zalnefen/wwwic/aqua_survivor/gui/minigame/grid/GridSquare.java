/*
 * One clickable cell of the grid board, holding at most one GridObject as a child component. A
 * mouse release on the cell goes to board.playerEnters. enter places an object in the cell and
 * clear takes it out.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GridSquare extends JPanel{
	GridBoard board;
	GridObject contents = null;
	int id;
	Color oldBackground;
	
	public GridSquare(GridBoard gridBoard,int id, int width, int height){
		this.id = id;
		
		// With a null layout, the bounds set in enter position the occupant directly.
		setLayout(null);
		// Captures the default background before the blue fill replaces it.
		oldBackground = getBackground();
		board = gridBoard;
		setPreferredSize(new Dimension(width, height));
		setBackground(new Color(50,103,146));

		addMouseListener(
			new MouseAdapter() {
				public void mouseReleased(MouseEvent e){
					gridSquare_mouseReleased(e);
				}
			}
		);
	}
	
	protected void gridSquare_mouseReleased(MouseEvent e){
		board.playerEnters(this);
	}
	
	//hook the object in
	void enter(GridObject obj) {
		// The occupant fills a square-sized box 5 pixels below the top, with its icon centred
		// horizontally and aligned to the top.
		obj.setBounds(0, 5, GridBoard.SQUARE_WIDTH, GridBoard.SQUARE_HEIGHT);
		obj.setHorizontalAlignment(SwingConstants.CENTER);
		obj.setVerticalAlignment(SwingConstants.TOP);
		contents = obj; 
		add(contents);
		repaint();
	}
	
	public void clear(){
		remove(contents);
		contents = null;
		repaint();
	}
	
	void exit(GridObject obj){
		
	}
	
	public Integer getId(){
		return id;
	}

	public GridObject getContents(){
		return contents;
	}

	public boolean isEmpty(){
		if (contents == null)
			return true;
		else
			return false;
	}
}
