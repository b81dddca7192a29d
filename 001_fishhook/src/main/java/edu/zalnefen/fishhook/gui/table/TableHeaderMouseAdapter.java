package edu.zalnefen.fishhook.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/** TableHeaderMouseAdapter defines operations performed on a mouse event
 * that is focused on the table headers
 */
class TableHeaderMouseAdapter extends MouseAdapter {
    private JTable tableView;
    private MeasurementTablePanel panel;
    
    public TableHeaderMouseAdapter(JTable newTableView, MeasurementTablePanel panel) {
        tableView = newTableView;
        this.panel = panel;
    }
    
    /**
     * A single click on a header switches to column selection, shows that column's sum, sorts the
     * model by it and selects it.
     */
    public void mouseClicked(MouseEvent e) {
        if ( e.getClickCount() == 1 ) {
            tableView.clearSelection();
            tableView.setColumnSelectionAllowed( true );
            tableView.setRowSelectionAllowed( false );
            
            // Get the view index of the clicked column
            TableColumnModel columnModel = tableView.getColumnModel();
            // Returns -1 when the click falls right of the last column; nothing is summed, sorted
            // or selected then.
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            if (viewColumn == -1) {
                return;
            }
            // Sum and sort read the model, where hidden or moved columns keep their place.
            int modelColumn = tableView.convertColumnIndexToModel(viewColumn);

            // The sum is taken before sorting; row order does not change it.
            String sum = TableUtilities.calculateSum(panel.getTableModel(), modelColumn);
            panel.setSum(sum);

            //Sort by selected column
            TableUtilities.sortByValueAscending(panel.getTableModel(), modelColumn);
            
            tableView.setColumnSelectionInterval( viewColumn, viewColumn );
        }
    }
}
