package edu.zalnefen.fishhook.util.compositions;

import java.util.Vector;

/**
 * One area of the world and the rock types its pebbles are made of, read from the compositions
 * file by CompositionDigester.
 */
public class Area {
	String name;
	Vector<RockType> rockTypes = new Vector<RockType>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Called by the digester once per rock element, so rock types keep the order of the file.
	 */
	public void addRockType(RockType rockType) {
		rockTypes.add(rockType);
	}

	public Vector<RockType> getRockTypes() {
		return rockTypes;
	}
}
