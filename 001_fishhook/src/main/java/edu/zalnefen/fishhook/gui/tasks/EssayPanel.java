package edu.zalnefen.fishhook.gui.tasks;

import edu.zalnefen.fishhook.util.task.Answer;
import edu.zalnefen.fishhook.util.task.EssayQuestion;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A panel for answering an essay question.
 */
public class EssayPanel
    extends AnswerPanel
    implements KeyListener {

  private EssayQuestion question;
  private JTextArea essayAnswer;
  private JScrollPane essayAnswerScroll;
  private boolean finished;

  public EssayPanel(EssayQuestion taskQuestion, boolean finished) {
    try {
      this.finished = finished;
      question = taskQuestion;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit()
      throws Exception {

    // This placeholder must stay identical to the string compared in the mouse handler and set
    // again when no answer is stored. The area is cleared only on an exact match.
    essayAnswer = new JTextArea("Type your answer here...");
    essayAnswer.addKeyListener(this);
    essayAnswer.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // If we haven't started typing, clear the text area
        if (essayAnswer.getText().equals("Type your answer here...")) {
          essayAnswer.setText("");
        }
      }
    });

    essayAnswerScroll =
        new JScrollPane(essayAnswer,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    essayAnswerScroll.setPreferredSize(new Dimension(350, 80));

    setLayout(new GridLayout(1, 1));
    // if we're done with this task/question, disable the text area
    if (finished) {
      // A read-only area still receives key events, so keyReleased stores the unchanged text
      // again.
      essayAnswer.setEditable(false);
    }
    add(essayAnswerScroll);

    // If this question already has an answer, show it
    Answer answer = question.getAnswer("");
    if (answer != null) {
      essayAnswer.setText(question.getAnswer("").toString());
    }
    else {
      essayAnswer.setText("Type your answer here...");
    }
  }

  // Key listener methods; only key releases store the answer
  public void keyTyped(KeyEvent e) {
    // not needed
  }

  public void keyPressed(KeyEvent e) {
    // not needed
  }

  /**
   * Stores the full text on every key release. Changes that arrive without a key release are not
   * stored.
   */
  public void keyReleased(KeyEvent e) {
    question.setAnswer(essayAnswer.getText());
  }
}
