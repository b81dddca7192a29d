/*
 * Offers a small window of three stacked buttons: two fixed graph presets, and a third button that
 * opens CustomGraphSelectionFrame. The presets stay disabled, showing a locked label, until
 * TableCache reports them unlocked. Each preset builds a LineGraph, hands it its questions and a
 * list of "column;table" strings, lets drawGraph fill and show the graph window, then disposes
 * this frame. The unlock check runs inside the overridden setVisible, so it happens whenever the
 * frame is shown, including the call at the end of the constructor.
 */
package edu.zalnefen.fishhook.gui.graph;

import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * <p>
 * <code>GraphSelectionFrame</code> lets the user pick one of the predefined
 * graphs (once they are unlocked) or open the custom graph selection frame.
 * </p>
 * 
 */
public class GraphSelectionFrame extends JFrame {

    /**
     * Both preset buttons start with a placeholder label and are disabled below; setVisible(true)
     * replaces the label and enables them.
     */
    JButton waterTestingEquipmentButton = new JButton(" [ LOCKED ] ");
    JButton eutrophicationButton = new JButton(" [ LOCKED ] ");
    JButton customButton = new JButton("Custom Graph");
    /** The GenericGraph descendant to draw, based on user selections. */
    private LineGraph graphToDraw;

    /**
     * Builds the selection window with one button per graph type and shows
     * it.
     * 
     */
    public GraphSelectionFrame() {
        this.setTitle("Select a Graph");
        // Three rows, one per button, filled in the order the buttons are added.
        this.setLayout(new GridLayout(3, 1));
        this.setPreferredSize(new Dimension(222, 110));

        waterTestingEquipmentButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent arg0) {
                graphToDraw = new LineGraph();

                // Questions must be set before drawGraph, because LineGraph's first drawGraph call
                // builds the print button and passes it the question vector it holds at that
                // moment.
                Vector<String> q = new Vector<String>();
                q.add("What has happened to the levels of "
                        + "arsenic from upstream to downstream?");
                q.add("What has happened to the levels of "
                        + "phosphate from upstream to downstream?");
                q.add("What has happened to the levels of "
                        + "nitrates from upstream to downstream?");
                q.add("What has happened to the levels of "
                        + "temperature from upstream to downstream?");

                graphToDraw.addQuestions(q);

                Vector<String> columnsToDraw = new Vector<String>();
                // LineGraph.fillGraphsAndTables splits each entry at the semicolon: the part
                // before is the column name, and the part after names the table panel looked up in
                // TableCache.
                columnsToDraw.add("Nitrate;Water");
                columnsToDraw.add("Arsenic;Water");
                columnsToDraw.add("Phosphate;Water");
                columnsToDraw.add("Temperature;Water");

                graphToDraw.drawGraph(columnsToDraw);
                System.out.println("PRS: " + getPreferredSize());
                // Disposes this selection frame, not the LineGraph, which drawGraph has already
                // shown when it succeeds.
                dispose();
            }
        });
        waterTestingEquipmentButton.setEnabled(false);
        this.add(waterTestingEquipmentButton);

        eutrophicationButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent arg0) {
                graphToDraw = new LineGraph();


                Vector<String> q = new Vector<String>();
                q.add("What has happened to the levels of "
                        + "dissolved oxygen from upstream to downstream?");
                q.add("What has happened to the levels of "
                        + "pH from upstream to downstream?");

                graphToDraw.addQuestions(q);

                Vector<String> columnsToDraw = new
                Vector<String>();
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
        this.add(eutrophicationButton);

        customButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent arg0) {
                CustomGraphSelectionFrame graphSelectFrame =
                    new CustomGraphSelectionFrame();
                
                // Packed and centred before showing, in the same order this frame uses at the end
                // of its constructor.
                graphSelectFrame.pack();
                graphSelectFrame.setLocationRelativeTo(null);
                graphSelectFrame.setVisible(true);
                dispose();
            }
        });
        this.add(customButton);

        this.setResizable(false);
        this.pack();
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    @Override
    public void setVisible(final boolean b) {
        // Unlocking only goes one way: hiding the frame skips this block, so a button once enabled
        // stays enabled, and a false flag leaves the locked label in place.
        if (b) {
            if (TableCache.getInstance()
                    .getWaterTestingEquipmentGraphVisibility()) {
                waterTestingEquipmentButton.setText("Water Testing Equipment "
                        + "Graph");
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
