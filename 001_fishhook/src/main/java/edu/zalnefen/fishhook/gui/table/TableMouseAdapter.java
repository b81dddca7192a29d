package edu.zalnefen.fishhook.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/** TableMouseAdapter defines operations performed on a mouse event
 * that is focused on the table
 */
class TableMouseAdapter extends MouseAdapter
{
    private JTable tableView;
    
    public TableMouseAdapter(JTable newTableView) {
        tableView = newTableView;
    }
    
    /**
     * A press in the table body switches back to row selection, undoing the column mode set by a
     * header click.
     */
    public void mousePressed( MouseEvent e)
    {
        tableView.setColumnSelectionAllowed( false );
        tableView.setRowSelectionAllowed( true );
    }
}
