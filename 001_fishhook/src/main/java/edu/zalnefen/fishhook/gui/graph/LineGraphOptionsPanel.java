package edu.zalnefen.fishhook.gui.graph;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * <p>
 * <code>LineGraphOptionsPanel</code> is an options panel that provides
 * graph-drawing functionality for line graphs.
 * </p>
 * 
 */
public class LineGraphOptionsPanel extends GenericOptionsPanel {

    /**
     * Shows a label stating that line graphs have no extra options.
     */
    public LineGraphOptionsPanel() {
        JLabel emptyOptionsLabel = new JLabel("No extra options");
        add(emptyOptionsLabel);
    }

    /**
     * For a line graph, every table selection is accepted.
     * @return  <code>true</code>
     */
    @Override
    public boolean tableSelected(final JCheckBox tableCheckBox) {
        // Line graphs take any table selection, so no checkbox is ever rejected.
        return true;
    }
}
