package edu.zalnefen.fishhook.gui.graph;

import edu.zalnefen.fishhook.gui.table.GenericTablePanel;
import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * <p>
 * <code>LineGraph</code> is a window that displays multiple grid-based, 
 *      distance-measured tables on line graphs.
 * </p>
 * 
 */
public class LineGraph extends GenericGraph {
    /** Contains the columns that are currently or going to be drawn. */
    Vector<String> storedColumnsToDraw;
    /** The index of the graph/table that is currently displayed. */
    int displayedGraphIndex = 0;
    /** The maximum number of graphs to display at one time. */
    private static final int MAX_GRAPHS = 3;
    /** A Vector containing the images of the graphs to draw. */
    Vector<Image> graphImages = new Vector<Image>();
    /** The model for the (unseen) table that keeps all the columns. */
    DefaultTableModel tableModel = new DefaultTableModel();
    /** The table that the PDF printer uses to draw on the image.. */
    JTable printableTable = new JTable(tableModel);
    
    /** A boolean indicating if the GUI has already been built. */
    boolean initialized = false;
    /** A return value for various graphing methods - 0 if it failed, 1 if it
     * succeeded. */
    int errorCode = 1;
    /** A way to store the size of the GUI buttons, so their dimensions 
     * can be used to calculate the size of the frame. */
    Dimension printButtonSize;
    /** 
     * This button is used for the user to go to the previous set of graphs.
     */
    final JButton prevButton = new JButton("Previous");
    /** 
     * This button is used for the user to go to the next set of graphs.
     */
    final JButton nextButton = new JButton("Next");
    /** The question vector. */
    private Vector<String> questionsToAsk = null;

    /**
     * @param columnsToDraw These are the columns that the user wishes to draw
     *   data for in the new graph.
     * @return Will return 0 if no graph should be drawn, 1 otherwise
     */
    public int drawGraph(final Vector<String> columnsToDraw) {
        //store the columns for the "previous" button to see
        storedColumnsToDraw = columnsToDraw;

        // Setup the initial GUI with ALL the tables, fill it out
        // If we've never initialized the GUI before
        if (!initialized) {
            // The GUI is built and the images filled only once per LineGraph. Later calls store
            // the new columnsToDraw but only redraw the visible subset of the existing images.
            setupGUI();
            // errorCode keeps the result of this first fill. After a failed fill, every later
            // drawGraph returns 0 without drawing.
            errorCode = fillGraphsAndTables(columnsToDraw);
        }
        // Draw the graph subset if there's no error
        if (errorCode == 1) {
            drawGraphSubset();
        }
        return errorCode;
    }

    /** Labels to contain computed graph images. */
    Vector<JLabel> graphLabels = new Vector<JLabel>();

    /**
     * Sets up the GUI, adding the required components.
     */
    private void setupGUI() {
        // Used to format the control panel
        GridBagConstraints gbc = new GridBagConstraints();
        // Changes the initialized flag
        initialized = true;
        // Change the layout
        setLayout(new GridBagLayout());
        
        // Each of the MAX_GRAPHS labels spans the five button columns and sits in its own grid
        // row. They are 640x200 to match the rendered chart images.
        gbc.gridwidth = 5;
        for (int i = 0; i < MAX_GRAPHS; i++) {
            // gridy starts at GridBagConstraints.RELATIVE (-1), so the first increment puts the
            // first label in row 0.
            gbc.gridy++;
            JLabel newLabel = new JLabel();
            newLabel.setPreferredSize(new Dimension(640, 200));
            graphLabels.add(newLabel);
            add(newLabel, gbc);
        }

        this.setTitle("Line Graph");
        this.setResizable(false);

        // Add control buttons to the control panel
        gbc.gridwidth = 1;
        // The 300-pixel left inset on the first button pushes the whole button row right. It is
        // reset to zero for the buttons that follow.
        gbc.insets = new Insets(0, 300, 0, 0);
        
        gbc.gridy++;
        gbc.gridx = 0;
        // Paging starts on the first page, so there is nothing to go back to.
        prevButton.setEnabled(false);
        prevButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Move the "displayed graph" index back by one more full of what we see
                displayedGraphIndex -= MAX_GRAPHS;
                
                // Create the vector of columns to draw based on user selection
                Vector<String> newColumnsToDraw = new Vector<String>();
                for (int i = displayedGraphIndex; i < displayedGraphIndex + MAX_GRAPHS; i++) {
                    newColumnsToDraw.add(storedColumnsToDraw.get(i));
                }
                
                // After stepping back there is always at least one page ahead.
                nextButton.setEnabled(true);
                // Disable "previous" once we've returned back to zero
                if (displayedGraphIndex == 0) {
                    prevButton.setEnabled(false);
                }
                
                drawGraphSubset();
            }
        });
        add(prevButton, gbc);

        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridx++;
        // Stays disabled until fillGraphsAndTables finds more graphs than fit on one page.
        nextButton.setEnabled(false);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                prevButton.setEnabled(true);

                // Move the "displayed graph" index forward by one more full of what we see
                displayedGraphIndex += MAX_GRAPHS;

                // Redraw first, then check whether another page remains. With 7 images, index 3
                // gives 6 < 7 and Next stays enabled. Index 6 gives 9 >= 7 and Next is disabled.
                drawGraphSubset();
                
                int graphsToDraw = graphImages.size();
                
                // Can't move forward anymore than the number to draw
                if (displayedGraphIndex + MAX_GRAPHS >= graphsToDraw) {                    
                    nextButton.setEnabled(false);
                    // Don't allow the next action if can't be fulfilled
                }
            }
        });
        add(nextButton, gbc);

        gbc.gridx++;
        JButton printToPDFButton = new JButton("Print (to PDF)");
        // The printer receives questionsToAsk as it stands at setup time. That is why addQuestions
        // has to come before the first drawGraph.
        printToPDFButton.addActionListener(new edu.zalnefen.fishhook.util.printing.PDFPrinter(graphImages,
                printableTable, questionsToAsk));
        add(printToPDFButton, gbc);

        gbc.gridx++;
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            public void actionPerformed(final ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        add(closeButton, gbc);

        // Keep a copy of the preferredSize of the print button, to determine
        //  the total height of the frame.
        printButtonSize = printToPDFButton.getPreferredSize();
    }
    
    /**
     * fillGraphsAndTables walks every requested column, reads its data from the
     *      matching table panel, turns the data into a line graph image and
     *      inserts the values into the printable table.
     * @param columnsToDraw Strings of the form "column;table" naming the
     *      columns to draw and the tables they come from
     * @return 1 if at least one graph was created, 0 otherwise
     */
    public int fillGraphsAndTables(Vector<String> columnsToDraw) {
        String columnName = "";
        // The number of selected columns
        int selectedCount = 0;
        
        // Creates a column named Location for the table
        tableModel.addColumn("Location");
        
        // Create an iterator so we can iterate through the columnsToDraw vector
        Iterator<String> tableNames = columnsToDraw.iterator();
        while (tableNames.hasNext()) {
            // Take the column names out of the loop and add them to the table
            // model, if true
            String names = tableNames.next();
            // Every entry needs a semicolon. Without one, indexOf gives -1 and substring(0, -1)
            // throws. For example, "Nitrate;Water" gives column "Nitrate" and table "Water".
            int delimiterIndex = names.indexOf(";");
            String outcropName = names.substring(delimiterIndex + 1);
            columnName = names.substring(0, delimiterIndex);

            // This is the panel that the current column is associated with
            GenericTablePanel panel =
                    TableCache.getInstance().getPanel(outcropName);
            // Get the column index by the column name
            int columnIndex = panel.getColumnIndexFromName(columnName);
            // A test not measured yet has no column to draw (an empty table is reported below)
            if (columnIndex == -1 && panel.getData().size() > 0) {
                continue;
            }

            // Set the table name (for the graph)
            String tableName = columnName + " in " + outcropName;

            // Add a column for this measurement to the printable table
            tableModel.addColumn(columnName);

            // dataIter iterates thru the data held within each table (data)
            // Data collects it and stores the values of each column
            Vector data = panel.getData();
            // if there is no user data, an error appears (i.e. nothing to collect)
            if (data.size() == 0) {
                // An empty panel stops the whole fill, even after earlier columns produced graphs.
                // The "Location" column and this column are already in tableModel at this point.
                JOptionPane.showMessageDialog(null,
                        "You need to perform some measurements before "
                                + "drawing a graph.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return 0;
            }
            // Iterates through the rows held within the table
            Iterator dataIter = data.iterator();
            // Series for the river and the creek measurements
            XYSeries series = new XYSeries("River");
            // Rows whose location ends in "C" go into this separate creek series. The "C" is
            // stripped before the distance is parsed, so "12.5C" plots at x = 12.5.
            XYSeries creekSeries = new XYSeries("Creek");
            // True if there is a creek waiting to be merged, otherwise false
            boolean mergeWithRiver = false;
            // The units - if any - that the table being drawn uses
            String units = null;

            while (dataIter.hasNext()) { //iterates through collected 'data'
                // elements within the tables existent/open at time of collection
                Vector rowVector = (Vector) dataIter.next();
                // The measured value in the selected column
                Number value = (Number) rowVector.elementAt(columnIndex);
                // Grabs the metric (if certain unit value is needed for graph)
                if (units == null) {
                    // Units come from the cell right after the value column, and only from the
                    // first row.
                    units = (String) rowVector.elementAt(columnIndex + 1);
                }
                
                // The location (distance downstream) of this row
                String location = (String) rowVector.elementAt(0);
               
                // Value is in active row
                try {
                    // A null value is left out of the graph, but it still gets a row in the
                    // printable table below.
                    if (value != null) {
                        // If the location ends with a C
                        if (location.substring(location.length() - 1).equals(
                                "C")) {
                            mergeWithRiver = true;
                            creekSeries.add(Float.parseFloat(location
                                    .substring(0, location.length() - 1)
                                    .trim()), value);
                        } else {
                            // Add the value to the data set
                            series.add(Float.parseFloat(location.trim()), value);
                        }
                    }
                } catch (NumberFormatException ex) {
                    // A location that does not parse as a number ends the whole fill with an error
                    // that names the table.
                    JOptionPane
                            .showMessageDialog(
                                    null,
                                    "You can not draw a line graph with "
                                            + tableName, "Error",
                                    JOptionPane.ERROR_MESSAGE);
                    return 0;
                }

                // Find out if the row location is in the printable table
                int currentPrintableTableRow = -1;
                // Rows are matched on the exact location string, so "10" and "10.0" become
                // separate rows.
                for (int row = 0; row < tableModel.getRowCount(); row++) {
                    Object locationData = tableModel.getValueAt(row, 0);

                    if (locationData != null) {
                        if (locationData.equals(location)) {
                            // Then indicate
                            currentPrintableTableRow = row;
                        }
                    }
                }

                // Have to add a new row and set the location data, if we have to
                if (currentPrintableTableRow == -1) {
                    // The new row starts with no cells, and DefaultTableModel pads it to the
                    // current column count. Column 0 then receives the location.
                    tableModel.addRow(new Object[0]);
                    tableModel.setValueAt(location, tableModel.getRowCount() -
                            1, 0);
                    currentPrintableTableRow = tableModel.getRowCount() - 1;
                }

                // Set the value, if active, in this measurement's column (the last one added)
                tableModel
                        .setValueAt(value, currentPrintableTableRow, 
                                tableModel.getColumnCount() - 1);
            }
            // Merge creek with river, as needed
            if (mergeWithRiver) {
                // XYSeries sorts by x by default, so the last creek item has the greatest creek
                // distance. The x values were added as doubles, which makes the Double cast hold.
                Double maxCreekDistance =
                        (Double) creekSeries.getX(creekSeries.getItemCount() 
                                - 1);
                // Copies the first river point beyond the creek's furthest distance into the creek
                // series, so the creek line joins the river. Example: creek at 2 and 5 with river
                // at 0, 4 and 8 gives the creek a point at 8.
                for (int i = 0; i < series.getItemCount(); i++) {
                    if ((Double) series.getX(i)
                            > maxCreekDistance) {
                        creekSeries.add(series.getX(i),
                                series.getY(i));
                        break;
                    }
                }
            }

            // Only draw when there are enough points and a units value
            if (series.getItemCount() >= 2 && units != null) {
                // ----- Create a chart ------
                XYSeriesCollection dataset = new XYSeriesCollection();
                // The creek series is added even when it is empty.
                dataset.addSeries(series);
                dataset.addSeries(creekSeries);

                // Empty units leave the axis label as the bare column name. Otherwise the units
                // are appended in parentheses with no space, as in "Nitrate(units)".
                if (!(units.equals(""))) {
                    units = "(" + units + ")";
                } // This will add parentheses around the metric if needed

                JFreeChart chart = ChartFactory.createXYLineChart(
                        /* chart title*/ tableName,
                        /* x axis label */"Meters downstream",
                        /* y axis label */columnName + units,
                        /* data*/ dataset,
                        /* orientation*/PlotOrientation.VERTICAL,
                        /* create legend?*/ true,
                        /* generate tooltips?*/ true,
                        /* generate URLs?  */ false);

                // Draw the chart to an image so it can be printed
                BufferedImage image = chart.createBufferedImage(640, 200);
                // The image size matches the 640x200 labels built in setupGUI.
                graphImages.add(image);

                // Only columns that produced a graph are counted.
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            JOptionPane.showMessageDialog(null, 
                  "Select a table with at least 2 measured values to add to "
                    + "the graph.", "Error", JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        
        // More graphs than one page holds turns on paging forward.
        if (selectedCount > MAX_GRAPHS) {
            nextButton.setEnabled(true);
        }

        return 1;
    }

    /**
     * drawGraphSubset shows up to MAX_GRAPHS graph images starting at
     *       displayedGraphIndex, clears the unused labels, resizes the
     *       window to fit and shows it.
     * @return always 1.
     */
    public int drawGraphSubset() {
        int selectedCount = 0;
        for (int i = displayedGraphIndex; i < displayedGraphIndex + MAX_GRAPHS; i++) {
            // Labels past the end of graphImages have their icon cleared, so a short last page
            // shows no leftover charts.
            if (graphImages.size() > i) {
                graphLabels.get(i - displayedGraphIndex).setIcon(new ImageIcon(graphImages.get(i)));
                selectedCount++;
            }
            else {
                graphLabels.get(i - displayedGraphIndex).setIcon(null);
            }
        }
        
        // The height is 200 per graph plus 5 between graphs, the button row and a 50-pixel margin.
        // With 3 graphs and a 26-pixel button: 600 + 10 + 26 + 50 = 686.
        this.setSize(680, (selectedCount * 200) + (5 * (selectedCount - 1)) + (int) printButtonSize.getHeight() + 50);
        
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        
        return 1;
    }

    /**
     * Sets the questions that go along with the line graphs.
     * 
     * @param quesList the vector that contains the list of questions.
     */
    public void addQuestions(final Vector<String> quesList) {
        // Only the reference is stored. It reaches the PDF printer only if set before the first
        // drawGraph.
        questionsToAsk = quesList;
        
    }
}
