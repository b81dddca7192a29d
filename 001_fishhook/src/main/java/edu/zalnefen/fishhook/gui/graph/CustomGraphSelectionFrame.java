/*
 * Lets the user pick a graph type, the table columns to plot and type-specific options, then hands
 * the checked columns to a GenericGraph. The constructor lists a check box for each plotted column
 * of every table in TableCache, names it "column;table", and reserves a grid cell for the options
 * panel. activateOptionsPanel swaps that panel in and replays every checked box to it; later box
 * clicks go to whichever panel is active. The draw button collects the checked names and closes
 * the frame only when drawGraph reports success.
 */
package edu.zalnefen.fishhook.gui.graph;

import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CustomGraphSelectionFrame extends JFrame {

	private JButton drawButton = new JButton("Draw Graph");
	private JButton cancelButton = new JButton("Cancel");
	private JPanel tablePanel = new JPanel();
	private JRadioButton lineGraphButton = new JRadioButton("Line Graph");
	private GenericOptionsPanel activeOptionsPanel;
	private GenericGraph graphToDraw;
	private GridBagConstraints activeOptionsPanelLocation;
	
	public CustomGraphSelectionFrame() {
		setTitle("Create Custom Graph");
		GridBagConstraints gbc = new GridBagConstraints();
		// This is the base size before the table list; the height grows further down by 18 pixels
		// per check box.
		setPreferredSize(new Dimension(420, 135));
		setLayout(new GridBagLayout());
		setResizable(false);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		//headings
		gbc.gridy = 0;
		gbc.gridx = 0;
		add(new JLabel("Graph Type"), gbc);
		gbc.gridx++;
		add(new JLabel("Tables"), gbc);
		gbc.gridx++;
		add(new JLabel("Options"), gbc);
		
		//graph type buttons.  If there is more than one (and one option panel allocated 
		//for each button), 
		//we will need to set up listeners for the buttons.
		JPanel graphPanel = new JPanel();
		// Two rows are reserved, though only the line graph button fills one.
		GridLayout graphLayout = new GridLayout(2, 1);
		graphPanel.setLayout(graphLayout);
		graphPanel.add(lineGraphButton);
		ButtonGroup group = new ButtonGroup();
		group.add(lineGraphButton);
		// Picking the type builds a fresh options panel and graph, so the new panel starts without
		// earlier state.
		lineGraphButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				GenericOptionsPanel panel = new LineGraphOptionsPanel();
				activateOptionsPanel(panel);
				graphToDraw = new LineGraph();	
			}
		});
		gbc.gridx = 0;
		gbc.gridy++;
		add(graphPanel, gbc);

		//table chooser panel
		GridLayout layout = new GridLayout();
		gbc.fill = GridBagConstraints.NONE;
		layout.setColumns(1);
		tablePanel.setLayout(layout);
		int rowCount = 0;
		
		//get the table names from the cache
		Enumeration<String> tableNamesEnum = TableCache.getInstance().getPanelNames();
		while (tableNamesEnum.hasMoreElements()) {
			String tableName = tableNamesEnum.nextElement();			
			// Boxes are made only for the columns at odd indices, stepping by two from index 1;
			// e.g. five column names give boxes for indices 1 and 3.
			Vector<String> columnNames = TableCache.getInstance().getPanel(tableName)
			.getColumnNames();
			//in the nested loop, we have to get the number column for each controlled variable!
			for (int cnt = 1; cnt < columnNames.size(); cnt = cnt +2) { 
				JCheckBox box = new JCheckBox (columnNames.get(cnt) + " in " + 
						tableName);
				// This name is the key that drawGraph and tableSelected split at the first ';' to
				// recover the column and the table.
				box.setName(columnNames.get(cnt) + ";" + tableName); //separator between variable and table name
				box.setSelected(true);
				box.addActionListener(new ActionListener () {
					public void actionPerformed(ActionEvent e) {
						// activeOptionsPanel is read at click time, so the panel shown at that
						// moment receives the change.
						activeOptionsPanel.tableSelected(box);
					}
				});
				tablePanel.add(box);
				rowCount++;
			}
		}
		
		// For example, four boxes raise the preferred height from 135 to 207.
		setPreferredSize(new Dimension(getPreferredSize().width, 
				getPreferredSize().height + rowCount * 18));
		layout.setColumns(1);
		layout.setRows(rowCount);
		gbc.gridx++;
		add(tablePanel, gbc);
		gbc.gridx++;
		// The clone freezes this cell, so later edits to gbc for the buttons do not move where
		// options panels are added.
		activeOptionsPanelLocation = (GridBagConstraints)gbc.clone();
		//buttons
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.ipadx = 0;
		gbc.gridx = 1;
		gbc.gridy++;
		add(drawButton, gbc);
		drawButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				drawButton_actionPerformed(e);	
			}
		});
		gbc.gridx++;
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		add(cancelButton, gbc);
		
		//sets the options panel, since the graph type defaults to line graph.
		lineGraphButton.setSelected(true);
		// This runs only after the boxes and the saved location exist, because activation adds the
		// panel at that location and replays the checked boxes.
		GenericOptionsPanel panel = new LineGraphOptionsPanel();
		activateOptionsPanel(panel);
		graphToDraw = new LineGraph();
	}
	
	protected void activateOptionsPanel(GenericOptionsPanel newOptionsPanel) {
		// The old panel is hidden and removed, so only one options panel occupies the cell.
		if (activeOptionsPanel != null) {
			activeOptionsPanel.setVisible(false);
			remove(activeOptionsPanel);
		}
		activeOptionsPanel = newOptionsPanel;
		add(activeOptionsPanel, activeOptionsPanelLocation);
		activeOptionsPanel.setVisible(true);
		//when you instantiate a new options panel, make sure forced checked tables are checked
		for (int i = 0; i < tablePanel.getComponentCount(); i++) {
			Component c = tablePanel.getComponent(i);
			if (c instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox) c;
				if (checkBox.isSelected()) {
					// Only checked boxes are replayed; unchecked ones are never reported to a new
					// panel.
					activeOptionsPanel.tableSelected(checkBox);
				}
			}
		}
	}

	private Vector<String> getTableTitles() {
		// Names of the checked boxes are collected in display order, each in the "column;table"
		// form.
		Vector<String> columnsToDraw = new Vector<String>();
		for (int i = 0; i < tablePanel.getComponentCount(); i++) {
			Component c = tablePanel.getComponent(i);
			if (c instanceof JCheckBox) {
				JCheckBox box = (JCheckBox) c;
				if (box.isSelected()) {
					columnsToDraw.add(box.getName());
				}
			}
		}
		return columnsToDraw;
	}
	protected void drawButton_actionPerformed(ActionEvent e) {
		Vector<String> columnsToDraw = getTableTitles();
		// On a result of 0 the frame stays open, so the user can change the selection and try
		// again.
		if (graphToDraw.drawGraph(columnsToDraw) == 1) {
			setVisible(false);
			dispose();			
		}
	}
}
