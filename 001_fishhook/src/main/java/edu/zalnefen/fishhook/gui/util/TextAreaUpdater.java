package edu.zalnefen.fishhook.gui.util;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Simple implementation of the document listener.  Keeps a JTextArea at the bottom
 * of it's text area.
 *
 */
public class TextAreaUpdater implements DocumentListener {
   private JTextArea text;
   public TextAreaUpdater(JTextArea text) {
      this.text = text;
   }
   
   /**
    * Moving the caret to the end of each insert keeps the newest text in view. Removals and
    * attribute changes leave the caret alone.
    */
   public void insertUpdate(DocumentEvent evt) {
      text.setCaretPosition(evt.getOffset()+evt.getLength());
   }
   
   public void removeUpdate(DocumentEvent ignored) { }
   public void changedUpdate(DocumentEvent ignored) { }

}
