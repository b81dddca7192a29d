package edu.zalnefen.fishhook.gui.graph;

import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;

/**
 * The renderer of the box plot frame (BoxPlotGraph). It draws the boxes and whiskers as JFreeChart's
 * BoxAndWhiskerRenderer does; BoxPlotGraph sets the fill, outline and tool tips on it.
 */
class MyBoxAndWhiskerRenderer extends BoxAndWhiskerRenderer {

	public MyBoxAndWhiskerRenderer() {
		super();
	}
}
