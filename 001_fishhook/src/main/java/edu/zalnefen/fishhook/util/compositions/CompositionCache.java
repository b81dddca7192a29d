/*
 * Loads the composition areas from an XML resource once, through a shared instance created on
 * first request, and on construction seeds the shared pebble sample from one area picked at
 * random. Read or parse failures are printed and leave the list as the empty Vector it started as.
 */
package edu.zalnefen.fishhook.util.compositions;

import edu.zalnefen.fishhook.ResourceManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.SAXException;

public class CompositionCache {
	private Vector compositions = new Vector();
	private CompositionDigester digester = new CompositionDigester();
	
	private static CompositionCache instance;

	public CompositionCache() {
		String fileName = "resources/XML/composition/compositions.xml";
		try {
			this.compositions = this.digester.parse(
					ResourceManager.getResourceAsURL(fileName).openStream());
		} catch (IOException e) {
			System.out.println("Unable to open: "+ fileName);
			e.printStackTrace();
		} catch (SAXException e) {
			System.out.println("Error processing: "+ fileName);
			e.printStackTrace();
		}
		// Math.random() is below 1, so the index stays within 0 to size-1; with 3 areas it is 0, 1
		// or 2.
		PebbleSample.getInstance().buildSampleBasedOnComposition(
				(Area)this.compositions.get(
						(int)(Math.random()*this.compositions.size())));
	}

	public static synchronized CompositionCache getInstance() {
		if (instance == null)
			instance = new CompositionCache();
		return instance;
	}

	public Iterator getCompositionsIterator() {
		return this.compositions.iterator();
	}	
}
