package edu.zalnefen.fishhook.util.outcrop;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.logbook.Logbook;
import edu.zalnefen.fishhook.gui.outcrop.OutcropInfoFrame;
import edu.zalnefen.fishhook.gui.outcrop.OutcropLabel;
import edu.zalnefen.fishhook.gui.table.GenericTablePanel;
import edu.zalnefen.fishhook.util.ObjectReference;
import edu.zalnefen.fishhook.util.action.Action;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Point;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.xml.sax.SAXException;

/** The OutcropCache class holds the connection between outcrops and tables in memory.  
 * Each outcrop has an associated OutcropData object which stores data from all instruments and tests. 
 *  */
public class OutcropCache implements DirectiveProcessor {
	/** Directive name for outcrops. */
	public static final String DIRECTIVE = "OUTCROP";
	/** Directive sent when a result is ready to be shown. */
	public static final String RESULT_DIRECTIVE = "RESULT";

	/**
	 * Created lazily by getInstance.
	 */
	private static OutcropCache instance;
	
	/**
	 * Filled only as RESULT directives arrive, so an outcrop with no results has no entry.
	 */
	private Hashtable<ObjectReference, OutcropData> outcrops = new Hashtable<ObjectReference, OutcropData>();
	/**
	 * Filled once in the constructor from the locations file, keyed by the parsed object number.
	 */
	private Hashtable<ObjectReference, OutcropLocation> locations = new Hashtable<ObjectReference, OutcropLocation>();
	private Point infoFrameLocation;
	private OutcropInfoFrame currentFrame;

	/** Private constructor for singleton. */
	private OutcropCache() {
		GameState.getInstance().getCommunicator().subscribeDirective(this, DIRECTIVE);
		GameState.getInstance().getCommunicator().subscribeDirective(this, RESULT_DIRECTIVE);
		OutcropDigester digester = new OutcropDigester();
		Vector allOutcropLocations = new Vector();
		String fileName = "resources/XML/outcrops/outcrop_locations.xml";
		try {
			allOutcropLocations = digester.parse(ResourceManager.getResourceAsURL(fileName).openStream());
		} catch (IOException e) {
			System.out.println("Unable to open: " + fileName);
			e.printStackTrace();
		} catch (SAXException e) {
			System.out.println("Error processing: " + fileName);
			e.printStackTrace();
		}
		
		// Loop though all locations retrieved and create hashtable of them with reference
		// number for key
		for (Iterator i = allOutcropLocations.iterator(); i.hasNext();) {			
			OutcropLocation thisLoc = (OutcropLocation)i.next();
			ObjectReference obj = ObjectReference.parseReference(thisLoc.getObjectNumber());
			locations.put(obj, thisLoc);
		}
	}

	/** Returns the only instance of this class.
	 * @return OutcropCache instance
	 */
	public static synchronized OutcropCache getInstance() {
		if (instance == null) {
			instance = new OutcropCache();
		}
		return instance;
	}

	/** Processes the result directives that are produced by the actions
	 * and creates an OutcropData object if needed. OUTCROP directives are ignored here.
	 * <br>Params:<br>
	 *    RESULT<ul><li>ObjectReference of outcrop</li><li>Whether the result should be shown in the logbook (1 if yes)</li><li>ActionReference</li><li>ResultArray</li></ul>
	 *    
	 */
	@Override
	public void processDirective(String directive, Object[] args) {
		if (!directive.equals(DIRECTIVE) && directive.equals(RESULT_DIRECTIVE)) {
			// Arguments for RESULT
			final ObjectReference outcrop = (ObjectReference)args[0];
			final Integer isNewResult = (Integer)args[1];
			final Integer instrument = (Integer)args[2];			
			final Object[] results = (Object[])args[3];		

			// The lookups, table updates and overhead-map label all run on the Swing event thread,
			// so both hashtables are updated there.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					OutcropLocation loc = locations.get(outcrop);
					OutcropData data = outcrops.get(outcrop);

					// Water pole results are shown under the name "water", on the map and in the tables
					if (loc.getName().equals("water_pole")) {
						loc.setName("water");
					}

					// The first result for an outcrop creates its data and a 12x12 overhead-map
					// label at the location's x, y. The icon path is built from the location name.
					if (data == null) {
						data = new OutcropData();
						outcrops.put(outcrop, data);
						
						// Set name and location
						data.setName(loc.getName());
						Integer x = loc.getX();
						Integer y = loc.getY();
						OutcropLabel label = new OutcropLabel(data);
						label.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/overhead/" + loc.getName() + "_triangle.png")));
						label.setText(loc.getName());
						label.setBounds(x.intValue(), y.intValue(), 12, 12);
						PlayerSettings.getInstance().getOverheadMap().getMap().add(label);
						PlayerSettings.getInstance().getOverheadMap().repaint();
					}
										
					Measurement measured;
					Vector<Measurement> allMeasurements = new Vector<Measurement>();
					
					// Make proper name for outcrops in the table
					String outcropName = loc.getName().substring(0,1).toUpperCase() + loc.getName().substring(1);
					
					// Get each result and add to the outcrop data object and save for the table
					for (int i = 0; i < results.length; i++) {
						Object[] thisResult = (Object[])results[i];			
						String testName = (String)thisResult[0];
						// The result key is the capitalized test name plus " measurement", for
						// example "temperature" gives "Temperature measurement". A later result
						// with the same key replaces the earlier one.
						String name = testName.substring(0,1).toUpperCase() + testName.substring(1) + " measurement"; // Capitalize
						
						if (thisResult[1] instanceof Double) {
							measured = new Measurement((Double)thisResult[1], (String)thisResult[2]);
						}
						else {
							measured = new Measurement((Integer)thisResult[1], (String)thisResult[2]);
						}
						data.addResult(name, measured);
						
						// Capitalize outcrop name
						String tableName = loc.getName().substring(0,1).toUpperCase() + loc.getName().substring(1);
						// The table is chosen by the capitalized outcrop name. The return code (1,
						// 0 or -1) is kept on the measurement.
						int added = addOutcropToTable(outcrop, tableName, testName, measured);
						measured.setInTable(added);
						measured.setTestName(testName);
						allMeasurements.add(measured);
					}

					// If we have new results, show dialog
					if (isNewResult.intValue() == 1) {
						// Show results for new test
						Action action = ActionCache.getInstance().getAction(instrument);					
						action.displayResults(outcropName, allMeasurements);
					}
				}
			});
		}
	}

	/**
	 * Adds the results for a specific test to the table 
	 * @param outcrop ObjectReference of the outcrop to be added
	 * @param tableName name of the table to add to
	 * @param testName name of test being added
	 * @param incomingResult result to be added
	 * @return 1 if added, 0 if not added, -1 if no table was found
	 */
	public int addOutcropToTable(ObjectReference outcrop, String tableName, String testName, Measurement incomingResult) {
		// Get the name and location of this outcrop
		String outcropLocation = locations.get(outcrop).getLocation();
		// Returns -1 before any table change when no panel is registered under this name.
		GenericTablePanel panel = TableCache.getInstance().getPanel(tableName);
		if (panel == null) {
			return -1;
		}
		// Add to table
		if (panel.addItem(new Object[] { outcropLocation, incomingResult.getAmount(), incomingResult.getUnits(), testName })) {
			// A successful add switches the logbook to its Tables tab.
			Logbook.getInstance().setActiveTab("Tables");
			return 1;
		}
		return 0;
	}
	
	/**
	 * Gets the name of an outcrop.
	 * @param obj ObjectReference of the outcrop
	 * @return name of the outcrop location
	 */
	public String getName(ObjectReference obj) {
		OutcropLocation loc = locations.get(obj);
		return loc.getName();
	}
	
	/**
	 * Sets the point where the info frame will be displayed.
	 * @param x xCoord of the label that was clicked.
	 * @param y yCoord of the label that was clicked.
	 */
	public void setInfoFrameLocation(int x, int y) {
		// Must get x and y of map to support moving overhead map
		infoFrameLocation = new Point(PlayerSettings.getInstance().getOverheadMap().getX() + x, PlayerSettings.getInstance().getOverheadMap().getY() + y);
	}
	
	/**
	 * Sets the single open info frame and hides previously open frame.
	 * It also moves frame to specified location.
	 * @param frame OutcropInfoFrame containing information.
	 */
	public void setVisibleInfoFrame(OutcropInfoFrame frame) {
		// Hides previously open frame (no multiple frames shown)
		if (currentFrame != null) {
			// Only one info frame is shown at a time.
			currentFrame.setVisible(false);
		}
		
		// Set all new information
		currentFrame = frame;
		currentFrame.setLocation(infoFrameLocation);
		currentFrame.setVisible(true);
	}
}
