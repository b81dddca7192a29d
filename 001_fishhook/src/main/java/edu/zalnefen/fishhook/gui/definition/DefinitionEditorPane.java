package edu.zalnefen.fishhook.gui.definition;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;

public class DefinitionEditorPane extends JEditorPane
{
    private HyperlinkListener linkListener;

    /**
     * Class constructor
     *
     * @param hll the hyperlink listener to put on the editor pane
     */
    public DefinitionEditorPane(HyperlinkListener hll)
    {
	// The empty paragraph with id 'end' is the anchor that addText inserts before. Every document
	// shown here must contain it.
	super("text/html", "<p id='end'></p>");
	this.linkListener = hll;
	this.setEditable(false);

//NOTE: There can only be one hyperlink listener per editor pane
// If more that one hyperlink listener is add, multiple events
// will occur
	this.addHyperlinkListener(linkListener);
    }

    public void setText(String text)
    {
	setDocument(this.getEditorKit().createDefaultDocument());
	// The fresh document has no anchor, so it is restored here before the text is added.
	super.setText("<p id='end'></p>");
	addText(text);
    }

    public void addText(String newText)
    {
	HTMLDocument doc = (HTMLDocument)getDocument();
	Element end = doc.getElement("end");
	try
	{
	    doc.insertBeforeStart(end, newText);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	setDocument(doc);
	// Moving the caret to the end scrolls to the newest text.
	setCaretPosition(doc.getLength());
    }
}
