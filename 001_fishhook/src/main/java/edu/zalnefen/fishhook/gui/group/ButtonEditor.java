package edu.zalnefen.fishhook.gui.group;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Lets a click in a member's button cell reach the member's own button, whose listener asks for
 * confirmation and sends the command. Editing stops as soon as the button fires. Cells whose
 * button has an empty name (no permission) cannot be edited.
 */
@SuppressWarnings("serial")
public class ButtonEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
    GroupTab m_parent;
    private JButton button;

    public ButtonEditor(GroupTab parent) {
        m_parent = parent;
    }

    /**
     * A mouse event starts editing only on a button the player may use.
     */
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent && e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            MouseEvent me = (MouseEvent) e;
            int row = table.rowAtPoint(me.getPoint());
            int col = table.columnAtPoint(me.getPoint());
            if (row < 0 || col < 0) {
                return false;
            }
            Object value = table.getValueAt(row, col);
            return value instanceof JButton && !((JButton) value).getName().equals("");
        }
        return true;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        button = (JButton) value;
        // Each member's button is handed out many times; the listener is added only once.
        button.removeActionListener(this);
        button.addActionListener(this);
        return button;
    }

    public Object getCellEditorValue() {
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        fireEditingStopped();
    }
}
