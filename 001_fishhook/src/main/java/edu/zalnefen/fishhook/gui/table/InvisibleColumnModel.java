package edu.zalnefen.fishhook.gui.table;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Hides columns while remembering all of them in allTableColumns, laid out as the date column at
 * 0, then each data column at an odd index followed directly by its units column.
 */
public class InvisibleColumnModel extends DefaultTableColumnModel {
	protected Vector<TableColumn> allTableColumns = new Vector<TableColumn>();

	/**
	 * Sets a column to be visible or invisible.
	 * 
	 * @param column
	 *            <code>TableColumn</code> to be manipulated
	 * @param visible
	 *            If <code>true</code> then the column is made visible. If
	 *            <code>false</code> then the column is hidden.
	 */
	public void setColumnVisible(TableColumn column, boolean visible) {
		// A data column and its units column are always hidden and shown together.
		if (visible == false) {
			// Remove the column
			super.removeColumn(column);
			
			// Remove units column
			int index = allTableColumns.indexOf(column);
			TableColumn unitsColumn = allTableColumns.get(index + 1);
			super.removeColumn(unitsColumn);
		}
		else if (!isColumnVisible(column)) {
			// Add the column
			super.addColumn(column);

			// Go through the entire list of columns in order
			int newIndex = findVisibleIndexForColumn(column);
			// super.addColumn appends, so the new column sits at size - 1 until it is moved.
			super.moveColumn(tableColumns.size() - 1, newIndex);

			// Add units column
			int index = allTableColumns.indexOf(column);
			TableColumn unitsColumn = allTableColumns.get(index + 1);
			super.addColumn(unitsColumn);
			super.moveColumn(tableColumns.size() - 1, newIndex + 1);
		}
	}
	
	/**
	 * Visible position is 1 (after the date column) plus 2 for each visible earlier data column.
	 * With data at 1, 3 and 5 and only 3 visible, column 5 goes to 3.
	 */
	private int findVisibleIndexForColumn(TableColumn column) {
		int originalIndex = allTableColumns.indexOf(column);
		int newIndex = 1;

		// we skip the date column, because the date column will always be the left-most column and will never be hidden.
		for(int i = 1 ; i < originalIndex; i += 2) {
			TableColumn columnAtIndex = allTableColumns.get(i);
			if(isColumnVisible(columnAtIndex)) {
				newIndex += 2;
			}
		}
		
		return newIndex;
	}

	/**
	 * Checks if the <code>TableColumn</code> is visible.
	 * 
	 * @param aColumn
	 *            The column to check
	 * @return <code>true</code> if the column is visible, otherwise
	 *         <code>false</code>.
	 */
	public boolean isColumnVisible(TableColumn aColumn) {
		if (tableColumns.contains(aColumn)) {
			return true;
		}

		return false;
	}

	/**
	 * Gets a <code>TableColumn</code> by the model index.
	 * 
	 * @param modelColumnIndex
	 *            The index of the column (as specified in the model)
	 * 
	 * @return The <code>TableColumn</code> in question
	 */
	public TableColumn getColumnByModelIndex(int modelColumnIndex) {
		return allTableColumns.get(modelColumnIndex);
	}

	// overrided methods
	/**
	 * Adds a column to the end of the list
	 * 
	 * @param aColumn
	 *            The column to add to the subset
	 */
	public void addColumn(final TableColumn aColumn) {
		// Every added column is also recorded in allTableColumns, so columns must be added in
		// date, data, units order.
		allTableColumns.add(aColumn);
		super.addColumn(aColumn);
	}

	/**
	 * Removes the specified column
	 * 
	 * @param column
	 *            The column to remove
	 */
	public void removeColumn(TableColumn column) {
		allTableColumns.remove(column);
		super.removeColumn(column);
	}

	/**
	 * Moves a column from a given index to a target index.
	 * 
	 * @param columnIndex The column's current index
	 * @param newIndex The target index of the column
	 */
	public void moveColumn(int columnIndex, int newIndex) {
		// The indices are visible positions. In allTableColumns, which also holds the hidden
		// columns, the column is shifted to the place of the visible column at newIndex, as super
		// shifts it among the visible ones.
		TableColumn moved = getColumn(columnIndex);
		int target = allTableColumns.indexOf(getColumn(newIndex));
		allTableColumns.remove(moved);
		allTableColumns.add(target, moved);

		super.moveColumn(columnIndex, newIndex);
	}

	/**
	 * Gets the index of a <code>TableColumn</code> in the list. If the
	 * column is not in the list then a value of -1 is returned.
	 */
	public int getColumnIndex(Object identifier) {
		// Searches visible columns only, so the result is a visible position.
		for (int i = 0; i < tableColumns.size(); i++) {
			if (tableColumns.get(i).getHeaderValue().equals(identifier)) {
				return i;
			}
		}

		return -1;
	}
	
	public void setColumnVisibleByName(String name, boolean visible) {
		TableColumn column = getColumnFromName(name);
		if(column != null) {
			setColumnVisible(column, visible);
		}
	}
	
	/**
	 * Includes hidden columns; on duplicate headers the last match wins, and null means no match.
	 */
	public TableColumn getColumnFromName(String name) {
		TableColumn retval = null;
		for(int i = 0; i < allTableColumns.size(); i++) {
			if(allTableColumns.get(i).getHeaderValue().equals(name)) {
				retval = allTableColumns.get(i);
			}
		}
		
		return retval;
	}
	
	public Vector<String> getAllColumnNames() {
		Vector<String> retval = new Vector<String>();
		for(int i = 0; i < allTableColumns.size(); i++) {
			retval.add((String)allTableColumns.get(i).getHeaderValue());
		}
		
		return retval;
	}
	
	/**
	 * newOrder names data columns only; each brings its units column along, and names left out are
	 * dropped from allTableColumns.
	 */
	public void reorder(Vector<String> newOrder) {
		Vector<TableColumn> newAllColumnsOrder = new Vector<TableColumn>();
		Vector<TableColumn> visibleColumns = new Vector<TableColumn>();
		// Visible position 0, kept first as the date column.
		newAllColumnsOrder.add(getColumn(0));
		
		for(int i = 0; i < newOrder.size(); i++) {
			TableColumn aColumn = getColumnFromName(newOrder.get(i));
			TableColumn unitsColumn = allTableColumns.get(allTableColumns.indexOf(aColumn) + 1);
			newAllColumnsOrder.add(aColumn);
			newAllColumnsOrder.add(unitsColumn);
		}

		for(int i = 0; i < newAllColumnsOrder.size(); i++) {
			TableColumn nextColumn = newAllColumnsOrder.get(i);
			if(isColumnVisible(nextColumn)) {
				visibleColumns.add(nextColumn);
			}
		}
		
		// Remove all the visible columns
		this.tableColumns.clear();
		
		for(int i = 0; i < visibleColumns.size(); i++) {
			// super.addColumn keeps these re-adds out of allTableColumns, which is rebuilt
			// separately below.
			super.addColumn(visibleColumns.get(i));
		}

		// Re-add all available columns in the correct order
		allTableColumns.clear();
		for(int i = 0; i < newAllColumnsOrder.size(); i++) {
			allTableColumns.add(newAllColumnsOrder.get(i));
		}

	}
}
