/*
 * Appends the page behind an activated link to the conversation pane that raised the event. When
 * both body tags are found, only the text between them is kept and shown as a red paragraph;
 * otherwise the whole page is appended.
 */
package edu.zalnefen.fishhook.gui.definition;

import java.io.InputStream;
import java.io.StringWriter;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ConversationHyperlinkListener implements HyperlinkListener
{
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
		// The source must be a DefinitionEditorPane, and the cast runs before the event type is
		// checked, so this holds for every event the listener receives.
		DefinitionEditorPane pane = (DefinitionEditorPane)e.getSource();
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
		{
		    try
		    {
				StringWriter writer = new StringWriter();
				InputStream is = e.getURL().openStream();
				// Reads the stream one byte at a time until read returns -1 at end of stream.
				for (int b = is.read(); b != -1; b = is.read())
				{
				    writer.write(b);
				}
				String doc = writer.toString();
				int beginning = doc.indexOf("<body>")+7;
				int end = doc.indexOf("</body>");
				String pageToAdd = "";
							
				if((beginning != -1) && (end != -1)){
				    pageToAdd += doc.substring(beginning,end);
				    pageToAdd = "<p style='color:red'>" + pageToAdd + "</p>";
				}
				else{
				    pageToAdd = doc;
				}
				pane.addText(pageToAdd);
		    }
		    catch (Throwable t) {t.printStackTrace();}
		}
    }
}
