package edu.zalnefen.wwwic.aqua_survivor;

import java.net.URL;

/**
 * ResourceManager manages the location of resources
 * 
 */
public class ResourceManager {

	public static String[] getResource(String resource){
		// remote resources are returned as they are
		if(resource.startsWith("http://"))
		{
			return new String[]{resource};
		}
		// Paths without a leading slash resolve against this class's package, not the caller's.
		URL url = ResourceManager.class.getResource(resource);
		return new String[]{url.toString()};
	}
	public static URL getResourceAsURL(String resource){
		return ResourceManager.class.getResource(resource);
	}
}
