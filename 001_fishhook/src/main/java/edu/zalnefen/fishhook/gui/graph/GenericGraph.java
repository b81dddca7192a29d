package edu.zalnefen.fishhook.gui.graph;

import java.util.Vector;

import javax.swing.JFrame;

/**
 * A generic graph.  This contains a method to populate the graph when it is about to be drawn.
 *
 */
public abstract class GenericGraph extends JFrame {
	/**
	 * Draws the graph.
	 * 
	 * @param allColumnTitles
	 * @return 1 if the graph was drawn, 0 otherwise
	 */
	public abstract int drawGraph(Vector<String> allColumnTitles);
}
