/*
 * Sets up Commons Digester rules that map a dictionary document onto a Dictionary holding Entry
 * beans, then parses an input stream with those rules.
 */
package edu.zalnefen.fishhook.gui.dictionary;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class DictionaryDigester
{
	private Digester digester;
	
	public DictionaryDigester()
	{
		digester = new Digester();
		
		digester.setValidating( false );
		
		digester.addObjectCreate( "dictionary", Dictionary.class );
		digester.addObjectCreate( "dictionary/entry", Entry.class );
		// Copies the entry element's id attribute into the Entry id property; term and definition
		// come from the text of child elements.
		digester.addSetProperties( "dictionary/entry", "id", "id" );
		digester.addBeanPropertySetter( "dictionary/entry/term", "term" );
		digester.addBeanPropertySetter( "dictionary/entry/definition", "definition" );
		digester.addSetNext( "dictionary/entry", "addEntry" );
	}
	
	public Dictionary parse( InputStream input )
		throws IOException, SAXException
	{
		return (Dictionary)( digester.parse( input ) );
	}
}
