/*
 * Abstract table panel whose subclasses load and add rows, add named columns tied to a test name,
 * map names to indices and pull numeric values for one column. Only the integer type field is
 * implemented here.
 */
package edu.zalnefen.fishhook.gui.table;

import java.util.Collection;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class GenericTablePanel extends JPanel {
	int type;

	public abstract void loadData(Object[] data);

	public abstract Collection<Number> getValues(String columnName);

	public abstract Vector getData();

	public abstract boolean addItem(Object[] item);

	public abstract void addColumn(String columnName, String testName);

	public abstract Vector<String> getColumnNames();
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

	public abstract int getColumnIndexFromName(String columnName);
}
