/*
 * Shows an outcrop's name and a list of its measurements, and refreshes the list as an Observer of
 * the outcrop data. jbInit lays out a name row, an "Observations:" heading and a scrolling list
 * seeded with a "None" placeholder. Each update passes drawMeasurements to the Swing event thread.
 * That method drops the placeholder and adds a TestResult for each instrument key not already
 * listed. Entries are only ever added, so a changed amount shows as a new line beside the old one.
 */
package edu.zalnefen.fishhook.gui.outcrop;

import edu.zalnefen.fishhook.util.outcrop.Measurement;
import edu.zalnefen.fishhook.util.outcrop.OutcropData;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * General information about the current outcrop
 *
 */
public class OutcropInfoFrame extends JFrame implements Observer{

	DefaultListModel listModel;
	JList observationsList;
	JScrollPane observationsListScroll;
	OutcropData data;

	public OutcropInfoFrame(OutcropData data) {
		this.data = data;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setTitle("Information");
		setPreferredSize(new Dimension(360,350));
		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0D;
		this.add(new JLabel("Name:"), gbc);

		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		// The wide right inset keeps the name toward the left of its column.
		gbc.insets = new Insets(0,0,0,200);
		// Upper-cases the first letter, so "granite" becomes "Granite". An empty name throws here,
		// and the constructor's catch only prints the trace, leaving the frame partly built.
		this.add( new JLabel(String.valueOf(data.getName().substring(0,1).toUpperCase()) + data.getName().substring(1)), gbc );

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(10,0,0,0);
		this.add( new JLabel("Observations:"), gbc );

		gbc.gridy++;
		// The list spans both the label column and the value column.
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0,0,0,0);
        listModel = new DefaultListModel();
        listModel.addElement("None");
        observationsList = new JList(listModel);
        observationsListScroll = new JScrollPane(observationsList);
        observationsListScroll.setPreferredSize(new Dimension(340, 240));
        add( observationsListScroll, gbc );

		pack();
	}

	public void update( Observable o, Object arg ) {
		// Observers may be notified on any thread, so list model changes are queued onto the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				drawMeasurements();
		}});
	}

	private void drawMeasurements() {
		// After the first update "None" is gone, and this call changes nothing.
		listModel.removeElement("None");
		Enumeration<String> keys = data.getKeys();
		while( keys.hasMoreElements() ) {
			String instrument = keys.nextElement();
			Measurement measurement = data.getMeasurement(instrument);
			TestResult result = new TestResult(measurement.getAmount(), measurement.getUnits(), instrument);
			// contains relies on TestResult.equals, so a result with the same instrument, amount
			// and units is listed only once.
			if (!listModel.contains(result)){
	            listModel.addElement(result);
			}
		}
	}
}
