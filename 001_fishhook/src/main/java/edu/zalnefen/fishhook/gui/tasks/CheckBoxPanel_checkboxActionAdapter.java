/*
 * Forwards every checkbox action to the owning CheckboxPanel, which then rebuilds the question's
 * full set of chosen answers.
 */
package edu.zalnefen.fishhook.gui.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxPanel_checkboxActionAdapter
    implements ActionListener {

  CheckboxPanel adaptee;

  public CheckBoxPanel_checkboxActionAdapter(CheckboxPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.checkbox_actionPerformed(e);
  }
}
