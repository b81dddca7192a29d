package edu.zalnefen.fishhook.gui.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the draw button to the frame that houses this listener.
 *      
 */
class DrawButtonListener implements ActionListener {

    /**
     * A variable that allows access to the GraphSelectionFrame instance that
     *      houses this listener.
     */
    final GraphSelectionFrame frame;

    /**
     * This constructor provides a link to to the instance of the 
     *      GraphSelectionFrame that houses this listener.
     * @param defaultFrame the frame that houses this object.
     */
    DrawButtonListener(final GraphSelectionFrame defaultFrame) {
        // Keeps the frame that holds the draw button.
        frame = defaultFrame;
    }
    
    /**
     * Delegates to the <code>drawButton_actionPerformed</code>
     *      method within the frame that houses this listener.
     */
    public void actionPerformed(final ActionEvent e) {
        // This listener has no state of its own. The event is passed unchanged to the frame's
        // drawButton_actionPerformed.
        frame.drawButton_actionPerformed(e);
    }
}
