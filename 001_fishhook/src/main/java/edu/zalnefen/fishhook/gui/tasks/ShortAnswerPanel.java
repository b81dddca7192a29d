package edu.zalnefen.fishhook.gui.tasks;

import edu.zalnefen.fishhook.util.task.Answer;
import edu.zalnefen.fishhook.util.task.ShortAnswerQuestion;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A panel for answering the short answer question.
 */
public class ShortAnswerPanel
    extends AnswerPanel {

  private ShortAnswerQuestion question;
  private JTextField answer;
  private boolean finished;

  public ShortAnswerPanel(ShortAnswerQuestion taskQuestion, boolean finished) {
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

    // 35 columns fixes the field's preferred width.
    answer = new JTextField(35);
    answer.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        answerTextField_keyReleased(e);
      }
    });

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    add(new JLabel("Type your answer here: "), gbc);

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx++;
    // if we're done with this task/question, disable the text field
    if (finished) {
      // A read-only field still gets key events, so each release stores the unchanged text again.
      answer.setEditable(false);
    }
    add(answer, gbc);

    //Look for an answer to the question
    Answer myAnswer = question.getAnswer("");
    // Pre-fills any stored answer. Otherwise the field starts empty.
    if (myAnswer != null) {
      answer.setText(question.getAnswer("").toString());
    }
  }

  // The key listener for our text field
  public void answerTextField_keyReleased(KeyEvent e) {
    // Stores the whole text on every key release. Edits that arrive without a key release are not
    // stored.
    question.setAnswer(answer.getText());
  }

}
