package edu.zalnefen.fishhook.util.outcrop;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/** The OutcropDigester is used to read the vector of the outcrop locations. */
public class OutcropDigester {
	
	private Digester digester = new Digester();
	
	/**
	 * Root <outcrops> becomes a Vector. Each <outcrop> becomes an OutcropLocation with attributes
	 * copied to matching properties, then passed to Vector.add.
	 */
	public OutcropDigester() {
		// Validation is off, so the file needs no DTD or schema.
		digester.setValidating(false);
		digester.addObjectCreate("outcrops", Vector.class);
		digester.addObjectCreate("outcrops/outcrop", OutcropLocation.class);
		digester.addSetProperties("outcrops/outcrop");
		digester.addSetNext("outcrops/outcrop", "add");
	}
	
	/** Reads in all outcrop locations.
	 * @param input InputStream for the outcrop locations file
	 * @return Vector of OutcropLocation objects
	 * @throws IOException error if unable to read file
	 * @throws SAXException error if unable to process file
	 */
	public Vector parse(InputStream input) throws IOException, SAXException {
		return (Vector)digester.parse(input);
	}
}
