package edu.zalnefen.fishhook.util;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j appender that adds each logged message to the end of a text document, for example the
 * one the debug window shows. The document is changed on the event dispatch thread.
 */
public class DocumentAppender extends AppenderSkeleton {

	private Document doc;

	/**
	 * @param layout formats each event; with null the message is added followed by a newline
	 * @param doc the document the messages are added to
	 */
	public DocumentAppender(Layout layout, Document doc) {
		this.layout = layout;
		this.doc = doc;
	}

	protected void append(LoggingEvent event) {
		final String text;
		if (layout == null) {
			text = event.getRenderedMessage() + "\n";
		} else {
			text = layout.format(event);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					doc.insertString(doc.getLength(), text, null);
				} catch (BadLocationException e) {
					LogLog.error("Could not add to the document.", e);
				}
			}
		});
	}

	public boolean requiresLayout() {
		return false;
	}

	public void close() {
		closed = true;
	}
}
