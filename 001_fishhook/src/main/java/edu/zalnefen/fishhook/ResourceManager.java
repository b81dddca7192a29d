/*
 * Turns a path into a one-element array holding its location. Web addresses pass through
 * unchanged; other paths resolve through this class's classpath.
 */
package edu.zalnefen.fishhook;

import java.net.URL;

public class ResourceManager {
	public static String[] getResource ( String aPath )	{
		if ( aPath.startsWith("http://") || aPath.startsWith("https://") ) {
			return new String[]{ aPath };
		}
		else {
			// An unfound path makes getResource return null, so toString throws
			// NullPointerException.
			return new String[]{ ResourceManager.class.getResource(aPath).toString() };
		}
	}

	public static URL getResourceAsURL ( String aPath )	{
		return ResourceManager.class.getResource(aPath);
	}
}
