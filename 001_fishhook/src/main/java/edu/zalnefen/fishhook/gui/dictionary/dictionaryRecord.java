/*
 * Holds one dictionary entry's numeric id, term and definition text.
 */
package edu.zalnefen.fishhook.gui.dictionary;

import java.awt.Component;

class dictionaryRecord extends Component
{
	int entryID;
	String term;
	String defn;
		
	dictionaryRecord( int id, String name, String text )
	{
		this.entryID = id;
		this.term = name;
		this.defn = text;
	}
	
	/**
	 * Returning the term makes list displays and the panel's prefix search work on the term.
	 */
	public String toString()
	{
		return term;
	}
	
	public int getID()
	{
		return entryID;
	}
	
	public String getTerm()
	{
		return term;
	}
	
	public String getDefinition()
	{
		return defn;
	}
}
