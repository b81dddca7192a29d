package edu.zalnefen.wwwic.conversations.results;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class ResultsDigester {

    private Digester digester = new Digester();
    private Vector results;

	public ResultsDigester(){
		digester.setValidating(false);

		// Do not resolve external entities in parsed documents
		try {
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser does not support these features; continue with its defaults
		}

		// Push a vector onto the stack
		digester.addObjectCreate( "results", Vector.class );

		// Create Result objects
		digester.addObjectCreate( "results/result", Result.class );
		// Copies matching attributes into the setters, e.g. fromChoice="3" toResponse="7" gives
		// ints 3 and 7.
		digester.addSetProperties( "results/result" );
		// When each result element ends, passes the Result to the enclosing Vector's add, keeping
		// document order.
		digester.addSetNext( "results/result", "add" );
	}

	public Vector parse(InputStream input) throws IOException, SAXException{
		// Digester returns the root object, the Vector created for the results element.
		results = (Vector)digester.parse(input);
		return results;
	}

	/**
	 * Null until parse has completed.
	 */
	public Vector getResults(){
		return results;
	}
}
