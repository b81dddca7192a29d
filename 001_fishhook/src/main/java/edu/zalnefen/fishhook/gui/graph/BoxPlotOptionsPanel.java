package edu.zalnefen.fishhook.gui.graph;

import edu.zalnefen.fishhook.gui.table.GenericTablePanel;
import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * User interface options panel for the box plot graph.  Consists of the layout for the options
 * and the units management.
 *
 */
public class BoxPlotOptionsPanel extends GenericOptionsPanel {
	JRadioButton sameTableButton = new JRadioButton("Same Table");
	JRadioButton differentTableButton = new JRadioButton("Different Tables");
	final JLabel unitsLabel = new JLabel("Units");
	final JComboBox units = new JComboBox();
	/** The units of each checked column, once per column, so a unit shared by two stays listed. */
	private Vector<String> checkedUnits = new Vector<String>();
	/**
	 * Initialize the options panel.
	 *
	 */
	public BoxPlotOptionsPanel() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		ButtonGroup group = new ButtonGroup();
		group.add(sameTableButton);
		group.add(differentTableButton);
		sameTableButton.setSelected(true);
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The units chooser is shown only in same-table mode, because that is the only mode in
		// which drawGraph reads it.
		sameTableButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				unitsLabel.setVisible(true);
				units.setVisible(true);	
			}
		});
		add(sameTableButton, gbc);
		gbc.gridy++;
		differentTableButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				unitsLabel.setVisible(false);
				units.setVisible(false);
			}
		});
		add(differentTableButton, gbc);
		gbc.gridwidth = 1;
		gbc.gridy++;
		add(unitsLabel, gbc);
		gbc.gridx++;
		add(units, gbc);
	}

	public void addUnits(String unitsToAdd) {
		// Removing the unit before adding it keeps each unit in the list once and moves it to the
		// end.
		units.removeItem(unitsToAdd);
		units.addItem(unitsToAdd);
	}
	
	public void removeUnits(String unitsToRemove) {
		units.removeItem(unitsToRemove);
	}
	
	public String getUnits() {
		// Returns null when no unit has been added.
		return (String)(units.getSelectedItem());
	}

	public boolean isSameTableSelected() {
		return sameTableButton.isSelected();
	}
	/**
	 * If a table is checked, add the units (if not null) to the list to choose from,
	 * if not checked, remove the units.
	 */
	public boolean tableSelected(JCheckBox tableCheckBox) {
		//TODO legal checking, make sure the table has units, and make sure to not add a null
		String names = tableCheckBox.getName();
		// The name has the same "column;table" form used by drawGraph.
		int delimiterIndex = names.indexOf(";");
		String outcropName = names.substring(delimiterIndex + 1);
		String columnName = names.substring(0, delimiterIndex);
		GenericTablePanel panel = TableCache.getInstance().getPanel(outcropName);
		int columnIndex = panel.getColumnIndexFromName(columnName);
		//get units
		Vector panelData = panel.getData();
		Iterator dataIter = panelData.iterator();
		String units = "";
		// Every row is scanned, and the last non-null unit cell wins. If none is found, units
		// stays "" and the list is left unchanged.
		while (dataIter.hasNext()) {
			Vector rowVector = (Vector) dataIter.next();
			String checkForNullUnits = (String) rowVector.elementAt(columnIndex + 1);
			if (checkForNullUnits != null) {
				units = checkForNullUnits;
			}
		}
		if (!units.equals("")) {
			if (tableCheckBox.isSelected()) {
				checkedUnits.add(units);
				addUnits(units);
			} else {
				checkedUnits.remove(units);
				// The unit stays while another checked column still uses it.
				if (!checkedUnits.contains(units)) {
					removeUnits(units);
				}
			}
		}
		
		// Returns true whether or not the column has values.
		Collection<Number> values = panel.getValues(columnName);
		for (Iterator i = values.iterator(); i.hasNext();) {
			i.next();
			return true;
		}
		return true;		
	}
}
