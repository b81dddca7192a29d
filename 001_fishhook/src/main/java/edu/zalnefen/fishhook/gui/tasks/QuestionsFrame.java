package edu.zalnefen.fishhook.gui.tasks;

import edu.zalnefen.fishhook.util.task.EssayQuestion;
import edu.zalnefen.fishhook.util.task.MultipleChoiceQuestion;
import edu.zalnefen.fishhook.util.task.Question;
import edu.zalnefen.fishhook.util.task.ShortAnswerQuestion;
import edu.zalnefen.fishhook.util.task.Task;
import edu.zalnefen.fishhook.util.task.TaskCache;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An always-on-top window for responding to questions for a Task.
 */
public class QuestionsFrame
    extends JFrame {

  private JPanel panel1 = new JPanel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * The HTML content type means question text is rendered as HTML.
   */
  private JEditorPane questionArea = new JEditorPane("text/html","");
  private JScrollPane questionScroll = new JScrollPane(questionArea);
  private Task task;
  /**
   * An empty placeholder holds row 1 until updateContents swaps in a real answer panel.
   * Replacement panels do not get its 530 x 270 preferred size.
   */
  private AnswerPanel answerPanel = new AnswerPanel();
  int currentQuestion;
  JButton prevButton, nextSendButton;

  public QuestionsFrame(Task task) {
    // Frame constructor
    super("Report Your Findings");
    try {
      this.task = task;
      jbInit();
      pack();
      setAlwaysOnTop(true);
      setLocationRelativeTo(null);
      requestFocus();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void updateContents() {
    // Questions are looked up by their number as a string id, starting at "1". A question without
    // text leaves the previous text in place.
    Question taskQuestion = task.getQuestion(String.valueOf(currentQuestion));
    // if there is a question to display
    if (taskQuestion != null && taskQuestion.getText() != null) {
      // Set the HTML contents of the editor pane
      questionArea.setText(taskQuestion.getId() + ") " + taskQuestion.getText());
    }

    // Remove any old answer panel
    if (answerPanel != null) {
      panel1.remove(answerPanel);
      answerPanel = null;
    }

    // Any other type, including a missing question, returns here. The old panel has already been
    // removed, and neither the buttons nor the frame size are updated.
    if (taskQuestion instanceof MultipleChoiceQuestion) {
      answerPanel = new CheckboxPanel((MultipleChoiceQuestion)taskQuestion, task.isFinished());
    }
    else if (taskQuestion instanceof EssayQuestion) {
      answerPanel = new EssayPanel((EssayQuestion)taskQuestion, task.isFinished());
    }
    else if (taskQuestion instanceof ShortAnswerQuestion) {
      answerPanel = new ShortAnswerPanel((ShortAnswerQuestion)taskQuestion, task.isFinished());
    }
    else {
      // All other question types are ignored
      return;
    }

    // Add the newly created answer panel
    panel1.add(answerPanel,
               new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));

    // If this is the last Question then change the text of the Next button to Send
    Question nextQuestion = task.getQuestion(String.valueOf(currentQuestion + 1));
    // Re-enabled first, because the Send step of a finished task disables it.
    nextSendButton.setEnabled(true);
    if (nextQuestion == null) {
      // nextButton_actionPerformed reads this label to choose between advancing and sending.
      nextSendButton.setText("Send");

      //If the task is finished, disable the button
      if (task.isFinished()) {
        nextSendButton.setEnabled(false);
      }
    }

    setResizable(false);
    pack();
  }

  private void jbInit()
      throws Exception {

    panel1.setLayout(gridBagLayout1);

    // Set up the JEditorPane
    questionArea.setEditable(false);

    panel1.add(questionScroll,
               new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
    questionScroll.setPreferredSize(new Dimension(530, 150));

    // Set up the JPanel that will hold the Response
    panel1.add(answerPanel,
               new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));

    // Size it the same width as the JScrollPane
    answerPanel.setPreferredSize(new Dimension(530, 270));

    // Set up the Next/Prev buttons
    prevButton = new JButton("Previous");
    prevButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        prevButton_actionPerformed(e);
      }
    });
    // The left inset pushes both buttons to the right edge. For example, a 530-px area and 90-px
    // buttons give 530 - 180 - 10 = 340.
    int textAreaWidth = (int)questionScroll.getPreferredSize().getWidth();
    int buttonWidth = (int)prevButton.getPreferredSize().getWidth();
    panel1.add(prevButton,
               new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, textAreaWidth - (2 * buttonWidth) - 10, 0, 0), 0, 0));

    nextSendButton = new JButton("Next");
    // Made the same size as Previous so the inset arithmetic for two equal buttons holds.
    nextSendButton.setPreferredSize(prevButton.getPreferredSize());
    nextSendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nextButton_actionPerformed(e);
      }
    });

    panel1.add(nextSendButton,
               new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                      GridBagConstraints.NONE, new Insets(2, 0, 2, 2), 0, 0));

    // We always start on the first question
    currentQuestion = 1;
    prevButton.setEnabled(false);

    // Finally, add the completed panel to the JFrame
    getContentPane().add(panel1);
  }

  /**
   * Relies on Previous being disabled at question 1, so the number never drops below 1.
   */
  public void prevButton_actionPerformed(ActionEvent e) {
    // decrement the question
    currentQuestion--;

    // Going back always leaves the last question, so the button reads Next again
    nextSendButton.setText("Next");

    // if we're at the first question disable the prev button and just update
    if (currentQuestion == 1) {
      prevButton.setEnabled(false);
    }
    updateContents();
  }

  public void nextButton_actionPerformed(ActionEvent e) {
    // If we pressed the Send button
    if (nextSendButton.getText().equals("Send")) {
      // Send this window's task, whichever Tasks tab is selected, and hide this window
      TaskCache.getInstance().setActiveTask(task);
      TaskCache.getInstance().sendLogBook();
      // Resets to question 1 so the frame can be shown again, but the contents refresh only when
      // updateContents next runs.
      setVisible(false);
      currentQuestion = 1;
      nextSendButton.setText("Next");
      prevButton.setEnabled(false);
    }
    // else we're going to the next question
    else {
      // Increment the question number
      currentQuestion++;

      // enable the prev button and update the contents
      prevButton.setEnabled(true);
      updateContents();
    }
  }
}
