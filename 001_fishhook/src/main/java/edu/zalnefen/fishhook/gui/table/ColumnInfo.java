/*
 * Holds a column's name, its index and a test name, set in the constructor and read only through
 * getters; the fields themselves are package-private.
 */
package edu.zalnefen.fishhook.gui.table;

public class ColumnInfo {
	String columnName;
	int columnIndex;
	String testName;

	public ColumnInfo(String columnName, int columnIndex, String testName) {
		this.columnName = columnName;
		this.columnIndex = columnIndex;
		this.testName = testName;
	}

	public String getTestName() {
		return testName;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getColumnIndex() {
		return columnIndex;
	}
}
