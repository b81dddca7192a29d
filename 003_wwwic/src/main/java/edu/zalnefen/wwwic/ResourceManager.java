package edu.zalnefen.wwwic;

import java.net.URL;

/**
 * This class manages resources.  This includes retrieving resources either 
 * from a URL or from the classpath.
 */
public class ResourceManager
{
	/**
	 * This method retrieves resources.  It may be
	 * called by any class.
	 *
	 * @param name name of the resource to retrieve
	 * @return string[] array of strings describing the resource
	 */
	public static String[] getResource(String name) {
		if(name.startsWith("http://"))
		{
			return new String[] { name };
		}
		else
		{
			return new String[]{ ResourceManager.class.getResource(name).toString() };
		}
	}

	/**
	 * Class.getResource returns null when no resource of that name is found.
	 */
	public static URL getResourceAsURL(String name)
	{
		return ResourceManager.class.getResource(name);
	}


}
