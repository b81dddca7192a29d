package edu.zalnefen.fishhook.util.action;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Hides the calculator window when it is closed instead of disposing it
 * 
 *
 */

class calculatorWindowAdapter extends WindowAdapter
{
  
  JFrame frame;

  public calculatorWindowAdapter(JFrame thisFrame)
  {
    frame = thisFrame;
  }
  
  @Override
  public void windowClosing(WindowEvent arg0)
  {
    // The frame is only hidden, so it keeps its contents for the next time it is shown.
    frame.setVisible(false);
  }
}
