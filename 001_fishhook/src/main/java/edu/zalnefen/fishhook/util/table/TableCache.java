/*
 * Keeps one shared registry of named table panels, starting with a water quality measurement
 * table, and turns the rows of every panel into one store command written to the MOO communicator.
 * It also subscribes to TABLE and GRAPH directives from the communicator; GRAPH directives switch
 * on flags that callers read to decide which graphs may be shown.
 */
package edu.zalnefen.fishhook.util.table;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.table.GenericTablePanel;
import edu.zalnefen.fishhook.gui.table.MeasurementTablePanel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

/**
 * TableCache keeps track of every table panel so that we can
 * store all of their values or send those values to the moo
 * as a server/sendable format.
 */
public class TableCache extends Observable implements DirectiveProcessor{
	 /**
	  * Directive names this cache subscribes to; DIRECTIVE also heads each table sent to the MOO.
	  */
	 public static final String DIRECTIVE = "TABLE";
	 public static final String GRAPH_DIRECTIVE = "GRAPH";
	 /**
	  * Type codes stored on a panel with setType and sent as the type field of each table.
	  */
	 public static final int OUTCROP_MEASUREMENT_TABLE = 0;
	 public static final int WATER_QUALITY_MEASUREMENT_TABLE = 1;
	 
	 /** Every table panel is stored here so its contents can be accessed. **/
	 private Hashtable<String, GenericTablePanel> tablePanels = new Hashtable<String, GenericTablePanel>();
	 /**
	  * Created lazily by getInstance.
	  */
	 private static TableCache instance;
	 /**
	  * Set true only by GRAPH directives and never cleared in this class.
	  */
	 private boolean waterTestingEquipmentGraphVisible = false;
	 private boolean eutrophicationGraphVisible = false;
	 
	 /**
	  * Synchronized so two first calls cannot build two caches and subscribe twice. The first call
	  * runs the constructor, so GameState must already have a communicator.
	  */
	 public static synchronized TableCache getInstance() {
	    if (instance == null) {
	       instance = new TableCache();
	    }
	    return instance;
	 }
	 private TableCache() {
    	 GameState.getInstance().getCommunicator().subscribeDirective(this, DIRECTIVE);
    	 GameState.getInstance().getCommunicator().subscribeDirective(this, GRAPH_DIRECTIVE);
    	 
    	 /* Put the water testing equipment table in here. */
    	 GenericTablePanel panel = new MeasurementTablePanel();
    	 panel.setType(WATER_QUALITY_MEASUREMENT_TABLE);
    	 // The key getPanel uses to find this panel.
    	 String tableName = "Water";
    	 tablePanels.put(tableName, panel);
     }
     
     public GenericTablePanel getPanel(String tableTitle) {
    	 return tablePanels.get(tableTitle);
     }
     
     /**
      * Hashtable key order is unspecified, so tables are sent in no fixed order.
      */
     public Enumeration<String> getPanelNames() {
    	 return tablePanels.keys();
     }
     
     /**
      * Builds one command for all panels and writes it to the communicator. Example: a "Water"
      * panel of type 1 with one row ("pH", 7) gives client_store_tables
      * "#TABLE|1|\"Water\"|{{\"pH\",7}}|" with a literal backslash before each inner quote.
      */
     public void sendTablesToMOO()
     {
    	 Enumeration<String> names = getPanelNames();
    	 StringBuffer retval = new StringBuffer();
    	 // This is MOO database code so it can be stored
    	 retval.append("client_store_tables ");
    	 while (names.hasMoreElements())
    	 {
    		 // The way it needs to be sent: "#TABLE|type|tableID|{rows}|"
    		 String nextTable = names.nextElement();
    		 GenericTablePanel nextPanel = getPanel(nextTable);
    		 // The backslash-escaped quotes keep the table name quoted inside the outer quoted
    		 // entry.
    		 retval.append("\"#" + DIRECTIVE + "|" + nextPanel.getType() + "|\\\"" + nextTable + "\\\"|{");
    		 Vector data = nextPanel.getData();
    		 Iterator dataIter = data.iterator();
    		 boolean hasData = false;
    		 while (dataIter.hasNext())
    		 {
    			 Vector rowData = (Vector)dataIter.next();
    			 Iterator rowDataIter = rowData.iterator();
    			 retval.append("{");
    			 boolean hasRow = false;
    			 while (rowDataIter.hasNext())
    			 {
    				 // Strings and nulls are quoted; other values are sent as they are
    				 Object nextData = rowDataIter.next();
    				 // A null cell is sent as the quoted text null.
    				 if (nextData instanceof String || nextData == null)
    				 {
    					 retval.append("\\\"" + nextData + "\\\"" + ",");
    				 }
    				 else
    				 {
    					 retval.append(nextData + ",");
    				 }
    				 hasRow = true;
    			 }
    			 if (hasRow)
    			 {
    				 // Drops the comma after the last cell; a row with no cells stays as {}.
    				 retval.deleteCharAt(retval.length() - 1);
    			 }
    			 retval.append("},");
				 hasData = true;
    		 }
    		 if (hasData)
    		 {
    		 // Drops the comma after the last row, leaving {} for a table with no rows.
    		 retval.deleteCharAt(retval.length() -1);
    		 }
    		 // The * separates one table entry from the next.
    		 retval.append("}|\"*");
    	 }
    	 // Chop off the last *
    	 retval.deleteCharAt(retval.length() -1);
    	 System.out.println("sendTablesToMOO: " + retval);
    	 GameState.getInstance().getCommunicator().write(retval.toString());
     }
 
     /**
      * Only GRAPH directives change state: args[0] of WTE or EUTRO switches on the matching flag,
      * and any other value is ignored.
      */
     public void processDirective(String directive, Object[] args) {
    	 if (directive.equals(TableCache.DIRECTIVE))
    	 {

    	 }
    	 else if (directive.equals(TableCache.GRAPH_DIRECTIVE))
    	 {
    		 if (args[0].equals("WTE"))
    		 {
    			 waterTestingEquipmentGraphVisible = true;
    		 }
    		 else if (args[0].equals("EUTRO")) {
    			 eutrophicationGraphVisible = true;
    		 }
    	 }	 
     }
     
     public boolean getWaterTestingEquipmentGraphVisibility() {
    	 return waterTestingEquipmentGraphVisible;
     }
     
     public boolean getEutrophicationGraphVisibility() {
    	 return eutrophicationGraphVisible;
     }
}
