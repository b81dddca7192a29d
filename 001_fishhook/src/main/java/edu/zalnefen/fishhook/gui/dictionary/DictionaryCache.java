/*
 * Loads the dictionary XML once through DictionaryDigester into a lazily created shared instance,
 * turning each parsed entry into a record with a numeric id. Lookups scan those records and format
 * the matching term and definition as an HTML paragraph.
 */
package edu.zalnefen.fishhook.gui.dictionary;

import edu.zalnefen.fishhook.ResourceManager;

import java.io.IOException;
import java.util.Vector;

import org.xml.sax.SAXException;

public class DictionaryCache
{
	private Vector<dictionaryRecord> dictionaryVector;
	private static DictionaryCache instance;
	
	private DictionaryCache( )
	{
		dictionaryVector = new Vector<dictionaryRecord>();
		init();
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot each build a cache and parse the file
	 * twice.
	 */
	public static synchronized DictionaryCache getInstance( )
	{
		if ( instance == null )
		{
			instance = new DictionaryCache( );
		}
		return instance;
	}

	private void init()
	{
		DictionaryDigester digester = new DictionaryDigester();
		
		String fileName = "resources/XML/dictionary/dictionary.xml";
		
		try
		{
			// A failed open or parse is printed and swallowed, which leaves the cache empty
			// instead of failing construction.
			Dictionary dict = digester.parse( ResourceManager.getResourceAsURL(fileName).openStream() );
			
			Vector dictVec = dict.getDictionaryVector();
			
			Entry currentEntry = null;
			//dictionaryVector loading
			for ( int i=0; i < dictVec.size(); i++ )
			{
				currentEntry = (Entry)dictVec.elementAt( i );
				// Integer.parseInt throws NumberFormatException, which is not caught here, when an
				// entry id is null or not numeric.
				dictionaryVector.addElement( new dictionaryRecord( Integer.parseInt(currentEntry.getId()),
																   currentEntry.getTerm(),
																   currentEntry.getDefinition() ) );
			}
		}
		catch ( IOException e )
		{
			System.out.println("Unable to open: " + fileName);
			e.printStackTrace();
		}
		catch ( SAXException e )
		{
			System.out.println("Error processing: " + fileName);
			e.printStackTrace();
		}
	}

	public String toString()
	{
		String newline = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();
		
		buf.append("--- Dictionary ---").append( newline );
		for ( int i=0; i < dictionaryVector.size(); i++ )
		{
			buf.append( dictionaryVector.elementAt( i ) ).append( newline );
		}
		return buf.toString();
	}

	public Vector<dictionaryRecord> getDictionaryVector( )
	{
		return dictionaryVector;
	}
	
	/**
	 * Linear search that stops at the first record with this id, so with duplicate ids the earlier
	 * record wins; an unknown id yields the no-entry paragraph.
	 */
	public String getDictionaryDefn( final int recordId )
	{
		String dictionaryEntry = "<p>No entry found</p>";
		for( dictionaryRecord record : dictionaryVector )
		{
			if( record.getID() == recordId )
			{
				dictionaryEntry = "<p><b>" + record.getTerm() + "</b>&nbsp;" 
								  + record.getDefinition() + "</p>";
				break;
			}
		}
		return dictionaryEntry;
	}
}
