package edu.zalnefen.fishhook.util.outcrop;

/**
 * The Measurement class is used by the outcrops, instruments, and the table to store the results of a test.
 * It contains the amount measured, the units for the measurement, and whether the data has been added to the table or not.
 */
public class Measurement {
	
	/**
	 * Holds a Double or an Integer, depending on the type of value the result carried.
	 */
	private Number amount;
	private String units;
	private String testName;
	/**
	 * Starts at 0 (not in table) until setInTable records what addOutcropToTable returned.
	 */
	private int inTable = 0;
	
	

	public Number getAmount() {
		return amount;
	}

	public void setAmount(Number amount) {
		this.amount = amount;
	}
	
	/** Creates a measurement that has the specified amount in the specified units.
	 * @param amount amount measured
	 * @param units units of the measurement
	 */
	public Measurement(Number amount, String units) {
		this.amount = amount;
		this.units = units;
	}

	/**
	 * Returns the units of this measurement.
	 * @return units for this measurement
	 */
	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/** Returns the test name for this measurement.
	 * @return name of this test
	 */
	public String getTestName() {
		return testName;
	}
	
	/** Sets the test name for this measurement.
	 * @param testName name of this test
	 */
	public void setTestName(String testName) {
		this.testName = testName;
	}

	/** Sets whether this data has been added to the table.
	 * @param inTable int describing whether this data has been added to the table.
	 * <ul><li>0 - not in table</li><li>1 - in table</li><li>-1 - no table was found</li></ul>
	 */
	public void setInTable(int inTable) {
		this.inTable = inTable;
	}

	/** Gets whether this data has been added to the table.
	 * @return int describing whether this data has been added to the table.
	 * <ul><li>0 - not in table</li><li>1 - in table</li><li>-1 - no table was found</li></ul>
	 */
	public int isInTable() {
		return inTable;
	}	
}
