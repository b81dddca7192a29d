/*
 * Shows a non-resizable frame listing four water tests as check boxes, each ticked at first and
 * paired with an Info button that opens a MessageDialog of background text. On Ok the ticked tests
 * become a comma-separated list of object references, sent as one set_test command for the object
 * id given through setId. With no box ticked, an error message appears and the frame stays open.
 * Keyboard focus goes back to the BrowserPanel after either outcome.
 */
package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.MessageDialog;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class ChooseWaterTestDialog extends JFrame
{
  /**
   * Object number placed after # in the command; it must be set through setId before the user
   * presses Ok.
   */
  String id;
  JCheckBox nitrateCheckBox = new JCheckBox("Nitrates");
  JCheckBox arsenicCheckBox = new JCheckBox("Arsenic");
  JCheckBox phosphatesCheckBox = new JCheckBox("Phosphates");
  JCheckBox temperatureCheckBox = new JCheckBox("Temperature");

  public ChooseWaterTestDialog()
  {
    setResizable(false);
    JButton okButton = new JButton("Ok");

    setTitle("Water Testing Kit");

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 2, 5);
    // The two instruction labels span both grid columns. gridwidth is reset to 1 before the test
    // rows so each row has its box in column 0 and its Info button in column 1.
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 0;

    add(new JLabel("Check the tests you want to perform below."), gbc);
    // A bottom inset of 10 leaves a gap between the instructions and the first test row.
    gbc.insets = new Insets(0, 5, 10, 5);
    gbc.gridy++;
    add(new JLabel("Click on Info to get more information about that test."), gbc);
    gbc.insets = new Insets(0, 5, 2, 5);
    gbc.gridwidth = 1;

    gbc.gridy++;
    nitrateCheckBox.setSelected(true);
    add(nitrateCheckBox, gbc);
    // The Info button sits in column 1, anchored east. Anchor, gridx and insets are reset at the
    // start of each later row because one GridBagConstraints object is reused for every add.
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx++;
    JButton nitrateInfoJButton = new JButton("Info");
    nitrateInfoJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // A new MessageDialog is built on every click; the text carries <br> breaks between its
        // lines.
        MessageDialog dialog = new MessageDialog("Nitrate Information",
                "While adults are not affected by nitrates, infants can be harmed.  Infants<br>" +
                        "younger than six months do not have enough hydrochloric acid in their<br>" +
                        "stomachs to break down bacteria that changes nitrate into nitrite.<br>" +
                        "Nitrite inhibits the blood's ability to carry oxygen properly.  The infant<br>" +
                        "can become starved of oxygen. In order for drinking water to be safe,<br>" +
                        "the nitrate level must be less than 10 PPM.");
        dialog.showDialog();
      }
    });
    add(nitrateInfoJButton, gbc);

    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.insets = new Insets(0, 5, 2, 5);
    gbc.gridy++;
    arsenicCheckBox.setSelected(true);
    add(arsenicCheckBox, gbc);
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx++;
    JButton arsenicInfoJButton = new JButton("Info");
    arsenicInfoJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        MessageDialog dialog = new MessageDialog("Arsenic Information",
                "Non-cancer effects of arsenic can include thickening and discoloration of<br>" +
                        "the skin, stomach pain, nausea, vomiting; diarrhea; numbness in hands and<br>" +
                        "feet; partial paralysis; and blindness. Arsenic has been linked to cancer<br>" +
                        "of the bladder, lungs, skin, kidney, nasal passages, liver, and prostate.<br>" +
                        "In order for drinking water to be safe, the arsenic level must be less than 10 PPB.<br>" +
                        "Arsenic has no odor or smell.");
        dialog.showDialog();
      }
    });
    add(arsenicInfoJButton, gbc);

    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.insets = new Insets(0, 5, 2, 5);
    gbc.gridy++;
    phosphatesCheckBox.setSelected(true);
    add(phosphatesCheckBox, gbc);
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx++;
    JButton phosphateInfoJButton = new JButton("Info");
    phosphateInfoJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        MessageDialog dialog = new MessageDialog("Phosphate Information",
                "Phosphates in water provide nutrients to aquatic plants. Animals also get<br>" +
                        "their phosphates from drinking the water and eating the plants that consume<br>" +
                        "phosphates. However, too many phosphates can trigger an overgrowth of plants<br>" +
                        "and algae in water.  This overgrowth depletes the oxygen supply in the water<br>" +
                        "and fish and other organisms begin to die. Therefore, phosphates are only good<br>" +
                        "if they do not exceed 100 PPM.");
        dialog.showDialog();
      }
    });
    add(phosphateInfoJButton, gbc);

    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    // The last test row keeps a bottom inset of 10 to separate it from the Ok button.
    gbc.insets = new Insets(0, 5, 10, 5);
    gbc.gridy++;
    temperatureCheckBox.setSelected(true);
    add(temperatureCheckBox, gbc);
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx++;
    JButton temperatureInfoJButton = new JButton("Info");
    temperatureInfoJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        MessageDialog dialog = new MessageDialog("Temperature Information",
                "Temperature refers to the hotness or coldness of an object. In a river<br>" +
                        "system, aquatic organisms require a certain optimal temperature range to<br>" +
                        "thrive. Temperature can also affect dissolved oxygen levels. When<br>" +
                        "temperature increases, dissolved oxygen decreases and when temperature<br>" +
                        "decreases, dissolved oxygen increases.");
        dialog.showDialog();
      }
    });
    add(temperatureInfoJButton, gbc);

    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridy++;
    // Ok spans both columns and is centred under the test rows.
    gbc.gridwidth = 2;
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

  /**
   * Builds the list by appending each ticked test's reference with a trailing comma, in the fixed
   * order nitrates, arsenic, phosphates, temperature. Example: with nitrates and temperature
   * ticked the string is "#2307,#2259,", and trimming the last character turns it into
   * "#2307,#2259". The command sent is then set_test #2307,#2259 on # followed by id.
   */
  protected void okButton_actionPerformed(ActionEvent e)
  {
    String activeTests = "";

    // the tests the user has enabled or disabled
    if (nitrateCheckBox.isSelected())
    {
      activeTests = activeTests + "#2307,";
    }
    if (arsenicCheckBox.isSelected())
    {
      activeTests = activeTests + "#2306,";
    }
    if (phosphatesCheckBox.isSelected())
    {
      activeTests = activeTests + "#2310,";
    }
    if (temperatureCheckBox.isSelected())
    {
      activeTests = activeTests + "#2259,";
    }

    // An empty string means no box was ticked; the frame is not hidden, so the user can tick one
    // and press Ok again.
    if (activeTests.equals(""))
    {
      // user hit Ok button before checking any tests. Display dialog and do nothing
      JOptionPane.showMessageDialog(null, "Select a test to perform.", "Message", JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      // remove last comma
      activeTests = activeTests.substring(0, activeTests.length() - 1);

      // send the selected tests to the MOO
      GameState.getInstance().getCommunicator().write("set_test " + activeTests + " on #" + id);
      // The frame is hidden only after a command has been written.
      setVisible(false);
    }

    // Runs on both paths, so focus returns to the shared BrowserPanel even while the frame stays
    // open after the error message.
    BrowserPanel.getInstance().requestFocus();
  }
}
