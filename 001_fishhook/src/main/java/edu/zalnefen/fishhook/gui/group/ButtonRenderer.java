package edu.zalnefen.fishhook.gui.group;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a member's button cell as a button with the same text. A button with an empty name stands
 * for an action the player may not take, so that cell stays blank.
 */
@SuppressWarnings("serial")
public class ButtonRenderer extends JButton implements TableCellRenderer {
    private JLabel blank = new JLabel();

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        JButton button = (JButton) value;
        if (button == null || button.getName().equals("")) {
            return blank;
        }
        setText(button.getText());
        return this;
    }
}
