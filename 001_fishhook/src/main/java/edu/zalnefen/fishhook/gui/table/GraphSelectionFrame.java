/*
 * Shows a three-row selector window with two preset graph buttons and a Custom Graph button; the
 * presets stay locked and disabled until TableCache reports them visible. A preset click builds a
 * new LineGraph, gives it its question prompts, draws the listed columns and disposes the
 * selector. Custom opens a centered CustomGraphSelectionFrame and also disposes the selector. The
 * constructor ends by calling the overridden setVisible, so the unlock check runs as soon as the
 * frame is built.
 */
package edu.zalnefen.fishhook.gui.table;

import edu.zalnefen.fishhook.gui.graph.CustomGraphSelectionFrame;
import edu.zalnefen.fishhook.gui.graph.LineGraph;
import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;

public class GraphSelectionFrame extends JFrame {
	JButton waterTestingEquipmentButton = new JButton(" [ LOCKED ] ");
	JButton eutrophicationButton = new JButton(" [ LOCKED ] ");
	JButton customButton = new JButton("Custom Graph");

	private LineGraph graphToDraw;

	public GraphSelectionFrame() {
		setTitle("Select a Graph");
		setLayout(new GridLayout(3, 1));
		// pack honors this fixed 222 by 110 size, and with setResizable(false) each of the three
		// buttons keeps a third of the height.
		setPreferredSize(new Dimension(222, 110));

		waterTestingEquipmentButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				graphToDraw = new LineGraph();
				Vector<String> questions = new Vector<String>();
				questions.add("What has happened to the levels of arsenic from upstream to downstream?");
				questions.add("What has happened to the levels of phosphate from upstream to downstream?");
				questions.add("What has happened to the levels of nitrates from upstream to downstream?");
				questions.add("What has happened to the levels of temperature from upstream to downstream?");

				graphToDraw.addQuestions(questions);
				Vector<String> columnsToDraw = new Vector<String>();
				// Each key joins a measurement name and Water with a semicolon; drawGraph receives
				// these strings as given.
				columnsToDraw.add("Nitrate;Water");
				columnsToDraw.add("Arsenic;Water");
				columnsToDraw.add("Phosphate;Water");
				columnsToDraw.add("Temperature;Water");
				graphToDraw.drawGraph(columnsToDraw);
				
				System.out.println("PRS: " + GraphSelectionFrame.this.getPreferredSize());
				dispose();
			}
		});
		// The listener is attached even though the button starts disabled, so enabling it in
		// setVisible is enough to make it work.
		waterTestingEquipmentButton.setEnabled(false);
		add(waterTestingEquipmentButton);

		eutrophicationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				graphToDraw = new LineGraph();
				Vector<String> questions = new Vector<String>();
				questions.add("What has happened to the levels of dissolved oxygen from upstream to downstream?");
				questions.add("What has happened to the levels of pH from upstream to downstream?");

				graphToDraw.addQuestions(questions);
				Vector<String> columnsToDraw = new Vector<String>();
				columnsToDraw.add("Dissolved Oxygen;Water");
				columnsToDraw.add("Phosphate;Water");
				columnsToDraw.add("Nitrate;Water");
				columnsToDraw.add("Temperature;Water");
				columnsToDraw.add("pH;Water");
				graphToDraw.drawGraph(columnsToDraw);

				dispose();
			}
		});
		eutrophicationButton.setEnabled(false);
		add(eutrophicationButton);

		customButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CustomGraphSelectionFrame frame = new CustomGraphSelectionFrame();
				frame.pack();
				// Passing null centers the new frame on the screen.
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
				dispose();

			}

		});
		add(customButton);
		setResizable(false);
		pack();

		setLocationRelativeTo(null);
		setVisible(true);
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			if (TableCache.getInstance().getWaterTestingEquipmentGraphVisibility()) {
				waterTestingEquipmentButton.setText("Water Testing Equipment Graph");
				waterTestingEquipmentButton.setEnabled(true);
			}

			if (TableCache.getInstance().getEutrophicationGraphVisibility()) {
				eutrophicationButton.setText("Eutrophication Graph");
				eutrophicationButton.setEnabled(true);
			}
		}
		super.setVisible(b);
	}
}
