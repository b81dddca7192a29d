package edu.zalnefen.fishhook.util.compositions;

/**
 * A rock found in an area: its name, its share of the area's pebbles in percent and the standard
 * deviation of that share. The rock element's attributes name, amount and standardDeviation set
 * these properties.
 */
public class RockType {
	String name;
	double amount;
	double standardDeviation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getStandardDeviation() {
		return standardDeviation;
	}

	public void setStandardDeviation(double standardDeviation) {
		this.standardDeviation = standardDeviation;
	}
}
