package edu.zalnefen.fishhook.gui.table;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Static helpers on the rows of a table model: sorting by a column and summing a column.
 */
public class TableUtilities {

	/**
	 * Orders the rows by the cells of one column, smallest first, and tells the model's listeners.
	 * Numbers compare by value. A text cell compares as a number when it reads as one, with a
	 * trailing "C" (a creek location such as "150C") left off; other text comes after the
	 * numbers in text order, and empty cells come last. Cells of equal value keep text order.
	 * A column outside the model (such as -1) leaves the rows as they are.
	 */
	@SuppressWarnings("unchecked")
	public static void sortByValueAscending(DefaultTableModel model, final int column) {
		if (column < 0 || column >= model.getColumnCount()) {
			return;
		}
		Vector<Vector> rows = model.getDataVector();
		Collections.sort(rows, new Comparator<Vector>() {
			public int compare(Vector row1, Vector row2) {
				return compareCells(row1.elementAt(column), row2.elementAt(column));
			}
		});
		model.fireTableDataChanged();
	}

	/**
	 * Adds up the numbers in one column. Empty cells and text are left out, so a column without
	 * numbers, or a column outside the model, sums to "0".
	 * @return the sum as plain decimal text without trailing zeros, for example "12" or "3.25"
	 */
	public static String calculateSum(DefaultTableModel model, int column) {
		BigDecimal sum = BigDecimal.ZERO;
		if (column >= 0 && column < model.getColumnCount()) {
			for (int row = 0; row < model.getRowCount(); row++) {
				Object cell = model.getValueAt(row, column);
				if (cell instanceof Number) {
					try {
						sum = sum.add(new BigDecimal(cell.toString()));
					} catch (NumberFormatException e) {
						// NaN or infinity: not a measured value
					}
				}
			}
		}
		return sum.stripTrailingZeros().toPlainString();
	}

	/**
	 * Compares two cells: numbers (and numeric text) first by value, then other text, then nulls.
	 */
	private static int compareCells(Object cell1, Object cell2) {
		if (cell1 == null || cell2 == null) {
			return (cell1 == null ? 1 : 0) - (cell2 == null ? 1 : 0);
		}
		Double value1 = numberOf(cell1);
		Double value2 = numberOf(cell2);
		if (value1 != null && value2 != null) {
			int byValue = value1.compareTo(value2);
			if (byValue != 0) {
				return byValue;
			}
		} else if (value1 != null || value2 != null) {
			return value1 != null ? -1 : 1;
		}
		return cell1.toString().compareTo(cell2.toString());
	}

	/**
	 * @return the cell's number, or null when the cell is text that does not read as a number
	 */
	private static Double numberOf(Object cell) {
		if (cell instanceof Number) {
			return Double.valueOf(((Number) cell).doubleValue());
		}
		String text = cell.toString().trim();
		if (text.endsWith("C")) {
			text = text.substring(0, text.length() - 1).trim();
		}
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
