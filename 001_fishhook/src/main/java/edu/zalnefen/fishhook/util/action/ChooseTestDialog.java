/*
 * Shows a small dialog with two check boxes, both ticked at first. On Ok it hides itself and
 * writes one set_test command to the game communicator, naming the ticked tests and the object id
 * given through setId.
 */
package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.app.GameState;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

class ChooseTestDialog extends JDialog
{
  /**
   * Object number placed after # in the command; setId has to be called before Ok is pressed, or
   * string concatenation writes null there.
   */
  String id;
  JCheckBox goldCheckBox = new JCheckBox("Gold");
  JCheckBox arsenicCheckBox = new JCheckBox("Arsenic");

  public ChooseTestDialog()
  {
    JButton okButton = new JButton("Ok");

    setTitle("Choose Tests");

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 2, 5);
    gbc.gridx = 0;
    gbc.gridy = 0;

    goldCheckBox.setSelected(true);
    add(goldCheckBox, gbc);
    gbc.insets = new Insets(0, 5, 5, 5);
    gbc.gridy++;
    arsenicCheckBox.setSelected(true);
    add(arsenicCheckBox, gbc);


    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridy++;
    add(okButton, gbc);



    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        okButton_actionPerformed(e);
      }
    });
  }

  public void setId(String id)
  {
    this.id = id;
  }

  protected void okButton_actionPerformed(ActionEvent e)
  {
    // One of four outcomes is chosen: both boxes ticked gives gold,arsenic, one ticked gives its
    // own name, and none ticked leaves the string empty while the command is still written.
    String activeTests = "";
    setVisible(false);

    // the tests the user has enabled or disabled
    if (goldCheckBox.isSelected() && arsenicCheckBox.isSelected())
    {
      activeTests = "gold,arsenic";
    }
    else if (goldCheckBox.isSelected())
    {
      activeTests = "gold";
    }
    else if (arsenicCheckBox.isSelected())
    {
      activeTests = "arsenic";
    }

    // send the selected tests to the MOO
    GameState.getInstance().getCommunicator().write( "set_test " + activeTests + " on #" + id);
  }
}
