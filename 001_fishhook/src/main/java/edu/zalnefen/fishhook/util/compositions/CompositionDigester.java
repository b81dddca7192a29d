package edu.zalnefen.fishhook.util.compositions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Turns compositions XML into a Vector of Area objects, each holding its RockType entries.
 */
public class CompositionDigester {
	private Digester digester = new Digester();

	public CompositionDigester() {
		this.digester.setValidating(false);
		// Create root object
		this.digester.addObjectCreate("compositions",	Vector.class);
		// Create an Area object for each area element
		this.digester.addObjectCreate("compositions/area", Area.class);
		// store the data from the attributes on the area
		this.digester.addSetProperties("compositions/area");

		// Populate a RockType object
		this.digester.addObjectCreate("compositions/area/rock", RockType.class);
		// Rock attributes become RockType bean properties by matching name.
		this.digester.addSetProperties("compositions/area/rock");
		// Each finished rock is handed to its enclosing Area through addRockType.
		this.digester.addSetNext("compositions/area/rock", "addRockType");

		// only insert the entire area after filling up 
		this.digester.addSetNext("compositions/area", "add");
	}

	public Vector parse(InputStream input) throws IOException, SAXException {
		// The root Vector created for the compositions element is what parse returns.
		return (Vector) digester.parse(input);
	}
}
