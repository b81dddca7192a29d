package edu.zalnefen.fishhook.gui.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * The <code>DebugTextPanel</code> class controls the window that displays
 * debugging text.
 *
 */
public class DebugTextPanel extends JPanel {
    
    private JTextArea output;
    Document doc;
	
    /** Creates a new instance of DebugTextPanel 
     * 
     */
    public DebugTextPanel(Document doc) {
        // BorderLayout puts the header at the top and lets the output fill the rest of the panel.
        super(new BorderLayout());
        this.doc = doc;
        init();
    }
    
    /**
     * Initializes the UI elements of the debug panel.
     */
    private void init(){
        // The header label
        JLabel debugHeader = new JLabel(" -=- Debugging Output -=- ");
        add(debugHeader, BorderLayout.NORTH);
        debugHeader.setBounds(0, 380, 150, 20);
        debugHeader.setFont(new Font("Arial", Font.PLAIN, 10));
        
        // Text area for debug output
        output = new JTextArea(doc);
        // The panel is read-only; text comes only from whatever writes to the shared document.
        output.setEditable(false);

        // A scroll pane for the text output area
        JScrollPane outputScrollPane = new JScrollPane(output,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        TextAreaUpdater textUpdater = new TextAreaUpdater(output);
        // The updater is registered on the shared document, so it hears every insert or removal,
        // whatever made it.
        doc.addDocumentListener(textUpdater);
        
        // Enable mouse wheel scrolling
        outputScrollPane.setWheelScrollingEnabled(true);
        add(outputScrollPane, BorderLayout.CENTER);
        outputScrollPane.setBounds(0, 400, this.getWidth(), 120);
        
        // Set the preferred size of the panel
        this.setPreferredSize(new Dimension(400, 200));
    }
}
