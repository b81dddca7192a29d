/*
 * Collects dictionary entries in insertion order, filled through addEntry by the XML digester, and
 * prints them one per line under a header.
 */
package edu.zalnefen.fishhook.gui.dictionary;

import java.util.Vector;

public class Dictionary
{
	private Vector<Entry> entry;
	
	/** 
	 * CONSTRUCTOR
	 */
	public Dictionary()
	{
		entry = new Vector<Entry>();
	}
	
	public void addEntry(Entry anEntry)
	{
		entry.addElement( anEntry );
	}
	
	public String toString()
	{
		String newline = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();
		
		buf.append("--- Dictionary ---").append( newline );
		for ( int i=0; i < entry.size(); i++ )
		{
			buf.append( entry.elementAt( i ) ).append( newline );
		}
		return buf.toString();
	}


	/**
	 * Returns the backing vector itself, so changes made through it change this dictionary.
	 */
	public Vector<Entry> getDictionaryVector()
	{
		return entry;
	}
}
