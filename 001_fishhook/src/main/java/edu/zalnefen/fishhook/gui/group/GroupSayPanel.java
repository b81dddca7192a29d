/*
 * Opens a separate chat window for one group. Lines the user types are echoed locally, stored in a
 * recent-line history and sent as "group say" commands through the parent tab's controller, while
 * incoming text is appended with addString. While the window is minimised, a one-second timer
 * alternates the title with "New Message!" once text arrives, and restoring the window stops the
 * timer. The Up and Down keys step through the history, starting from the newest entry.
 */
package edu.zalnefen.fishhook.gui.group;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

public class GroupSayPanel extends JFrame {

  private GroupTab m_parent;
	 
  protected JTextArea m_text_area = new JTextArea();
  private JScrollPane m_text_view = new JScrollPane(m_text_area,
	  ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
	  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  private JTextField m_text_field = new JTextField();
  
  GroupSayPanel(GroupTab parent) {
    super();
    
	m_parent = parent;
	try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception {
    this.setTitle("Text Window");
    this.getContentPane().setLayout(new BorderLayout());
    
    // oldTitle is saved when the window is minimised and restored when it is brought back.
    // Minimising clears changed, and the timer only flips the title after addString sets it again,
    // so only messages that arrive while minimised start the flashing.
    this.addWindowListener(new WindowAdapter() {
      String oldTitle;
      Timer t = new Timer(1000, new ActionListener() {
        private boolean flashOn;
        public void actionPerformed(ActionEvent e) {
          // flashOn starts false, so after a new message the first tick writes oldTitle and the
          // next writes "New Message!", switching once per second.
          if (changed) {
            if (flashOn) {
              setTitle("New Message!");
              flashOn = false;
            } else {
              setTitle(oldTitle);
              flashOn = true;
            }
          }
        }
      });
      public void windowIconified(WindowEvent e) {
        oldTitle = getTitle();
        changed = false;
        t.start();
      }
      public void windowDeiconified(WindowEvent e) {
        changed = false;
        setTitle(oldTitle);
        t.stop();
      }
      public void windowClosed(WindowEvent e) {
        setVisible(false);
      }
    });

    m_text_area.setBackground(Color.lightGray);
    m_text_area.setFont(new Font("Monospaced", Font.PLAIN, 11));
    m_text_area.setEditable(false);
    m_text_area.setLineWrap(true);
    m_text_area.setWrapStyleWord(true);
    this.getContentPane().add(m_text_view, BorderLayout.CENTER);
    this.getContentPane().add(m_text_field, BorderLayout.SOUTH);
    m_text_field.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_UP) {
          // Index 0 is the newest entry. Up moves to older entries and stops at the oldest one;
          // with an empty history the index clamps to -1 and the field is left unchanged.
          m_currentIndex ++;
          if (m_currentIndex >= m_commandHist.size())
                m_currentIndex = m_commandHist.size() - 1;
              if (m_currentIndex >= 0) {
                m_text_field.setText((String)m_commandHist.elementAt(m_currentIndex));
              }
        } else if (event.getKeyCode() == KeyEvent.VK_DOWN) {
          // Stepping below index 0 sets the index to -1 and clears the field, giving a fresh empty
          // line.
          m_currentIndex --;
          if (m_currentIndex < 0) {
                m_currentIndex = -1;
                m_text_field.setText("");
              }
              if (m_currentIndex >= 0) {
                m_text_field.setText((String)m_commandHist.elementAt(m_currentIndex));
              }
        }
      }
      public void keyTyped(KeyEvent event) {
        if (event.getKeyChar() == '\n') {
          addClientString(m_text_field.getText() + "\n", Color.blue);
          // New lines are inserted at the front, and the loop drops the oldest until fewer than
          // 100 remain. For example, the 100th insert makes the size 100, which is trimmed to 99.
          m_commandHist.insertElementAt(m_text_field.getText(), 0);
              while (m_commandHist.size() >= 100) {
                m_commandHist.removeElementAt(m_commandHist.size() - 1);
              }
          // Resetting the index to -1 makes the next Up show index 0, the line just sent.
          m_currentIndex = -1;
          sendText(m_text_field.getText());
          m_text_field.setText("");
        }
      }
    });

    // Intro text
    addString("Use this window to chat with fellow group members. Click on the white box at the bottom " +
	          "of the window and type in your message. Once you hit Enter, the message will be sent to " +
			  "the whole group!", null); 
    addString("--------------------------------------------------------", null);
  }

  public String getTextField() {
    return m_text_field.getText();
  }

  private boolean changed = false;  // used for flashing of the title

  public void setVisible(boolean value) {
    if (value) {
      // Showing the window moves focus to the input field and scrolls to the newest text.
      m_text_field.requestFocus();
      m_text_view.getVerticalScrollBar().setValue(m_text_view.getVerticalScrollBar().getMaximum());
    }
    super.setVisible(value);
  }

  public void sendText(String text) {
    m_parent.getGroup().getController().sendText("group say " + m_parent.getGroupObjectNumber() + " " + text);
  }
  
  public void addClientString(String text, Color color) {
    m_text_area.append("You: " + text);
    // Moving the caret to the end keeps the latest text in view.
    m_text_area.setCaretPosition(m_text_area.getText().length());
  }

  public void addString(String text, Color color) {
    changed = true;
    m_text_area.append(text + "\n");
    m_text_area.setCaretPosition(m_text_area.getText().length());
  }
  
  /**
   * A value of -1 means no history entry is selected.
   */
  private int m_currentIndex = -1;
    private Vector m_commandHist = new Vector(30);

}
