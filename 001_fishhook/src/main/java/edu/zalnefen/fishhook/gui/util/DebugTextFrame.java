package edu.zalnefen.fishhook.gui.util;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

/**
 * This class presents a window that will display debugging text sent 
 * over the Markup stream
 * 
 */
public class DebugTextFrame extends JFrame {
    Document doc;
    
    /** Creates a new instance of DebugTextFrame 
     */
    public DebugTextFrame(Document doc) {
        // The frame is only hidden when closed, so it can be shown again later with the same
        // document.
        super("Debug Text Window");
        
        // When the frame is closed, hide it
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        this.doc = doc;
        init();
    }
        
    /** 
     * Initializes the contents of the frame. 
     */
    private void init() {
        // The panel shares this document, so text added to it elsewhere appears in the window.
        DebugTextPanel debugPanel = new DebugTextPanel(doc);
        getContentPane().add(new JScrollPane(debugPanel));
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setVisible(true);
        pack();
    }
}
