/*
 * Builds a Swing panel for requesting a new group, with a name field and a button that send a
 * "group create" command through the shared game-state communicator. Two views share one grid, and
 * setCreateGroupButtonVisible switches between them: instructions plus the name field and button,
 * or a single refusal message. The panel starts in the refusal view, so a caller must pass true
 * before the user can create a group.
 */
package edu.zalnefen.fishhook.gui.group;

import edu.zalnefen.fishhook.app.GameState;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateGroupTab extends JPanel {
  private JPanel jCreateGroupPanel = new JPanel();
  private JButton jCreateGroupButton = new JButton();
  private JTextField jTextField1 = new JTextField();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Setup errors are printed rather than thrown, so the panel is still constructed even if some of
   * its layout was not applied.
   */
  public CreateGroupTab() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(gridBagLayout1);
    jCreateGroupButton.setText("Create Group");
    jCreateGroupButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jCreateGroupButton_actionPerformed(e);
      }
    });
    jTextField1.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jTextField1_actionPerformed(e);
      }
    });
    jLabel1.setText("New Group Name:");
    jLabel2.setText("You can not create groups at this time.");
    // Visibility is set before the components are added; adding a component keeps its visibility
    // flag, so the add calls below do not undo this.
    setCreateGroupButtonVisible(false);
    jLabel3.setText("You can create a new group in this area.");
    jLabel4.setText("Type in your desired group name in the ");
    jLabel5.setText("white box below, then click Create Group.");
    this.add(jLabel3, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(6, 20, 0, 68), 108, 3));
    this.add(jLabel4, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 20, 0, 67), 30, 5));
    this.add(jLabel5, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 20, 0, 11), 36, 2));
    this.add(jLabel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(60, 20, 0, 0), 46, 3));
    this.add(jTextField1, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(6, 20, 102, 0), 80, 4));
    this.add(jCreateGroupButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(6, 15, 102, 50), 0, 0));
    // The refusal label covers cells (0,0) to (1,1), the same cells as the first instruction
    // lines. Only one of the two sets is visible at a time, so they never overlap on screen.
    this.add(jLabel2, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(6, 20, 11, 164), 24, 14));
  }

  /**
   * The field text is sent as typed, with no check. An empty field sends "group create " with
   * nothing after the space.
   */
  void jCreateGroupButton_actionPerformed(ActionEvent e) {
    GameState.getInstance().getCommunicator().write("group create " + jTextField1.getText());
  }

  /**
   * Passing true shows the three instruction lines, the name label, the field and the button, and
   * hides the refusal label. Passing false does the exact reverse.
   */
  public void setCreateGroupButtonVisible(boolean value) {
    if (value) {
      jCreateGroupButton.setVisible(true);
      jLabel1.setVisible(true);
      jTextField1.setVisible(true);
      jLabel2.setVisible(false);
      jLabel3.setVisible(true);
      jLabel4.setVisible(true);
      jLabel5.setVisible(true);
    } else {
      jCreateGroupButton.setVisible(false);
      jLabel1.setVisible(false);
      jTextField1.setVisible(false);
      jLabel2.setVisible(true);
      jLabel3.setVisible(false);
      jLabel4.setVisible(false);
      jLabel5.setVisible(false);
    }
  }

  /**
   * Pressing Enter in the field clicks the button in code, so both routes reach
   * jCreateGroupButton_actionPerformed and send the same command.
   */
  void jTextField1_actionPerformed(ActionEvent e) {
    jCreateGroupButton.doClick();
  }
}
