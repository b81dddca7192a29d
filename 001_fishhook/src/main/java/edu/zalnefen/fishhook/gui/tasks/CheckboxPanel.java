/*
 * Shows one checkbox per answer of a multiple-choice question. Boxes that match the question's
 * stored answers are ticked, and all boxes are disabled when the question is finished. Each click
 * is routed through the adapter to checkbox_actionPerformed. That method gathers every ticked box
 * and writes the whole selection back to the question, replacing the previous one.
 */
package edu.zalnefen.fishhook.gui.tasks;

import edu.zalnefen.fishhook.util.task.Answer;
import edu.zalnefen.fishhook.util.task.MultipleChoiceQuestion;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * A JPanel that allows for the answering of a multiple choice question using
 * multiple JCheckBox objects.
 */
public class CheckboxPanel
    extends AnswerPanel {

  private MultipleChoiceQuestion question;
  private boolean finished;

  public CheckboxPanel(MultipleChoiceQuestion taskQuestion, boolean finished) {
    try {
      question = taskQuestion;
      this.finished = finished;
      // If construction fails, the stack trace is printed and the panel is left partly built.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit()
      throws Exception {

    // Walks the answers from last to first, so the checkboxes appear in reverse order of the
    // answer list.
    ListIterator<Answer> answerIter =
        question.getAnswers().listIterator(question.getAnswers().size());
    // Starts with zero rows and adds one per checkbox to size the panel; for example, 3 answers
    // give 3 rows and a preferred height of 3 × 18 = 54 pixels.
    GridLayout layout = new GridLayout(0, 1);
    this.setLayout(layout);

    while (answerIter.hasPrevious()) {
      Answer answer = answerIter.previous();
      JCheckBox checkbox = new JCheckBox(answer.getText());

      layout.setRows(layout.getRows() + 1);
      setPreferredSize(new Dimension(350, layout.getRows() * 18));

      // if we're done with this task/question, disable the checkbox
      if (finished) {
        checkbox.setEnabled(false);
      }

      add(checkbox);
      checkbox.addActionListener(new CheckBoxPanel_checkboxActionAdapter(this));

      // If this question already has answers
      Answer[] myAnswers = question.getMyAnswer();
      if (myAnswers != null) {
        //Iterate over the answers and check the selected checks
        for (int i = 0; i < myAnswers.length; i++) {
          // A box is ticked when any stored answer equals this box's answer.
          if (myAnswers[i].equals(answer)) {
            checkbox.setSelected(true);
          }
        }
      }
    }
  }

  public void checkbox_actionPerformed(ActionEvent e) {

    Vector<Answer> myAnswers = new Vector<Answer>();
    // iterate over checkboxes, collect the ones that are checked
    for (int i = 0; i < getComponentCount(); ++i) {
      if (getComponent(i) instanceof JCheckBox) {
        JCheckBox box = (JCheckBox) getComponent(i);

        if (box.isSelected()) {
          Iterator answerIter = question.getAnswers().iterator();
          while (answerIter.hasNext()) {
            Answer answer = (Answer) answerIter.next();
            // A ticked box is matched to answers by text, so if two answers share the same text,
            // ticking either box adds both.
            if (answer.getText().equals(box.getText())) {
              myAnswers.add(answer);
            }
          }
        }
      }
    }

    Iterator<Answer> ansIter = myAnswers.iterator();
    Answer[] myAnswersArray = new Answer[myAnswers.size()];
    // Copies the collected answers into an array; with nothing ticked, the question receives an
    // empty array, not null.
    for (int i = 0; ansIter.hasNext(); myAnswersArray[i++] = ansIter.next()) {
      ;
    }

    question.setMyAnswer(myAnswersArray);
  }
}
