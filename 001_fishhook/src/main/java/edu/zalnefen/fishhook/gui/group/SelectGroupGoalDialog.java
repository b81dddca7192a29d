/*
 * Lets the user pick a group goal from goals added one at a time with addGoal. Each goal's
 * description and member limits are stored in goalList under its name, and the names are mirrored
 * in a combo box. When the selection changes, the dialog shows that goal's description and whether
 * the parent GroupTab's member count lies within the goal's limits; Ok is enabled only when it
 * does. Ok sends a set_goal command through the group's controller. Ok and Cancel both empty the
 * goal list and hide the dialog, so goals must be added again before the next use.
 */
package edu.zalnefen.fishhook.gui.group;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *    A dialog for selecting a goal for the group.
 */

public class SelectGroupGoalDialog extends JDialog {
  private JPanel panel1 = new JPanel();
  private JLabel jLabel1 = new JLabel();
  private JComboBox jGoalsComboBox = new JComboBox();
  private JLabel jLabel2 = new JLabel();
  private JTextArea jGoalDescTextArea = new JTextArea();
  private JButton jOkButton = new JButton();
  private JButton jCancelButton = new JButton();
  /**
   * Maps each goal name to its GroupGoal; the combo box holds the same names in the order they
   * were first added.
   */
  private Hashtable goalList = new Hashtable();
  private GroupTab m_parent;
  private JLabel jGroupMembersNeededLabel = new JLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  /*
   * The parent of the dialog is the GroupTab.
   */
  public SelectGroupGoalDialog(GroupTab parent) {
  	m_parent = parent;
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * The combo box listener registered here fires when a goal is added or the user changes the
   * selection, and routes both through updateDialog.
   */
  private void jbInit() throws Exception {
    panel1.setLayout(gridBagLayout1);
    jLabel1.setText("Goal:");
    jLabel2.setText("Goal Description");
    jOkButton.setText("Ok");
    jOkButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jOkButton_actionPerformed(e);
      }
    });
    jGoalDescTextArea.setText("");
    jCancelButton.setText("Cancel");
    jCancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jCancelButton_actionPerformed(e);
      }
    });
    setTitle("Select Group Goal");
    jGroupMembersNeededLabel.setText(" ");
    getContentPane().add(panel1);
    panel1.add(jLabel1,
				    new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(20,27,0,0),11,6));
    panel1.add(jGoalsComboBox,
				    new GridBagConstraints(1,0,2,1,1.0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(20,19,0,118),174,3));
    panel1.add(jLabel2,
				    new GridBagConstraints(0,1,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(23,35,10,17),65,10));
    panel1.add(jGoalDescTextArea,
				    new GridBagConstraints(0,2,3,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,37,0,36),0,125));
    panel1.add(jCancelButton,
				    new GridBagConstraints(2,4,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,15,36),94,3));
    panel1.add(jGroupMembersNeededLabel,
				    new GridBagConstraints(0,3,3,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,39,10,42),316,6));
		panel1.add(jOkButton,
				    new GridBagConstraints(0,4,2,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,33,15,2),114,3));
    jGoalsComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jGoalsComboBox_actionPerformed(e);
      }
    });

    jGoalDescTextArea.setLineWrap(true);
    jGoalDescTextArea.setWrapStyleWord(true);
  }
  
  /**
   *  Clears the goal description and the list of goals.
   */
  public void clearGoalList() {
  	jGoalDescTextArea.setText("");
    jGoalsComboBox.removeAllItems();
    goalList.clear();
  }

  /**
   *  Adds goal to the goal combo box list, selects it and displays its
   *  description.
   */
  public void addGoal(String goalName, String goalDesc, int min_members, int max_members) {
  	GroupGoal goal = new GroupGoal(goalDesc, min_members, max_members);
  	
    // store the goal's description and member limits under its name,
    // and add the name to the combo box if it is new.
    Object retval = goalList.put(goalName, goal);
    if (retval == null) {
      jGoalsComboBox.addItem(goalName);
    }

	  // Set this item as the selected one in the combo box.
    jGoalsComboBox.setSelectedItem(goalName);
    jGoalDescTextArea.setText(goalDesc);
    updateNumberNeededInfo(goal.min_members_needed, goal.max_members_needed, m_parent.numberOfMembers());
  }

  /**
   *  Displays the description and member requirements of the selected goal.
   * 
   * @param goalName
   *            The display name of the goal.
   */
  public void updateDialog(String goalName) {
    // goalName is null when the combo box has no selection, for example after removeAllItems in
    // clearGoalList.
    if (goalName != null) {
    	GroupGoal goal = (GroupGoal)(goalList.get(goalName)); 
    	String goalDesc = goal.goalDescription;

      jGoalDescTextArea.setText(goalDesc);
      updateNumberNeededInfo(goal.min_members_needed, goal.max_members_needed, m_parent.numberOfMembers());
    }
  }

  /**
   * The limits are inclusive. Example with min 3 and max 5: having 1 gives "Need 2 more group
   * members…" and disables Ok; having 6 gives "Need 1 fewer group member…"; having 3 to 5 enables
   * Ok.
   */
  public void updateNumberNeededInfo(int minMembers, int maxMembers, int numberHave) {
    if (numberHave < minMembers) {
      int neededMembers = minMembers - numberHave;

      jGroupMembersNeededLabel.setText("Need " + neededMembers + " more group " +
                                       "member" + (neededMembers > 1 ? "s" : "") + " before you can select this goal.");
      jOkButton.setEnabled(false);
    }
    else if (numberHave > maxMembers) {
			int neededMembers = numberHave - maxMembers;

      jGroupMembersNeededLabel.setText("Need " + neededMembers + " fewer group " +
                                       "member" + (neededMembers > 1 ? "s" : "") + " before you can select this goal.");
      jOkButton.setEnabled(false);
    }
    else {
      jGroupMembersNeededLabel.setText("Ready to select this goal.");
      jOkButton.setEnabled(true);
    }
  }
  
  /**
   * Shows the all-done message and then hides this dialog; the goal list is left as it is.
   */
  public void displayErrorDialog() {
  	JOptionPane.showMessageDialog(this,
		    			  "Your group is finished with all of the group tasks it can do.",
		  			  "All done!",
		  			  JOptionPane.ERROR_MESSAGE);
  	setVisible(false);
  	return;
  }

  protected void jGoalsComboBox_actionPerformed(ActionEvent e) {
  	JComboBox cb = (JComboBox)e.getSource();
    String goalName = (String)cb.getSelectedItem();

    updateDialog(goalName);
  }

  /*
   * Cancel clears the dialog and hides it.
   * Ok sends a group set_goal command to the server
   * in the form:
   * group set_goal <group_object_number> <selected_goal>
   */
  protected void jCancelButton_actionPerformed(ActionEvent e) {
  	clearGoalList();
  	setVisible(false);
  }

  /**
   * Sends the selected name as is. Example: group 42 and goal "Explore" give "group set_goal 42
   * Explore".
   */
  protected void jOkButton_actionPerformed(ActionEvent e) {
  	m_parent.getGroup().getController().sendText(
						"group set_goal " + m_parent.getGroupObjectNumber() + " " + jGoalsComboBox.getSelectedItem());
    clearGoalList();
    setVisible(false);
  }
}
