package edu.zalnefen.fishhook.gui.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class that determines what to do when the close button on the default graph 
 *      selection frame is activated.  In this case, it will close the frame
 *      and dispose of it, as well.
 * 
 */
class CloseButtonListener implements ActionListener {
    /** Allows access to the instance of the graph selection frame. */
    final GraphSelectionFrame frame;
    
    /**
     * 
     * @param defaultFrame the instance of the <code>graphSelectionFrame</code>
     *              that contains the close button.
     */
    CloseButtonListener(final GraphSelectionFrame defaultFrame) {
        // Keeps the frame whose close button triggers this listener. A click hides that frame and
        // then disposes it, which releases its native window resources.
        frame = defaultFrame;
    }

    /**
     * This method determines that will occur when the close graph frame button
     *      is pushed; in this case it will set the graph frame to be invisible
     *      and then dispose of it.
     */
    public void actionPerformed(final ActionEvent e) {
        //hide the frame
        frame.setVisible(false);
        //dispose of the frame.
        frame.dispose();
    }

}
