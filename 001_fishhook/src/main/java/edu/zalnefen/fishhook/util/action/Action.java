package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.gui.inventory.ToolTipListItem;
import edu.zalnefen.fishhook.gui.outcrop.AddTableMeasurementDialog;
import edu.zalnefen.fishhook.util.outcrop.Measurement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A tool of the player's inventory. ActionDigester builds one from an action file: the name and
 * the id of its verb calls come from attributes, icon and description from child elements.
 * ActionCache then gives it the inventory id and the quantity the server reports.
 * The action named "default" stands for having no tool selected.
 */
public abstract class Action implements ToolTipListItem {
	private static Logger log = Logger.getLogger(Action.class);

	private String id;
	private String name;
	private String icon;
	private String description;
	private int quantity;
	/**
	 * Verb calls keyed by their own id; clicking an object with this action selected builds the
	 * server command from verb call "0".
	 */
	private HashMap<String, VerbCall> verbCalls = new HashMap<String, VerbCall>();

	public Action() {
	}

	/**
	 * Runs when the player selects this action in the inventory.
	 */
	public abstract void execute();

	/**
	 * Runs when another action is selected or the selection is cleared. Nothing by default.
	 */
	public void deselect() {
	}

	/** Results window shown by displayResults; only the latest one is kept. */
	private AddTableMeasurementDialog measurementDialog = null;

	/**
	 * Shows the results this action measured on an outcrop, one row per measurement, with whether
	 * it went into a table.
	 * @param outcropName name shown above the results
	 * @param results measurements of one RESULT directive
	 */
	public void displayResults(String outcropName, Vector<Measurement> results) {
		if (measurementDialog != null) {
			measurementDialog.dispose();
			measurementDialog = null;
		}
		log.debug("Results of " + name + " on " + outcropName);

		measurementDialog = new AddTableMeasurementDialog(outcropName);

		Iterator<Measurement> iter = results.iterator();
		while (iter.hasNext()) {
			Measurement measured = iter.next();
			String testName = measured.getTestName();
			testName = testName.substring(0, 1).toUpperCase() + testName.substring(1);
			String resultString = testName + ": " + measured.getAmount() + " " + measured.getUnits();

			switch (measured.isInTable()) {
			case -1:
				resultString += " (no table)";
				break;
			case 0:
				resultString += " (already measured - Bad science!)";
				break;
			case 1:
				resultString += " (added)";
				break;
			}
			measurementDialog.addMeasurement(resultString);
		}

		measurementDialog.addOkButton();
		measurementDialog.pack();
		measurementDialog.setLocationRelativeTo(null);
		measurementDialog.setVisible(true);
	}

	/**
	 * The inventory id of this action; commands to the server name it as "#" + id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * File name of the icon; the inventory loads it with a "selected_" or "unselected_" prefix.
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * How many of this tool the player holds; at 0 it leaves the inventory.
	 */
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void addVerbCall(VerbCall verbCall) {
		verbCalls.put(verbCall.getId(), verbCall);
	}

	/**
	 * @param id id of the verb call
	 * @return the verb call with this id, or null if the action has none
	 */
	public VerbCall getVerbCall(String id) {
		return verbCalls.get(id);
	}

	/**
	 * The inventory shows the description as the tool's tooltip.
	 */
	public String getToolTipText() {
		return description;
	}
}
