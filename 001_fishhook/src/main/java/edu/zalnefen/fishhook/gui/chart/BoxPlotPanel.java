/*
 * Draws horizontal box plots, one row per added data set, on a shared value axis that maps the
 * overall minimum to maximum onto 600 pixels. addData widens the shared min and max and recomputes
 * the pixels-per-unit scale. It then converts each statistic of the new set to a pixel position,
 * and when the range grows it also rescales every stored set. paint reads the stored positions and
 * shifts them right past the widest name label. It then draws the boxes, whiskers, a red mean
 * marker and a row of value ticks along the bottom.
 */
package edu.zalnefen.fishhook.gui.chart;

import edu.zalnefen.fishhook.util.chart.BoxPlotData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;

public class BoxPlotPanel extends JPanel{
    /**
     * Each added data set maps to its pixel positions. A key equal to an existing one replaces its
     * entry, and paint draws rows in the table's enumeration order, not in the order they were
     * added.
     */
    Hashtable<BoxPlotData, BoxPlotXCoordinates> boxPlots =
            new Hashtable<BoxPlotData, BoxPlotXCoordinates>();
    /**
     * Pixels per data unit, 600 divided by max minus min; null until the first addData, and
     * paint's tick labels are computed from it.
     */
    Double pixelsPerUnit;
    private double spaceBetweenLabels;
    private int NUMBER_OF_LABELS = 10;

    /**
     * Start at the extremes so the first data set's bounds replace them and set both ends of the
     * shared axis.
     */
    private Double min = Double.MAX_VALUE;
    private Double max = -Double.MAX_VALUE;

    public BoxPlotPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        // 600 pixels over 10 ticks gives one tick every 60 pixels.
        spaceBetweenLabels = 600d / NUMBER_OF_LABELS;

    }
    public void addData(BoxPlotData data){
        boolean modifyAll = false;
        if(data.getMin() < min) {
            min = data.getMin();
            modifyAll = true;
        }
        if(data.getMax() > max) {
            max = data.getMax();
            modifyAll = true;
        }
        Double range = max - min;
        // With min 0 and max 200 the scale is 600 / 200 = 3 pixels per unit, so a median of 50
        // lands at (50 - 0) * 3 = 150 pixels.
        pixelsPerUnit = 600 / range;

        BoxPlotXCoordinates coords = new BoxPlotXCoordinates();
        // Positions are offsets from the axis start, truncated to whole pixels; paint adds the
        // label offset when drawing.
        coords.meanPoint = (int) ((data.getMean() - min) * pixelsPerUnit);
        coords.firstQuartilePoint = (int) ((data.getFirstQuartile() - min) *
                                           pixelsPerUnit);
        coords.thirdQuartilePoint = (int) ((data.getThirdQuartile() - min) *
                                           pixelsPerUnit);
        coords.medianPoint = (int) ((data.getMedian() - min) * pixelsPerUnit);
        coords.leftWhiskerPoint = (int) ((data.getDataMinValue() - min) *
                                         pixelsPerUnit);
        coords.rightWhiskerPoint = (int) ((data.getDataMaxValue() - min) *
                                          pixelsPerUnit);


        System.out.println("PPU == " + pixelsPerUnit + "  Max == " +
                           data.getMax() +
                " Min == " + data.getMin());
        System.out.println("x1 == " + (int) (data.getFirstQuartile() *
                                             pixelsPerUnit));
        System.out.println("x2 == " + (int) (data.getThirdQuartile() *
                                             pixelsPerUnit));

        // The scale changed, so every existing plot has to be recomputed
        if(modifyAll) {
            Enumeration<BoxPlotData> e = boxPlots.keys();
            while(e.hasMoreElements()) {
                BoxPlotData newData = e.nextElement();
                BoxPlotXCoordinates newCoords = boxPlots.get(newData);

                newCoords.meanPoint = (int) ((newData.getMean() - min) *
                                             pixelsPerUnit);
                newCoords.firstQuartilePoint = (int) ((newData.
                        getFirstQuartile() -
                        min) *
                        pixelsPerUnit);
                newCoords.thirdQuartilePoint = (int) ((newData.getThirdQuartile() -
                        min) *
                        pixelsPerUnit);
                newCoords.medianPoint = (int) ((newData.getMedian() - min) *
                                               pixelsPerUnit);
                newCoords.leftWhiskerPoint = (int) ((newData.getDataMinValue() -
                        min) *
                        pixelsPerUnit);
                newCoords.rightWhiskerPoint = (int) ((newData.getDataMaxValue() -
                        min) *
                        pixelsPerUnit);
            }
        }

        // Stored after the rescale loop, so the loop only touches older entries; the new
        // coordinates were already computed with the current scale.
        boxPlots.put(data, coords);

        System.out.println("Parent == " + this.getParent());
    }

    Font font = new Font("arial", Font.PLAIN, 12);
    public void paint(Graphics g){
        g.setColor(Color.BLACK);
        Graphics2D g2 = (Graphics2D) g;
        g2.setFont(font);
        FontRenderContext frc = g2.getFontRenderContext();

        int y = 50;
        // The first pass measures every name to find the widest, so all boxes start at the same x.
        // The text height from the last name measured is reused for vertical centring, since every
        // name uses the same font.
        Enumeration<BoxPlotData> e = boxPlots.keys();
        double labelOffset = 0;
        double textHeight = 0;
        while(e.hasMoreElements()) {
            BoxPlotData data = e.nextElement();

            String labelText = data.getName();
            double width = font.getStringBounds(labelText, frc).getWidth();
            textHeight = font.getStringBounds(labelText, frc).getHeight();
            labelOffset = Math.max(labelOffset, width);
        }
        // A five-pixel gap separates the widest label from the axis start.
        int offset = (int) labelOffset + 5;
        // Half the text height is added to y so each name sits roughly level with its row's
        // whisker line.
        int iTextHeight = (int) (textHeight /2);

        e = boxPlots.keys();
        while(e.hasMoreElements()) {
            BoxPlotData data = e.nextElement();
            String name = data.getName();
            g.drawString(name, 5, y + iTextHeight);
            BoxPlotXCoordinates coords = boxPlots.get(data);
            // The box spans 5 pixels above and below the row's centre line, and the whiskers run
            // along that line from the extreme values to the box edges.
            int boxTop = y - 5;
            int boxBottom = y + 5;
            g.drawLine(offset + coords.firstQuartilePoint, boxTop,
                       offset + coords.thirdQuartilePoint, boxTop);
            g.drawLine(offset + coords.firstQuartilePoint, boxBottom,
                       offset + coords.thirdQuartilePoint, boxBottom);
            g.drawLine(offset + coords.firstQuartilePoint, boxTop,
                       offset + coords.firstQuartilePoint, boxBottom);
            g.drawLine(offset + coords.thirdQuartilePoint, boxTop,
                       offset + coords.thirdQuartilePoint, boxBottom);
            g.drawLine(offset + coords.medianPoint, boxTop,
                       offset + coords.medianPoint, boxBottom);
            g.drawLine(offset + coords.leftWhiskerPoint, y,
                       offset + coords.firstQuartilePoint, y);
            g.drawLine(offset + coords.rightWhiskerPoint, y,
                       offset + coords.thirdQuartilePoint, y);
            // The mean is drawn in red over the box, then the colour is reset so the next row
            // starts in black.
            g.setColor(Color.RED);
            g.drawLine(offset + coords.meanPoint, boxTop,
                       offset + coords.meanPoint, boxBottom);
            g.setColor(Color.BLACK);
            // Rows are 50 pixels apart, the first centred at y = 50.
            y+= 50;
        }

        for(int i = 0; i < NUMBER_OF_LABELS; i++) {
            int labelPoint = (int) (offset + (i * spaceBetweenLabels));
            // Ticks run from 40 to 20 pixels above the panel's bottom edge, and their value text
            // sits 5 pixels above it.
            g.drawLine(labelPoint, this.getSize().height-40,
                       labelPoint, this.getSize().height-20);
            DecimalFormat form = new DecimalFormat("####");
            // This inverts the addData mapping: with pixelsPerUnit 3 and min 0, the tick 180
            // pixels from the axis start reads 180 / 3 + 0 = 60. The pattern prints whole numbers
            // only.
            String text = form.format(((labelPoint - offset) / pixelsPerUnit) + min);
            float width = (float) font.getStringBounds(text, frc).getWidth();
            // Centres the text under its tick by shifting it left by half its width.
            g.drawString(text, labelPoint - (int) (width/2),
                         this.getSize().height-5);
        }
    }
}
