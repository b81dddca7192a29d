/*
 * Shows an editable pie chart whose sections always add up to 100 units, with the part not yet
 * given out kept in a section named "Empty". Hovering picks the section that a drag or a
 * right-click acts on. A horizontal drag moves units between that section and Empty, "+" takes 10
 * units from Empty for a new named section, and "-" removes the last clicked section.
 * Right-clicking opens a modal colour dialog for the hovered section. The listeners share the
 * dataset, the selections and emptyValue, so each change to a section's value is matched by an
 * opposite change to Empty.
 */
package edu.zalnefen.fishhook.gui.logbook;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class PieChartTab extends JPanel{
	ChartPanel lblChart;
	/**
	 * Holds the section last hovered while no left or middle button was held; dragging and
	 * right-click act on it.
	 */
	private PieSectionEntity selectedEntity;
	/**
	 * Holds the section last clicked; only the "-" button uses it.
	 */
	private PieSectionEntity deletionSelectedEntity;
	/**
	 * Stays true while a non-right button is held, which freezes selectedEntity so a drag keeps
	 * resizing the same section after the pointer leaves it.
	 */
	boolean mouseActive = false;
	/**
	 * A value of -1 means no drag position is known yet; the first drag event only records x.
	 */
	int previousMouseX = -1;
	/**
	 * Units left in "Empty". Resizing, adding and removing move units between a section and Empty,
	 * so their sum is unchanged.
	 */
	int emptyValue = 100;
	private boolean deleteSelectedEntity = false;
	private PiePlot plot;
	
	public PieChartTab(){
		
		final DefaultPieDataset testDataset = new DefaultPieDataset();
		testDataset.setValue("Empty", emptyValue);
		
		
		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(300,300));
		
		JFreeChart chart = ChartFactory.createPieChart("Editable Piechart!", testDataset,
				true, true, false);
		
		plot = (PiePlot) chart.getPlot();
		
		lblChart = new ChartPanel(chart);
		// With the chart's own popup menu removed, right-click only opens the colour dialog.
		lblChart.setPopupMenu(null);
		lblChart.setPreferredSize(new Dimension(300,240));

		lblChart.addChartMouseListener(new ChartMouseListener() {
			
			public void chartMouseClicked(ChartMouseEvent event) {
				System.out.println(event.getEntity());
				if(event.getEntity() instanceof PieSectionEntity){
					PieSectionEntity entity = (PieSectionEntity) event.getEntity();
					deletionSelectedEntity = entity;
				}
			}

			public void chartMouseMoved(ChartMouseEvent event) {
				if(mouseActive == false && event.getEntity() instanceof PieSectionEntity){
					PieSectionEntity entity = (PieSectionEntity) event.getEntity();
					selectedEntity = entity;
				}
				
			}
		
		});
		

		lblChart.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if(e.getButton() != MouseEvent.BUTTON3)
					mouseActive = true;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON3){

					if(selectedEntity != null){
						JColorChooser chooser = new JColorChooser();
						// Offer only the crayon panel.
						AbstractColorChooserPanel panels[] = { new PieChartColorChooser() };
						chooser.setChooserPanels(panels);

						chooser.setPreviewPanel(new JPanel());

						final JDialog colorChooserDialog = new JDialog();
						colorChooserDialog.setLayout(new GridLayout(2,1));
						colorChooserDialog.setTitle("Select a color for this pie piece");
						colorChooserDialog.add(chooser);
						colorChooserDialog.setModal(true);
						Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
						int x = (ss.width / 2) - 516;
						int y = (ss.height / 2) - 384;
						colorChooserDialog.setLocation(x, y);
						// Set button
						JButton setButton = new JButton("Set");
						colorChooserDialog.add(setButton);
						setButton.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent arg0) {
								colorChooserDialog.setVisible(false);
							}

						});
						colorChooserDialog.pack();
						// The dialog is modal, so this call blocks until Set hides it or the
						// window is closed; only then is the chosen colour read.
						colorChooserDialog.setVisible(true);

						Color c = chooser.getColor();
						
						// White is the chooser's default and leaves the section unchanged.
						if(c!= null && !c.equals(Color.white)){
							plot.setSectionPaint(selectedEntity.getSectionKey(), c);
						}
					}
				}
				else{
					mouseActive = false;
					previousMouseX = -1;
					// A drag that would shrink the section to zero or below removes it here, on
					// release; its units go back to Empty and the mark is cleared.
					if(deleteSelectedEntity){
						emptyValue += testDataset.getValue(selectedEntity.getSectionKey()).intValue();
						testDataset.setValue("Empty", emptyValue);
						testDataset.remove(selectedEntity.getSectionKey());
						deleteSelectedEntity = false;
					}
					// The index is checked first so that getValue is never called for an Empty key
					// that has already been removed.
					if(testDataset.getIndex("Empty") >= 0 && testDataset.getValue("Empty").intValue() == 0){
						testDataset.remove("Empty");
					}
				}

			}
			
		});
		
		lblChart.addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {
				
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
				if(previousMouseX != -1){
					if(selectedEntity != null){
						if(selectedEntity.getSectionKey() != "Empty"){
							Number pieSize = testDataset.getValue(selectedEntity.getSectionKey());
							// Moving the mouse left grows the section. For example, from x 150 to
							// x 140 gives 10, so a section of 20 becomes 30 and Empty goes from 50
							// to 40.
							int changeAmount = previousMouseX - e.getX();
							// Growth is limited to what Empty holds. A shrink is negative, so it
							// always passes this test while Empty is zero or more.
							if(changeAmount <= emptyValue && testDataset.getValue(selectedEntity.getSectionKey()).intValue() > 0){

								System.out.println("P: " + pieSize.intValue() + " C: " + changeAmount);
								// For example, a section of 5 dragged 8 pixels right gives -3, so
								// the section is marked for removal but keeps its value. A later
								// move that brings it back above zero clears the mark.
								if(pieSize.intValue() + changeAmount <= 0){
									deleteSelectedEntity  = true;
								}
								else{
									deleteSelectedEntity = false;
									testDataset.setValue(selectedEntity.getSectionKey(), pieSize.intValue() + changeAmount);
									//empty size
									emptyValue -= changeAmount;
									testDataset.setValue("Empty", emptyValue);
								}
							}
						}
					}
				}
				// Recorded even when nothing changed, so the next event measures only the movement
				// since this one.
				previousMouseX = e.getX();
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=1;
		gbc.weighty=1;
		add(lblChart, gbc);
		JButton addButton = new JButton("+");
		addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A new section always takes 10 units, so Empty must hold at least that.
				if(emptyValue < 10){
					JOptionPane.showMessageDialog(null, "There isn't enough room to add another pie piece."
							+ "\nRemove or resize another piece to fit a new one in.", "Not enough space", JOptionPane.INFORMATION_MESSAGE);

				}
				else{
					// Pie piece name
					String name = JOptionPane.showInputDialog("Enter a name for the pie piece");

					// An existing name is given the value 10 again instead of a second section
					// being added.
					testDataset.setValue(name, 10.0);
					emptyValue-=10;
					testDataset.setValue("Empty", emptyValue);

					for(int i = 0; i < testDataset.getItemCount(); i++){
						System.out.println(plot.getSectionPaint(testDataset.getKey(i)));
					}
				}

			}
		});

		// The chart fills row 0 across both columns; "+" and "-" share row 1 in columns 0 and 1.
		gbc.gridwidth=1;
		gbc.gridy=1;
		add(addButton, gbc);


		JButton removeButton = new JButton("-");
		removeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(deletionSelectedEntity != null){
					// A removed piece's units go back to Empty.
					if(!deletionSelectedEntity.getSectionKey().equals("Empty")){
						emptyValue += testDataset.getValue(deletionSelectedEntity.getSectionKey()).intValue();
						testDataset.setValue("Empty", emptyValue);
					}
					// When the selection is Empty itself it is removed without changing
					// emptyValue, and the next "+" puts it back into the dataset.
					testDataset.remove(deletionSelectedEntity.getSectionKey());
					// Cleared so that pressing "-" again does nothing until another section is
					// clicked.
					deletionSelectedEntity = null;
				}
			}
		});
		gbc.gridx++;
		add(removeButton, gbc);
	}
}
