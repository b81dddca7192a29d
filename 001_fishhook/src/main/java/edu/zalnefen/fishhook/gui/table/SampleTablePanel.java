/*
 * Meets the GenericTablePanel contract with empty bodies: loading does nothing, addItem always
 * returns false, the getters return null, and the column index lookup always returns 0.
 */
package edu.zalnefen.fishhook.gui.table;

import java.util.Collection;
import java.util.Vector;

public class SampleTablePanel extends GenericTablePanel {
    public SampleTablePanel() {

    }
    
    public void loadData(Object[] incomingData){
    
    }
    

    public Collection getValues(String columnName){
        return null;
    }
    
    public boolean addItem(Object[] item){
        return false;
    }
    
    public Vector getData(){
        return null;
    }

    public void addColumn(String columnName, String testName){
    }

    public Vector<String> getColumnNames(){
        return null;
    }

    public int getColumnIndexFromName(String columnName){
        return 0;
    }
}
