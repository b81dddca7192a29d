package edu.zalnefen.fishhook.gui.dictionary;

/**
 * One entry of the dictionary file: its id, the term and the term's definition. DictionaryDigester
 * fills it and DictionaryCache turns it into a dictionaryRecord.
 */
public class Entry
{
	private String id;
	private String term;
	private String definition;
	
	public String getId()
	{
		return id;
	}
	
	public void setId( String id )
	{
		this.id = id;
	}
	
	public String getTerm()
	{
		return term;
	}
	
	public void setTerm( String term )
	{
		this.term = term;
	}
	
	public String getDefinition()
	{
		return definition;
	}
	
	public void setDefinition( String definition )
	{
		this.definition = definition;
	}
	
	public String toString()
	{
		return id + ": " + term + " - " + definition;
	}
}
