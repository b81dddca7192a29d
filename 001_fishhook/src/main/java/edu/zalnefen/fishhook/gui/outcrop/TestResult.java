/*
 * Pairs a measured value with its units and test name for display; toString gives list text such
 * as "depth: 3.5 m", and equals treats matching results as duplicates.
 */
package edu.zalnefen.fishhook.gui.outcrop;

class TestResult {

	Number value;
	String units;
	String testName;

	public TestResult(Number value, String units, String testName) {
		super();
		this.value = value;
		this.units = units;
		this.testName = testName;
	}

	public Number getValue() {
		return value;
	}

	public String getUnits() {
		return units;
	}

	public String getTestName() {
		return testName;
	}

	public String toString() {
		return testName + ": " + value + " " + units;
	}

	public boolean equals( Object other ) {
		if ( other instanceof TestResult ) {
			TestResult thisResult = (TestResult) other;
			// Number.equals also compares type, so Integer 3 and Double 3.0 count as different.
			if (thisResult.getValue().equals(this.getValue())
					&& thisResult.getUnits().equals(this.getUnits())
					&& thisResult.getTestName().equals(this.getTestName())) {
				return true;
			}
		}
		return false;
	}
}
