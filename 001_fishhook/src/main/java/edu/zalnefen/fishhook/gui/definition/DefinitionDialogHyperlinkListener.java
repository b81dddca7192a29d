/*
 * Opens a modal Definition dialog for an activated link whose description is a numeric dictionary
 * id, looking the HTML up in DictionaryCache. When both body tags are found, only the body is
 * shown, wrapped in a paragraph. The dialog's pane gets a new listener of this same class, so
 * links inside a definition open further dialogs.
 */
package edu.zalnefen.fishhook.gui.definition;

import edu.zalnefen.fishhook.gui.dictionary.DictionaryCache;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DefinitionDialogHyperlinkListener implements HyperlinkListener
{

    public DefinitionDialogHyperlinkListener()
    {
    }

    public void hyperlinkUpdate(HyperlinkEvent e)
    {
		

		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
		    try
		    {
				
				// A description that is not an integer throws NumberFormatException, which the
				// catch below prints, so no dialog appears.
				String doc = DictionaryCache.getInstance().getDictionaryDefn(Integer.parseInt(e.getDescription()));
				
				int beginning = doc.indexOf("<body>")+7;
				int end = doc.indexOf("</body>");
				String pageToAdd = "";
			
				if((beginning != -1) && (end != -1)){
				    pageToAdd += doc.substring(beginning,end);
				    pageToAdd = "<p>" + pageToAdd + "</p>";
				}
				else{
				    pageToAdd = doc;
				}
				// The nested listener is what lets a definition's own links open their definitions
				// in turn.
				JEditorPane editorPane = new DefinitionEditorPane(new DefinitionDialogHyperlinkListener());
				JScrollPane editorScroll = new JScrollPane(editorPane,
					    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				editorPane.setText(pageToAdd);
				editorPane.setEditable(false);
				// DefinitionEditorPane.setText leaves the caret at the end, so this moves it back
				// to show the definition from the top.
				editorPane.setCaretPosition(0);
				editorPane.setPreferredSize(new Dimension(350, 150));
				JOptionPane.showMessageDialog(null, editorScroll,
					"Definition", JOptionPane.INFORMATION_MESSAGE);
            }
            catch (Throwable t) {t.printStackTrace();}
		}  
    }
}
