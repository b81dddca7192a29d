package edu.zalnefen.fishhook.util.outcrop;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;

/** The OutcropData class contains all of the data from all instruments on an outcrop.
 *  */
public class OutcropData extends Observable {
	/**
	 * One measurement per key; addResult with an existing key replaces the old value. Hashtable
	 * gives keys in no fixed order.
	 */
	Hashtable<String, Measurement> data = new Hashtable<String, Measurement>();
	String name;

	public void setName(String name) {
		this.name = name;		
	}

	public String getName() {
		return name;
	}
	
	/** Stores a measurement in this outcrop and notifies the observers of the update.
	 * @param name key of the measurement
	 * @param measurement measurement to add to the outcrop
	 */
	public void addResult(String name, Measurement measurement) {				
		data.put(name, measurement);		
		// setChanged is required, or notifyObservers does nothing. Observers are notified on every
		// add, including replacements.
		setChanged();
		notifyObservers();
	}	
	
	/** Returns an enumeration of keys which can be used to get results for this outcrop
	 */
	public Enumeration<String> getKeys() {
		return data.keys();
	}

	public Measurement getMeasurement(String key) {		
		return data.get(key);
	}
}
