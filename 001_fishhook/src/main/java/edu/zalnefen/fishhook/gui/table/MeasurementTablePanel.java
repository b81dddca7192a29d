/*
 * Shows measurements in a Swing table with one row per location and, for each test, a value column
 * followed by a units column, the two coloured alike. Items arrive through addItem or loadData
 * into a DefaultTableModel, while an InvisibleColumnModel holds the view columns, whose
 * identifiers carry the background Color that MyTableRenderer paints. ColumnInfo entries map a
 * test name to its value column's model index, which getValues and getColumnIndexFromName rely on.
 * Header clicks sum and sort the clicked column into the sum label, and SelectColumnsDialog calls
 * back to reorder, hide and recolour columns.
 */
package edu.zalnefen.fishhook.gui.table;

import edu.zalnefen.fishhook.util.table.TableCache;
import edu.zalnefen.wwwic.calculator.CalculatorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/** MeasurementTablePanel displays data of multiple measurement tests at the 
 * same locations in a table form.
 */
public class MeasurementTablePanel extends GenericTablePanel {

    //Table model and column model hold data values for table display
    DefaultTableModel tableModel = new DefaultTableModel();
    /**
     * View columns live here, looked up by header name; setColumnBackground also reaches into its
     * allTableColumns list to find a units column by position.
     */
    InvisibleColumnModel columnModel = new InvisibleColumnModel();
    JTable jTable;
    
    //Index of the location column
    private static int LOCATION_COLUMN   = 0;
    
    //Table labels
    private JLabel sumLabel = new JLabel("0");
    
    /**
     * Lays out five grid rows top to bottom: table, Select Columns button, sum, mean with its help
     * button, then the calculator; the one gbc is reused, so each block resets the fields it
     * needs.
     */
    public MeasurementTablePanel() {
        super();
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        
        //Setup main table view
        jTable = new JTable(tableModel);
        // Installed before the first column is added so that the Location column is created inside
        // the InvisibleColumnModel.
        jTable.setColumnModel(columnModel);
        tableModel.addColumn("Location");
        // Every view column's identifier must be a Color because the renderer casts it; Location
        // gets black, though the renderer paints column 0 white anyway.
        columnModel.getColumnFromName("Location").setIdentifier(new Color(0, 0, 0));
        jTable.setDefaultRenderer(Object.class,new MyTableRenderer());
        
        
        //Add mouse listeners to table and headers to manage code execution on mouse events
        JTableHeader th=jTable.getTableHeader();
        // Header clicks sum the clicked column into the sum label and sort the rows ascending by
        // it.
        th.addMouseListener(new TableHeaderMouseAdapter(jTable,this));
        // Dragging headers is off, so column order changes only through reorderColumns.
        th.setReorderingAllowed(false);
        // Pressing in the body switches to row selection; a header click switches back to column
        // selection.
        jTable.addMouseListener(new TableMouseAdapter(jTable));
        
        jTable.setColumnSelectionAllowed(true);
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable.setRowHeight(19);
        // Set only after Location exists: from here on, DefaultTableModel.addColumn fires a
        // structure change without JTable rebuilding its columns, so the coloured TableColumns
        // that addColumn builds by hand are kept.
        jTable.setAutoCreateColumnsFromModel(false);
        JScrollPane tableScroll = new JScrollPane(jTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Internal padding of 300 pixels each way gives the scroll pane its minimum size.
        gbc.ipady = 300;
        gbc.ipadx = 300;
        this.add(tableScroll, gbc);
        
        //Add select columns button
        gbc.ipadx = 0;
        gbc.ipady = 0;
        // Negative vertical padding makes the button 7 pixels shorter than its preferred height.
        gbc.ipady = -7;
        gbc.insets = new Insets(0, 0, 10, 0);
        gbc.gridx = 0;
        gbc.gridy ++;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.EAST;
        JButton selectColumnsButton = new JButton("Select Columns");
        selectColumnsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectColumns_actionPerformed(e);
            }
        });
        this.add(selectColumnsButton, gbc);
        
        //Add labels for table sums
        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.gridx = 0;
        gbc.gridy ++;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.EAST;
        this.add(new JLabel("Sum:"), gbc);
        gbc.gridwidth = 2;
        gbc.gridx ++;
        // The negative right inset lets the sum label's area reach 240 pixels past its two grid
        // cells.
        gbc.insets = new Insets(0, 0, 5, -240);
        this.add(sumLabel, gbc);
        
        //Add label for table means
        gbc.ipady = -7;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridx = 0;
        gbc.gridy ++;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.EAST;
        this.add(new JLabel("Mean:  "), gbc);
        gbc.gridwidth = 1;
        gbc.gridx ++;
        gbc.insets = new Insets(0, 0, 0, -240);
        
        this.add(new JTextField(), gbc);
        gbc.gridwidth = 1;
        // Moves from grid column 1 to column 3, putting the help button at the right edge of the
        // four-column grid.
        gbc.gridx += 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 0, 0);
        JButton meanHelpButton = new JButton("?");
        gbc.ipady = -7;
        meanHelpButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                
                JOptionPane.showMessageDialog(null, 
			"To calculate the mean of a sample, sum all of the values, then divide by the size of your sample",
			"Calculating the Mean", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        this.add(meanHelpButton, gbc);
        
        
        //Add the calculator
        gbc.insets = new Insets(15, 0, 0, 0);
        gbc.gridx = 0;
        gbc.gridwidth = 4;
        gbc.gridy ++;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.ipady = 0;
        this.add(new CalculatorPanel(), gbc);
    }

    /**
     * Delegates to the column model by header name; the table model and its data are not touched
     * here.
     */
    public void setColumnVisibleByName(String name, boolean visible) {
        columnModel.setColumnVisibleByName(name, visible);
    }

    ///////////////////////////////////////////////////////////////
    
    protected void selectColumns_actionPerformed(ActionEvent e) {
        // The dialog sets itself modal, so setVisible blocks until OK or Cancel disposes it.
        SelectColumnsDialog dialog = new SelectColumnsDialog(this);
        dialog.setVisible(true);
    }
    
    /** MyTableRenderer can be used to control row and column formatting
     */
    private static class MyTableRenderer extends DefaultTableCellRenderer
    {
        /**
         * Swing reuses this one component for every cell, so the background is set again on each
         * call; col is a view index, matching getColumn on the view column model.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int col) 
        {
            
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            // Selected cells keep the selection background that super already set.
            if (!isSelected)
            {
                 // View column 0 is painted white whatever its identifier holds.
                 if (col==0)
                 {
                        Color myColor = Color.WHITE;
                        setBackground(myColor);
                 }
                 else
                 {
                        //The column color is stored as the column identifier
                        Color myColor = (Color)table.getColumnModel().getColumn(col).getIdentifier();                        
                        setBackground(myColor);
                 }
            }
               return this;
        } 
   }   
    
    /**
     * Receives the text that TableUtilities.calculateSum produces for the clicked header column.
     */
    public void setSum(String newSum) {
        sumLabel.setText(newSum);
    }
    
    ///////////////////////////////////////////////////////////////
    
    Vector<ColumnInfo> columnInfo = new Vector<ColumnInfo>();
    /**
     * RGB triples, one per test in the order tests are added; addColumn picks one for each
     * value/units pair.
     */
    Integer[][] colors = {{177, 231, 248}, {176, 249, 179}, {250, 248, 175}, 
                          {15, 132, 222},{230,230,230},{240,0,0}}; 
    /**
     * Appends a value column and a Units column to both model and view, and records the value
     * column's model index in columnInfo. The colour index is (columnCount - 1) / 2: with only
     * Location present the count is 1, giving colors[0]; after one test the count is 3, giving
     * colors[1].
     */
    public void addColumn(String columnName, String testName) {
        ColumnInfo newInfo = new ColumnInfo(columnName, tableModel.getColumnCount(), testName);
        // The model index is the count before the model column is added, which is exactly the
        // index the new model column will receive.
        TableColumn col = new TableColumn(tableModel.getColumnCount());
        Integer[] colorValue = colors[(tableModel.getColumnCount() - 1)/2];
        Color columnColor = new Color(colorValue[0], colorValue[1], colorValue[2]);
        
        col.setIdentifier(columnColor);
        col.setHeaderValue(columnName);
        
        // FontMetrics is abstract, so an empty anonymous subclass over the panel font measures the
        // header text without a Graphics context; 15 pixels of padding are added to the width.
        FontMetrics metrics= new FontMetrics(getFont()) { };
        Rectangle2D bounds = metrics.getStringBounds(columnName, null);
        int widthInPixels = (int) bounds.getWidth();
        
        col.setPreferredWidth(widthInPixels + 15);
        // The view column goes in before the model column; with auto-creation off, the model
        // change leaves it in place.
        jTable.addColumn(col);
        tableModel.addColumn(columnName);
        col = new TableColumn(tableModel.getColumnCount());
        col.setIdentifier(columnColor);
        col.setHeaderValue("Units");
        col.setPreferredWidth(45);
        jTable.addColumn(col);
        tableModel.addColumn("Units");
        // newInfo was built with the count taken before either column was added, so it holds the
        // value column's index, and the units column sits at that index plus one.
        columnInfo.add(newInfo);
    }
    
    /**
     * Each element must be an Object[] row; the string "null" in any cell becomes a real null so
     * the cell shows empty and addItem's null check treats it as free.
     */
    public void loadData(Object[] incomingData) {
        for (int i = 0; i < incomingData.length; i++) {
            Object[] thisRow = (Object[])incomingData[i];
            for (int j = 0; j < thisRow.length; j++) {
                if (thisRow[j].equals("null")) thisRow[j] = null;
            }
            tableModel.addRow(thisRow);
        }
        
        //for measurement tables, sort data
        if (getType() == TableCache.WATER_QUALITY_MEASUREMENT_TABLE)
            TableUtilities.sortByValueAscending(tableModel, 0);
    }
    
    /**
     * Reads the model column found by getColumnIndexFromName for every row in model order, casting
     * each cell to Number; empty cells come back as null entries.
     */
    public Collection<Number> getValues(String columnName) {
        int columnIndex = getColumnIndexFromName(columnName);
        int rowCount = jTable.getModel().getRowCount();
        Vector<Number> values = new Vector<Number>();
        for (int i = 0; i < rowCount; i++) {
            Number value = (Number)jTable.getModel().getValueAt(i, columnIndex);
            values.add(value);
        }
        return values;
    }
    
    //This function returns the table that the data are being stored in.
    public DefaultTableModel getTableModel(){
        return tableModel;
    }
    
    /**
     * item holds location at 0, value at 1, units at 2 and test name at 3. Example: {"Site A",
     * 7.2, "mg/L", "Oxygen"} on an empty table adds Oxygen at model column 1 and Units at 2,
     * appends row {"Site A"} and fills in 7.2 and "mg/L"; the same item again finds the cell
     * filled and returns false.
     */
    public boolean addItem(Object[] item) {
        String testName = (String)item[3];
        int columnIndex = -1;
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            // Matches on the header name, which addColumn sets to the test name; the last match
            // wins.
            if (tableModel.getColumnName(i).equals(testName)) columnIndex = i;
        }
        if (columnIndex == -1) {
            this.addColumn(testName, testName);
        }
        int rowIndex = -1;
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            String location = (String)tableModel.getValueAt(i, LOCATION_COLUMN);
            // Location compares exactly; with duplicate locations the last matching row is used.
            if (location.equals(item[0])) rowIndex = i;
        }
        if (rowIndex == -1) {
            // DefaultTableModel pads the new row with nulls up to the column count, so the test's
            // cells start empty.
            tableModel.addRow(new Object[]{item[0]});
            rowIndex = tableModel.getRowCount() - 1;
        }
        
        Iterator i = columnInfo.iterator();
        while (i.hasNext()) {
            ColumnInfo thisInfo = (ColumnInfo)i.next();
            // Test names compare exactly here, unlike the case-insensitive getColumnIndexFromName.
            if (thisInfo.getTestName().equals(item[3])) {
                if (tableModel.getValueAt(rowIndex, thisInfo.getColumnIndex()) == null) {
                    tableModel.setValueAt(item[1], rowIndex, thisInfo.getColumnIndex());
                    tableModel.setValueAt(item[2], rowIndex, (thisInfo.getColumnIndex() + 1));
                } else {
                    //Value and units for this row and test are already filled
                    return false;
                }
            }
        }
        
        //for measurement tables, sort data
        if (getType() == TableCache.WATER_QUALITY_MEASUREMENT_TABLE)
            TableUtilities.sortByValueAscending(tableModel, 0);
        
        return true;
    }
    //Returns the data vector of the table model.
    public Vector getData() {
        // This is the model's live data vector in model column order, not a copy.
        return tableModel.getDataVector();
    }
    
    public Vector<String> getColumnNames() {
        return columnModel.getAllColumnNames();
    }
    
    /**
     * Compares names against columnInfo ignoring case, so it finds value columns only, never
     * Location or Units; the last match wins and -1 means no match.
     */
    public int getColumnIndexFromName(String columnName) {
        int columnIndex = -1;
        for (int i = 0; i < columnInfo.size(); i++) {
            if (columnInfo.get(i).getColumnName().toLowerCase().equals(columnName.toLowerCase()))
                columnIndex = columnInfo.get(i).getColumnIndex();
        }
        return columnIndex;
    }

    /**
     * index is a model index, mapped to its view column before visibility is checked.
     */
    public boolean isColumnVisible(int index) {
        return columnModel.isColumnVisible(columnModel.getColumnByModelIndex(index));
    }
    
    public TableColumn getColumnFromName(String name) {
        return columnModel.getColumnFromName(name);
    }
    
    /**
     * The units column gets the same colour so both columns of a test stay matched, also while
     * they are hidden. It is the column after the value column in the model's list of all columns.
     */
    public void setColumnBackground(String name, Color newColor) {
        TableColumn column = columnModel.getColumnFromName(name);
        column.setIdentifier(newColor);
        int unitsIndex = columnModel.allTableColumns.indexOf(column) + 1;
        TableColumn unitsColumn = columnModel.allTableColumns.get(unitsIndex);
        unitsColumn.setIdentifier(newColor);
        // Repaints so the renderer reads the new identifiers.
        jTable.repaint();
    }
    
    /**
     * newOrder lists test names in the order SelectColumnsDialog's rows stand; the column model
     * applies it.
     */
    public void reorderColumns(Vector<String> newOrder) {
        columnModel.reorder(newOrder);
    }


}
