package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.wwwic.calculator.CalculatorPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Action that opens a calculator window. The frame is built once and reused on later executes.
 */
public class Calculator extends Action
{
  JFrame calculatorFrame;
  CalculatorPanel calcPanel;

  public Calculator()
  {
    super();
  }

  public void execute()
  {
    // All Swing work runs on the event dispatch thread. calculatorFrame is only created and read
    // inside these Runnables and deselect.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // Lazy creation: the calculator keeps its current value between executions because the
        // same panel is shown again.
        if (calculatorFrame == null)
        {
          // create the frame holding the calculator
          calculatorFrame = new JFrame();
          // create new copy of the CalculatorPanel
          calcPanel = new CalculatorPanel();
          // create a new Menu Bar for the top of the Frame
          JMenuBar menuBar = new JMenuBar();
          // create a new JMenu for the Menu Bar
          JMenu editMenu = new JMenu("Edit");
          // add the edit menu to the menu bar
          menuBar.add(editMenu);
          // create a menu item for the edit menu
          JMenuItem copyItem = new JMenuItem("Copy");
          // add the menu item to the edit menu
          editMenu.add(copyItem);
          // add an action listener for the menu item
          copyItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
              copyMenuItem_actionPerformed();
            }
          });
          // add the menu bar to the Frame
          calculatorFrame.setJMenuBar(menuBar);
          // add the CalculatorPanel to the Frame
          calculatorFrame.add(calcPanel);
          // set the title of the Frame
          calculatorFrame.setTitle("Calculator");
          // Set before pack() so that pack sizes the frame to 240x240; setResizable(false) then
          // keeps that size.
          calculatorFrame.setPreferredSize(new Dimension(240, 240));
          // resize the frame
          calculatorFrame.pack();
          // make it so the frame can't be resized
          calculatorFrame.setResizable(false);
          // add a new calculatorWindowAdapter to handle window events
          calculatorFrame.addWindowListener(new calculatorWindowAdapter(calculatorFrame));
          // set the location of the Calculator on the screen to the center
          calculatorFrame.setLocationRelativeTo(null);
        }

        // set the Calculator Frame to visible
        calculatorFrame.setVisible(true);
        // bring the Calculator Frame to the "top"
        calculatorFrame.toFront();
        // get the state of the Frame
        int state = calculatorFrame.getExtendedState();
        // clear the iconified bit
        state &= ~Frame.ICONIFIED;
        // set the frames state back to getting focus and coming out of any minimized state
        calculatorFrame.setExtendedState(state);
      }
    });
  }

  /**
   * Only hides the frame, so the next execute shows the same calculator without rebuilding it.
   */
  public void deselect()
  {
    // set the calculator to Not visible
    calculatorFrame.setVisible(false);
  }

  /**
   *  Copies the Current Value from the Calculator
   */
  protected void copyMenuItem_actionPerformed()
  {
    // Each JTextField in the panel is copied in turn, so when there are several, the last one ends
    // up on the clipboard.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        String currentValue = "";     // the value that the text field currently has
        //get the content from the text field and copy it to clip board
        for (int i = 0; i < calcPanel.getComponentCount(); i++)
        {
          // if component is an instanace of JTextField then set
          // the string to the text in the textfield
          if (calcPanel.getComponent(i) instanceof JTextField)
          {
            // get the system clipboard
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            // get the text from the JTextField
            currentValue = ((JTextField) calcPanel.getComponent(i)).getText();
            // create new string selection with current value of the displayfield
            StringSelection value = new StringSelection(currentValue);
            // set the contents of the clipboard equal to the value of the displayfield
            cb.setContents(value, value);
          }
        }
      }
    });
  }
}
