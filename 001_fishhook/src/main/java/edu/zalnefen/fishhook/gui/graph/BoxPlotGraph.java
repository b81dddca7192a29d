/*
 * Builds box-and-whisker charts from selected table columns and shows them stacked in this frame.
 * drawGraph resolves each "column;table" entry through TableCache and converts the column's
 * non-null values to a target unit. It then summarises them with BoxPlotData and wraps the result
 * in a BoxAndWhiskerItem. createBoxPlotGraph turns a dataset into a horizontal ChartPanel with a
 * summary tooltip. On every draw, the BoxPlotOptionsPanel given to the constructor decides between
 * two layouts: all items share one chart in the chooser's unit, or each item gets its own chart in
 * its table's unit.
 */
package edu.zalnefen.fishhook.gui.graph;

import edu.zalnefen.fishhook.gui.table.GenericTablePanel;
import edu.zalnefen.fishhook.util.UnitConversionUtilities;
import edu.zalnefen.fishhook.util.chart.BoxPlotData;
import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.statistics.BoxAndWhiskerItem;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * Box plot graph.
 *
 */
public class BoxPlotGraph extends GenericGraph {
	/**
	 * Initialize the graph using the passed in graph options.
	 * 
	 * @param panel
	 */
	public BoxPlotGraph(GenericOptionsPanel panel) {
		// The cast requires a BoxPlotOptionsPanel; passing any other GenericOptionsPanel throws
		// ClassCastException here.
		boxPlotOptionsPanel = (BoxPlotOptionsPanel) panel;
	}
	BoxPlotOptionsPanel boxPlotOptionsPanel;
	/**
	 * Draw the graph.  This takes all of the data from the tables as selected in the user interface,
	 * and then generates the box plot.  Returns 1 if the graph was shown, 0 otherwise.
	 */
	public int drawGraph(Vector<String> columnsToDraw)  {
		// gridy starts at GridBagConstraints.RELATIVE (-1), so each gridy++ before an add puts the
		// first chart in row 0 and stacks later ones below it.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();
		//for each table
		int selectedCount = 0;
		// Each entry has the form "column;table"; splitting at the first ';' gives the column name
		// before it and the table name after it.
		for (Iterator<String> tableNames = columnsToDraw.iterator(); tableNames.hasNext();) {
			String names = tableNames.next();
			int delimiterIndex = names.indexOf(";");
			String outcropName = names.substring(delimiterIndex + 1);
			String columnName = names.substring(0, delimiterIndex);
			GenericTablePanel panel = TableCache.getInstance().getPanel(outcropName);
			int columnIndex = panel.getColumnIndexFromName(columnName);
			//create series 
			String tableName = columnName + " in " + outcropName;
			Collection<Number> values = panel.getValues(columnName);
			Collection<Number> convertedValues = new Vector<Number>();
			//get units
			Vector panelData = panel.getData();
			//if no data in the table (no species recorded) do not draw a graph
			if (panelData.size() == 0) {
				// An empty table ends the whole draw with 0, even after earlier entries were
				// handled, so the calling frame stays open.
				JOptionPane.showMessageDialog(null, "You need to perform some" +
						" measurements before drawing a graph.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return 0;
			}
			Vector rowVector = (Vector) panelData.get(0);
			// The unit is read from the first row, in the cell right after the value column; e.g.
			// a value column at index 3 takes its unit from index 4.
			String fromUnits = (String) rowVector.elementAt(columnIndex + 1);
			
			// The units chooser counts only in same-table mode; separate charts keep each table's unit.
			String toUnits = boxPlotOptionsPanel.isSameTableSelected() ? boxPlotOptionsPanel.getUnits() : fromUnits;
			
			for (Iterator<Number> valuesIter = values.iterator(); valuesIter.hasNext();) {
				Number numberToAdd = valuesIter.next();
				// Null cells are dropped rather than converted, so a column holding only nulls
				// ends with no values.
				if (numberToAdd != null) {
					convertedValues.add(new Float(UnitConversionUtilities.convert(
							fromUnits, toUnits, numberToAdd.floatValue())));					
				}
			}
			if (convertedValues.size() == 0) {
				// A column with no usable values is skipped and does not count toward
				// selectedCount.
				continue;
			}
			// BoxPlotData computes mean, median and quartiles; the item below reuses min and max
			// as both the regular and the outlier bounds and passes no outlier list.
			BoxPlotData data = new BoxPlotData(convertedValues);
			//if different table are to be drawn on the same graph, make a dataset, if not, make one for each table
			BoxAndWhiskerItem item = new BoxAndWhiskerItem(data.getMean(), data.getMedian(), data.getFirstQuartile(), 
					data.getThirdQuartile(), data.getMin(), data.getMax(), data.getMin(), data.getMax(), null);
			if (boxPlotOptionsPanel.isSameTableSelected()) {
				// The count is pinned at 1 in same-table mode because every item goes into one
				// dataset that is charted once, after the loop.
				selectedCount = 1;
				dataset.add(item, "Row", tableName);
				data.setName(tableName);
			} else {
				dataset.add(item, "Row", tableName);
				data.setName(tableName);
				gbc.gridy++;
				// Different-tables mode charts this single item at once in its own table's unit,
				// then starts a fresh dataset so the next chart does not repeat it.
				add(createBoxPlotGraph(dataset, fromUnits), gbc);
				dataset = new DefaultBoxAndWhiskerCategoryDataset();
				selectedCount++;
			}
			
		}
		if (boxPlotOptionsPanel.isSameTableSelected()) {
			gbc.gridy++;
			// The shared chart is labelled with the chooser's unit, the same unit every value was
			// converted to above.
			add(createBoxPlotGraph(dataset, boxPlotOptionsPanel.getUnits()), gbc);
		}
		if (selectedCount != 0) {
			setTitle("Box Plot Test");
			// Height is 50 plus 200 per chart, matching each ChartPanel's preferred height of 200;
			// e.g. three separate charts give a 720 by 650 frame.
			setSize(new Dimension(720, 50 + 200 * selectedCount));
			setLocationRelativeTo(null);
			setVisible(true);
			return 1;
		} else {
			JOptionPane.showMessageDialog(null, "Select a table to add to the graph.", "Error", JOptionPane.ERROR_MESSAGE);
			return 0;
		}

	}
	/**
	 * Create the actual graphics or the box plot.
	 * 
	 * @param dataset
	 * @return
	 */
	private ChartPanel createBoxPlotGraph(DefaultBoxAndWhiskerCategoryDataset dataset, String units) {
		JFreeChart chart = ChartFactory.createBoxAndWhiskerChart(
				null,
				null,
				"Amount in " + units,
				dataset,
				false
				);     
		CategoryPlot plot = (CategoryPlot)chart.getPlot();
		//set the margins
		CategoryAxis domainAxis = plot.getDomainAxis();
		// Each box is given 10% of the axis and each gap between boxes 10%; the rest is split
		// evenly on both ends. For example, one box gives (1 - 0.1) / 2 = 0.45 per side, and three
		// give (1 - 0.3 - 0.2) / 2 = 0.25.
		int selectedCount = dataset.getColumnCount();
		double margin = (1 - (selectedCount * .1) - (selectedCount - 1) * .1) / 2;
		domainAxis.setLowerMargin(margin);
		domainAxis.setUpperMargin(margin);
		domainAxis.setCategoryMargin(.05);

		// Horizontal orientation lays the boxes out as rows, with the "Amount in" value axis
		// running across.
		plot.setOrientation(PlotOrientation.HORIZONTAL);

		final MyBoxAndWhiskerRenderer renderer = new MyBoxAndWhiskerRenderer();
		plot.setRenderer(renderer);
		renderer.setFillBox(false);
		renderer.setBaseOutlinePaint(Color.black);
		// The tooltip lists the summary with up to two decimals and puts mean and median in
		// ascending order, so the text reads in the same order as the box from left to right.
		renderer.setToolTipGenerator(new CategoryToolTipGenerator() {

			public String generateToolTip(CategoryDataset dataset, int row,
					int col) {
				DefaultBoxAndWhiskerCategoryDataset thisDataset = (DefaultBoxAndWhiskerCategoryDataset) dataset;
				BoxAndWhiskerItem item = thisDataset.getItem(row, col);
				DecimalFormat form = new DecimalFormat("#.##");
				// These regular bounds are the data min and max that drawGraph stored in the item.
				float min = item.getMinRegularValue().floatValue();
				float q1 = item.getQ1().floatValue();
				float mean = item.getMean().floatValue();
				float median = item.getMedian().floatValue();
				float q3 = item.getQ3().floatValue();
				float max = item.getMaxRegularValue().floatValue();
				String retval = "Min: " + form.format(min) + " Q1: " + form.format(q1);
				if (mean < median) {
					retval += 
						" Mean: " + form.format(mean) +
						" Median: " + form.format(median);
				} else {
					retval += 	
						" Median: " + form.format(median) +
						" Mean: " + form.format(mean);
				}
				retval += 	
					" Q3: " + form.format(q3) +
					" Max: " + form.format(max);
				return retval;
			}
		});

		ChartPanel lblChart = new ChartPanel(chart);
		// Zooming and the right-click menu are switched off, so mouse use on the chart is limited
		// to tooltips.
		lblChart.setMouseZoomable(false);
		lblChart.setPopupMenu(null);
		lblChart.setPreferredSize(new Dimension(700, 200));
		return lblChart;
	}
}
