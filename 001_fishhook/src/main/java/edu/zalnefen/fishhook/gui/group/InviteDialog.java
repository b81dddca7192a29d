/*
 * Builds a window for finding players and inviting one of them to the group. The user searches
 * either by a name prefix or by three option checkboxes. The search goes out as a text command
 * through the parent GroupTab's group controller. insertNames replaces the list of rows that the
 * one-column table model reads. Invite sends an invite command for the selected row's name.
 * button_selected records the search mode: the radio buttons and checkboxes switch it, and
 * clearDialog resets every control to name mode after Invite or Cancel.
 */
package edu.zalnefen.fishhook.gui.group;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Dialog for searching for players and inviting one of them to the group.
 */

public class InviteDialog  extends JFrame   {
  private JPanel panel1 = new JPanel();
  private JLabel jLabel1 = new JLabel();
  private JCheckBox jInClassCheckBox = new JCheckBox();
  private JCheckBox jSameGoalCheckBox = new JCheckBox();
  private JCheckBox jNotInGroupCheckBox = new JCheckBox();
  private JButton jSearchButton = new JButton();
  private JButton jInviteButton = new JButton();
  private JButton jCancelButton = new JButton();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private GroupTab m_parent;
  /**
   * Holds the table rows, which must be Strings because Invite casts them to String; insertNames
   * swaps in the caller's vector by reference.
   */
  private Vector tableRowData = new Vector();
  /**
   * Holds the search mode: 0 for a name search and 1 for an options search;
   * jSearchButton_actionPerformed reads it to choose the command format.
   */
  private int button_selected = 0;  
  /**
   * The model reads the tableRowData field on every call, so assigning a new vector and then
   * firing fireTableDataChanged is enough to refresh the table.
   */
  private javax.swing.table.AbstractTableModel invite_table_model = new javax.swing.table.AbstractTableModel() {

	public String getColumnName(int col) {
	  if (col == 0) return "Names";
	  return null;
	}
	public int getRowCount() { return tableRowData.size(); }
	public int getColumnCount() { return 1; }
	// col is ignored because the model reports only one column.
	public Object getValueAt(int row, int col) {
	  return tableRowData.get(row);
	}
	public boolean isCellEditable(int row, int col) {
	  return false;
	}
  };
  private JTable jTable1 = new JTable(invite_table_model);
  private JLabel jLabel2 = new JLabel();
  private JRadioButton jNameRadioButton = new JRadioButton();
  private JRadioButton jOptionsRadioButton = new JRadioButton();
  private JTextField jNameField = new JTextField();
  private ButtonGroup radio_button_group = new ButtonGroup();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel5 = new JLabel();

  /*
   * The parent of the Invite Dialog is the GroupTab.
   */
  public InviteDialog(Frame frame, String title, boolean modal, GroupTab parent) {
    m_parent = parent;
    try  {
      jbInit();
      pack();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Leaves m_parent null, so Search and Invite can only work once a window is built with a
   * GroupTab.
   */
  public InviteDialog() {
  	this(null, "", false, null);
  }
  
  public InviteDialog(GroupTab parent) {
  	this(null, "", false, parent);
  }
  
  /**
   * Wires each control to its handler and lays panel1 out in grid rows: 0–2 for the mode, 3–5 for
   * the checkboxes, 6 for Search, 7 for the note, 9 for the table and 10 for the buttons. The
   * negative internal padding on the scroll pane (-80, -306) shrinks its preferred size below the
   * table's default.
   */
  private void jbInit() throws Exception  {
    panel1.setLayout(gridBagLayout1);
    jInClassCheckBox.setText("in my class");
    jInClassCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jInClassCheckBox_actionPerformed(e);
      }
    });
    jLabel1.setText("Search by");
    jSameGoalCheckBox.setText("with my goal");
    jSameGoalCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jSameGoalCheckBox_actionPerformed(e);
      }
    });
    jNotInGroupCheckBox.setText("not in a group");
    jNotInGroupCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jNotInGroupCheckBox_actionPerformed(e);
      }
    });
    jSearchButton.setText("Search");
    jSearchButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jSearchButton_actionPerformed(e);
      }
    });
    jInviteButton.setText("Invite");
    jInviteButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jInviteButton_actionPerformed(e);
      }
    });
    jCancelButton.setText("Cancel");
    jCancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jCancelButton_actionPerformed(e);
      }
    });
    setTitle("Search for players to invite");
    jLabel2.setText("Search is limited to the first 30 entries.");
    jNameRadioButton.setText("Name");
    jNameRadioButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jNameRadioButton_actionPerformed(e);
      }
    });
    jOptionsRadioButton.setText("Options");
    jOptionsRadioButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jOptionsRadioButton_actionPerformed(e);
      }
    });
    jNameField.setText("");
    jLabel4.setText("   ");
    jLabel5.setText("     ");
    // panel1 sits on the west side, and the blank jLabel5 on the east acts as a right margin.
    getContentPane().add(panel1, BorderLayout.WEST);
    panel1.add(jInviteButton,
		    new GridBagConstraints(0,10,2,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(12,35,0,54),71,5));
    panel1.add(jScrollPane1,
		    new GridBagConstraints(0,9,3,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(9,36,0,0),-80,-306));
    panel1.add(jLabel2,
		    new GridBagConstraints(0,7,3,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,36,0,73),117,3));
    panel1.add(jCancelButton,
		    new GridBagConstraints(2,10,1,2,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(12,59,22,0),63,5));
    panel1.add(jLabel1,
		    new GridBagConstraints(0,0,2,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,6,0,0),163,5));
    panel1.add(jNameRadioButton,
		    new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(7,21,0,0),32,2));
    panel1.add(jNameField,
		    new GridBagConstraints(1,1,2,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(7,0,0,65),234,4));
    panel1.add(jOptionsRadioButton,
		    new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(16,21,0,0),24,-4));
    panel1.add(jInClassCheckBox,
		    new GridBagConstraints(0,3,2,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(7,60,0,62),18,-5));
    panel1.add(jSameGoalCheckBox,
		    new GridBagConstraints(0,4,2,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,61,0,59),12,-5));
    panel1.add(jNotInGroupCheckBox,
		    new GridBagConstraints(0,5,2,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,61,0,54),13,-5));
    panel1.add(jSearchButton,
		    new GridBagConstraints(2,6,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(23,28,0,33),61,5));
    panel1.add(jLabel4,
		    new GridBagConstraints(1,11,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
    getContentPane().add(jLabel5, BorderLayout.EAST);
    // Placing the table in the scroll pane's viewport gives it scrolling and a visible "Names"
    // column header.
    jScrollPane1.getViewport().add(jTable1, null);
    // The ButtonGroup makes the two radio buttons mutually exclusive; starting with Name selected
    // matches button_selected's initial 0.
    radio_button_group.add(jNameRadioButton);
    radio_button_group.add(jOptionsRadioButton);
    jNameRadioButton.setSelected(true);
    // Pressing Enter in the name field starts a search.
    jNameField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	jNameField_actionPerformed(e);
      }
    });
  }
  
  /**
   * doClick runs the Search button's listener, so Enter goes through the same empty-name check as
   * a click.
   */
  public void jNameField_actionPerformed(ActionEvent e) {
  	jSearchButton.doClick();
  }

  public void activateDialog() {
  	setVisible(true);
  	jNameField.requestFocus();
  }

  /*
   * Send a group search request to the server, either by name or
   * by the selected options.
   * 
   * A name search with an empty name field displays an error message.
   */
  void jSearchButton_actionPerformed(ActionEvent e) {
  	// In name mode, a blank or whitespace-only name is rejected, but the untrimmed text is what
  	// gets sent. Example: group 42 and name "Al" give "group search 42 0 Al".
  	if (button_selected == 0) {
    	if (jNameField.getText().trim().equals(new String(""))) {
				JOptionPane.showMessageDialog(
						null,
						"Please enter a name (or beginning of a name) to search for.",
						"Missing Search Paramter",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
    	m_parent.getGroup().getController().sendText(
    			"group search " + m_parent.getGroupObjectNumber() + " 0 " +  jNameField.getText());
  	}
  	else {
  		// In options mode, five flags follow the mode 1. Positions 2, 4 and 5 are 1 or -1 from the
  		// three checkboxes, and positions 1 and 3 are fixed at 1 and -1. Example: group 42 with
  		// only "in my class" ticked gives "group search 42 1 1 1 -1 -1 -1".
  		String val1, val2, val3, val4, val5;
  		val1 = "1";
  		if (jInClassCheckBox.isSelected()) val2 = "1";
  		else val2 = "-1";
  		val3 = "-1";
  		if (jSameGoalCheckBox.isSelected()) val4 = "1";
  		else val4 = "-1";
  		if (jNotInGroupCheckBox.isSelected()) val5 = "1";
  		else val5 = "-1";
  		m_parent.getGroup().getController().sendText(
    			"group search " + m_parent.getGroupObjectNumber() + " 1 " + val1 + " " + val2 + " " + val3 + " " + val4 + " " + val5);
  	}
  }

  /**
   * Takes the caller's vector as the new row list and tells the table to redraw every row.
   */
  public void insertNames(Vector rowData) {
  	tableRowData = rowData;
	  invite_table_model.fireTableDataChanged();
  }

  /**
   * Resets every control before hiding, so the next activateDialog starts from a blank name
   * search.
   */
  protected void jCancelButton_actionPerformed(ActionEvent e) {
  	clearDialog();
  	setVisible(false);
  }

  /*
   * Send a message to the server asking to invite the selected player to your group.
   */
  protected void jInviteButton_actionPerformed(ActionEvent e) {
    // getSelectedRow returns -1 when no row is selected.
    if (jTable1.getSelectedRow() == -1) {
      JOptionPane.showMessageDialog(this,
    		    			  "You must select a person to invite",
    	  		  			  "Select a person",
    	  		  			  JOptionPane.ERROR_MESSAGE);
      return;
    }

    // No row sorter is set on the table, so the selected view row is the same index into
    // tableRowData.
    String name =  (String) tableRowData.get(jTable1.getSelectedRow());
    m_parent.getGroup().getController().sendText(
			"group invite " + m_parent.getGroupObjectNumber() + " " + name);
    clearDialog();
    setVisible(false);
  }

  /**
   * Restores the starting state: name mode, empty field, no ticked checkboxes and an empty table.
   * button_selected is set by hand because setSelected does not fire the radio buttons' action
   * listeners.
   */
  private void clearDialog() {
  	jInClassCheckBox.setSelected(false);
  	jSameGoalCheckBox.setSelected(false);
  	jNotInGroupCheckBox.setSelected(false);
  	jNameField.setText("");
  	jNameRadioButton.setSelected(true);
  	jOptionsRadioButton.setSelected(false);
  	button_selected = 0;
  	jNameField.setEnabled(true);
  	jNameField.setBackground(Color.white);
  	// A new vector is assigned rather than clearing the old one, so the vector last passed to
  	// insertNames is left unchanged.
  	tableRowData = new Vector();
  	invite_table_model.fireTableDataChanged();
  	jNameField.requestFocus();
  }
  
  protected void jNameRadioButton_actionPerformed(ActionEvent e) {
  	button_selected = 0;
  	jNameField.setEnabled(true);
  	jNameField.setBackground(Color.white);
  }
  
  /**
   * Choosing Options, or toggling any checkbox below it, switches to options mode.
   */
  protected void jOptionsRadioButton_actionPerformed(ActionEvent e) {
  	selectOptionsRadioButton();
  }
  
  protected void jInClassCheckBox_actionPerformed(ActionEvent e) {
    selectOptionsRadioButton();
  }
  
  protected void jSameGoalCheckBox_actionPerformed(ActionEvent e) {
    selectOptionsRadioButton();
  }
  
  protected void jNotInGroupCheckBox_actionPerformed(ActionEvent e) {
    selectOptionsRadioButton();
  }
  
  /**
   * Greys out and disables the name field but keeps its text, so switching back to Name restores
   * that search as typed.
   */
  private void selectOptionsRadioButton() {
  	button_selected = 1;
  	jOptionsRadioButton.setSelected(true);
  	jNameRadioButton.setSelected(false);
  	jNameField.setEnabled(false);
  	jNameField.setBackground(Color.lightGray);
  }
}
