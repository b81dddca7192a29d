/*
 * Holds one box plot's horizontal pixel positions, measured from the plot's left edge.
 */
package edu.zalnefen.fishhook.gui.chart;

class BoxPlotXCoordinates {
    int firstQuartilePoint;
    int thirdQuartilePoint;
    int medianPoint;
    int leftWhiskerPoint;
    int rightWhiskerPoint;
    int meanPoint;
}
