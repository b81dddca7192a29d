/*
 * Holds a rock type name and its icon file name for one pebble of a sample.
 */
package edu.zalnefen.fishhook.util.compositions;

public class Pebble {
	String name;
	String iconName;
	
	public Pebble(String name, String iconName){
		this.name = name;
		this.iconName = iconName;
	}
	
	public String getIconName() {
		return iconName;
	}

	public String getName() {
		return name;
	}

}
