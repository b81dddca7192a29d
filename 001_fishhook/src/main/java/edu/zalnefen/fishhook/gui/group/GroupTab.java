/*
 * Shows one group as a Swing panel: a member table, action buttons and the current group goal, and
 * turns button clicks into "group …" text commands sent through the group's controller.
 * initializeGroup must run first. It reads a flat array of strings, fills the table model, and
 * sets which buttons are visible from the parsed permissions and goal state. Later calls such as
 * changeGoal, finishGroupGoal, startFollowing and stopFollowing adjust the same widgets. The chat
 * panel, invite dialog and goal dialog are built lazily and kept in fields, so repeated clicks
 * reuse them.
 */
package edu.zalnefen.fishhook.gui.group;

import edu.zalnefen.fishhook.util.bulletinboard.Board;
import edu.zalnefen.fishhook.util.group.Group;
import edu.zalnefen.fishhook.util.group.GroupMember;
import edu.zalnefen.fishhook.util.group.GroupPermissions;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class GroupTab extends JPanel {

    private JButton jInviteButton = new JButton();
    private JButton jSayButton = new JButton();
    private JButton jDisbandButton = new JButton();
    private JButton jNotesButton = new JButton();
    private JButton jRenameButton = new JButton();
    /**
     * Built on first use by getSayPanel and set back to null by killSayPanel; code should reach it
     * only through getSayPanel.
     */
    private GroupSayPanel sayPanel = null;
    /**
     * Null when the group has no board; the Notes button is then hidden, so its handler is not
     * reachable.
     */
    private Board note_panel;
    private InviteDialog jInviteDialog;
    private Group group;
    private SelectGroupGoalDialog jSelectGroupGoalDialog = null;
    /**
     * Sent in every command string, so it must be set through setGroupObjectNumber before any
     * button is used, or the commands carry -1.
     */
    private int group_obj_num = -1;
    /**
     * Already unescaped by parseLongDescription; it is the text shown by the Info button.
     */
    private String long_goal_description;
    /**
     * Parsed from the goal data. A value of 0 or less keeps the Activity button hidden in
     * initializeGroup.
     */
    private int goal_obj_num = -1;
    /**
     * Refilled from the permission string on each initializeGroup call. Later calls such as
     * finishGroupGoal read it again.
     */
    private GroupPermissions perms = new GroupPermissions();
    private GroupTableModel dataModel = new GroupTableModel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JButton jFollowButton = new JButton();
    private JLabel jGoalLabel = new JLabel("Group Goal:");
    private JLabel jGoalDescLabel = new JLabel();
    private JButton jChooseGoalButton = new JButton();
    private JButton jGroupInfoButton = new JButton();
    private JButton jGroupActivityButton = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Indexed by model column index in the header tooltip, not by view position.
     */
    protected String[] columnToolTips = {"Group member names", "Role of group member", "Number of points this group member has", "If checked, and in the same room as the leader, this group member automatically follows the leader in any new explorations", "If checked, this group member is logged into the game", null, null};
    /**
     * Only stored here; nothing in this class reads it back.
     */
    private String activity;

    public GroupTab(Group group) {
        this.group = group;
        // group_obj_num still holds its initial -1 here; setGroupObjectNumber passes the real
        // number on to the model.
        dataModel.setGroupObjectNumber(Integer.valueOf(getGroupObjectNumber()).toString());
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * This initializer runs before the constructor body and after dataModel's initializer, so the
     * table is built on a model that already exists.
     */
    private JTable jTable1 = new JTable(dataModel) {

        protected JTableHeader createDefaultTableHeader() {
            return new JTableHeader(columnModel) {

                // Header tip for the column under the mouse, mapped to its model index so the tip
                // follows the data column.
                public String getToolTipText(MouseEvent e) {
                    String tip = null;
                    Point p = e.getPoint();
                    int index = columnModel.getColumnIndexAtX(p.x);
                    int realIndex =
                            columnModel.getColumn(index).getModelIndex();
                    return columnToolTips[realIndex];
                }
            };
        }

        // For model columns 3 and 4 the cell value is a JButton, and a tip appears only if that
        // button has a non-empty name. All other columns fall back to the renderer's own tooltip.
        public String getToolTipText(MouseEvent e) {
            String tip = null;
            Point p = e.getPoint();
            int rowIndex = rowAtPoint(p);
            int colIndex = columnAtPoint(p);
            int realColumnIndex = convertColumnIndexToModel(colIndex);
            if (realColumnIndex == 3) {
                // An empty name marks a button that gives this player no action, so no tip is
                // shown.
                if (!((JButton) getValueAt(rowIndex, colIndex)).getName().equals("")) {
                    tip = "Click to set this group member as the leader";
                }
            } else if (realColumnIndex == 4) {
                if (!((JButton) getValueAt(rowIndex, colIndex)).getName().equals("")) {
                    tip = "Click to remove this group member";
                }
            } else {
                tip = super.getToolTipText(e);
            }
            return tip;
        }
    };

    /**
     * Wires every button to its handler and lays the panel out on a GridBagLayout. It also
     * installs the renderers and editor the table needs for its JButton and Boolean columns.
     */
    private void jbInit() throws Exception {
        // With reordering off, the view column order stays equal to the model order that the
        // tooltips and renderers assume.
        jTable1.getTableHeader().setReorderingAllowed(false);

        jInviteButton.setText("Invite");
        jInviteButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jInviteButton_actionPerformed(e);
            }
        });
        jInviteButton.setToolTipText("Click to open the invite window, where you can add new members to your group.");
        this.setLayout(gridBagLayout1);
        jSayButton.setText("Chat");
        jSayButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jSayButton_actionPerformed(e);
            }
        });
        jSayButton.setToolTipText("Click to open your chat window, so you can talk with group members that are currently playing the game");
        jDisbandButton.setText("Disband");
        jDisbandButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jDisbandButton_actionPerformed(e);
            }
        });
        jDisbandButton.setToolTipText("Click to disband this group. WARNING: This can not be undone.");
        jNotesButton.setText("Notes");
        jNotesButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jNotesButton_actionPerformed(e);
            }
        });
        jNotesButton.setToolTipText("Click to open a bulletin board, where you can leave messages for group members that are not currently playing the game");
        jRenameButton.setText("Rename");
        jRenameButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jRenameButton_actionPerformed(e);
            }
        });
        jRenameButton.setToolTipText("Click to change your group name");
        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        // Preferred 760x360 with a 660-pixel minimum width. The maximum set just above lets the
        // panel grow freely.
        this.setPreferredSize(new Dimension(760, 360));
        this.setMinimumSize(new Dimension(660, 360));
        this.setToolTipText("");
        jFollowButton.setText("Start Following");
        jFollowButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jFollowButton_actionPerformed(e);
            }
        });
        jFollowButton.setToolTipText("If you are in the same place as your group leader, clicking this will mean you automatically go wherever they go. ");
        jGoalLabel.setText("Group Goal:");
        jChooseGoalButton.setText("Choose Goal");
        jChooseGoalButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jChooseGoalButton_actionPerformed(e);
            }
        });
        // Stays hidden until initializeGroup or finishGroupGoal decides, from the goal state and
        // permissions, whether the player may pick a goal.
        jChooseGoalButton.setVisible(false);
        jChooseGoalButton.setToolTipText("Select a new goal for your group");
        jGroupInfoButton.setText("Info");
        jGroupInfoButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jGroupInfoButton_actionPerformed(e);
            }
        });
        jGroupInfoButton.setToolTipText("Get information about your current group goal");
        jGroupActivityButton.setText("Activity");
        jGroupActivityButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jGroupActivityButton_actionPerformed(e);
            }
        });
        jGroupActivityButton.setToolTipText("Click to edit your group map");
        jGoalDescLabel.setText("None");
        // The table spans six columns and takes all spare space (weights 1.0). An ipady of -138
        // shrinks its requested height so the buttons below still fit at the 360-pixel height.
        this.add(jScrollPane1, new GridBagConstraints(0, 0, 6, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 100, -138));
        jScrollPane1.getViewport().add(jTable1, null);
        // Row 1: Chat sits at column 0, and the RELATIVE buttons after it fill the next cells in
        // the order they are added.
        this.add(jSayButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 0, 0), 20, 0));
        this.add(jNotesButton, new GridBagConstraints(GridBagConstraints.RELATIVE, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 20, 0));
        this.add(jInviteButton, new GridBagConstraints(GridBagConstraints.RELATIVE, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 20, 0));
        // Row 2 starts again at column 0. Rename, Disband and Choose Goal then line up under Chat,
        // Notes and Invite.
        this.add(jRenameButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 0, 0), 20, 0));
        this.add(jDisbandButton, new GridBagConstraints(GridBagConstraints.RELATIVE, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 20, 0));
        this.add(jChooseGoalButton, new GridBagConstraints(GridBagConstraints.RELATIVE, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 20, 0));
        // Right-aligned so the label sits against the goal text in the next cell.
        this.add(jGoalLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0), 0, 10));
        this.add(jGoalDescLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 6, 0), 0, 10));
        this.add(jGroupInfoButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 6, 0), 88, 0));
        // Spans the three button columns, so its longer label widens none of them.
        this.add(jFollowButton, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 6, 0), 20, 0));

        // Only preferred widths. The table's resize mode can still stretch them to the viewport.
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(105);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(32);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(25);
        jTable1.getColumnModel().getColumn(3).setPreferredWidth(90);

        // The model reports JButton for its button column and marks only that column editable. The
        // editor is what lets a click reach the button; the renderer alone just paints it.
        jTable1.setDefaultEditor(JButton.class, new ButtonEditor(this));
        jTable1.setDefaultRenderer(JButton.class, new ButtonRenderer());
        // Applies to every column whose class is Boolean, which in the model is the online column.
        jTable1.setDefaultRenderer(Boolean.class, new FollowRenderer(this));
    }

    public int getGroupObjectNumber() {
        return group_obj_num;
    }

    /**
     * Keeps the panel's number and the model's string copy in step; the model uses its copy when
     * addMember builds rows.
     */
    public void setGroupObjectNumber(int new_obj_num) {
        group_obj_num = new_obj_num;
        dataModel.setGroupObjectNumber(String.valueOf(new_obj_num));
    }

    /**
     * Stores the unescaped form, so the Info dialog shows real quotes and line breaks.
     */
    public void setGoalDescription(String newDesc) {
        long_goal_description = parseLongDescription(newDesc);
    }

    /**
     * Shows the label and tip offered when the player is not following.
     */
    public void startFollowing() {
        jFollowButton.setText("Start Following");
        jFollowButton.setToolTipText("If you are in the same place as your group leader, clicking this will mean you automatically go wherever they go. ");
    }

    /**
     * Shows the label and tip offered while the player is following.
     */
    public void stopFollowing() {
        jFollowButton.setText("Stop Following");
        jFollowButton.setToolTipText("Click to stop following the leader");
    }

    /**
     * Unlike initializeGroup, this shows Info and Activity whatever goal_obj_num is. It also hides
     * Choose Goal without checking permissions.
     */
    public void changeGoal(String labelText, String goalDescription, String sGoalObjNum) {
        jGoalDescLabel.setText(labelText);
        setGoalDescription(goalDescription);
        // A non-numeric string throws NumberFormatException here, after the label and description
        // have already changed.
        goal_obj_num = Integer.parseInt(sGoalObjNum);
        jChooseGoalButton.setVisible(false);
        jGroupActivityButton.setVisible(true);
        jGroupInfoButton.setVisible(true);
    }

    /**
     * Only hides the Activity button; the goal label and Info button stay as they are.
     */
    public void clearGroupActivity() {
        jGroupActivityButton.setVisible(false);
    }

    /**
     * Equals the model's row count, since the table reads it from dataModel.
     */
    public int numberOfMembers() {
        return jTable1.getRowCount();
    }

    /**
     * Turns the wire escapes back into text. For example, a<&quot>b<&quot><br>c becomes a"b"
     * followed by a newline and c. Neither pattern contains regex metacharacters, so replaceAll
     * matches them literally.
     */
    public String parseLongDescription(String oldDesc) {
        String quot = "\"";
        String escaped_quot = "<&quot>";
        // A null description throws NullPointerException here, so callers must pass a string.
        String content = oldDesc.replaceAll(escaped_quot, quot);
        content = content.replaceAll("<br>", "\n");
        return content;
    }

    // dir_array contains group content, perms, goal info and member info
    public void initializeGroup(Object[] dir_array) {
        // m counts up in step with i, so either one gives the member's offset.
        int m = 0;
        boolean can_remove, can_set_leader, is_player = false, is_following = false;
        String player = group.getController().getCurrentPlayerName();
        boolean has_group_goal = false;

        // Replaces the title given by getSayPanel, so the chat window names the group.
        getSayPanel().setTitle("Group Chat (" + dir_array[3] + ")");

        // The literal "None" in the goal label slot is the only marker of a group with no goal.
        if (dir_array[4].equals("None")) {
            has_group_goal = false;
        } else {
            has_group_goal = true;
        }
        jGoalDescLabel.setText((String) dir_array[4]);
        setGoalDescription((String) dir_array[5]);

        goal_obj_num = Integer.parseInt((String) dir_array[6]);
        // "-1" means the group has no board; any other value is passed to the controller to fetch
        // one.
        if (!dir_array[7].equals("-1")) {
            note_panel = group.getController().getBoard((String) dir_array[7]);
        } else {
            note_panel = null;
            jNotesButton.setVisible(false);
        }
        perms.parsePermissions((String) dir_array[8]);
        // Member records start at index 10. For example, the second member (m = 1) uses entries 15
        // to 19: name, role, points, following and online.
        int number_of_members = (Integer.valueOf((String) dir_array[9])).intValue();
        // each member takes five entries: name, role, points, following flag, online flag
        for (int i = 0; i < number_of_members; i++) {
            String name = (String) dir_array[10 + 5 * m];
            String role = (String) dir_array[11 + 5 * m];
            String points = (String) dir_array[12 + 5 * m];
            boolean entry_is_following;
            if (dir_array[13 + 5 * m].equals("0")) {
                entry_is_following = false;
            } else {
                entry_is_following = true;
            }
            boolean online;
            if (dir_array[14 + 5 * m].equals("0")) {
                online = false;
            } else {
                online = true;
            }
            // Compared by exact name, so is_player is true only on the current player's own row.
            if (name.equals(player)) {
                is_player = true;
            } else {
                is_player = false;
            }
            // Only the player's own following flag sets the Follow button's label below.
            if (name.equals(player) && entry_is_following) {
                is_following = true;
            }
            // Nobody gets a set-leader control on their own row, even with the permission.
            if (perms.canSetLeader() && !is_player) {
                can_set_leader = true;
            } else {
                can_set_leader = false;
            }
            // Removal is allowed on any row with the general permission. The remove-self
            // permission widens this only on the player's own row.
            if (is_player && perms.canRemoveSelf()) {
                can_remove = true;
            } else {
                if (perms.canRemove()) {
                    can_remove = true;
                } else {
                    can_remove = false;
                }
            }
            // Upserts by name: an existing row is replaced and a new name is appended. Rows for
            // members absent from dir_array stay in the model.
            GroupMember grp_mem = new GroupMember((Integer.valueOf(group_obj_num)).toString(), name, role, points, entry_is_following, online, can_set_leader, can_remove);
            ((GroupTableModel) jTable1.getModel()).updateMember(grp_mem);
            m++;
        }

        if (is_following) {
            jFollowButton.setText("Stop Following");
        } else {
            jFollowButton.setText("Start Following");
        }

        jDisbandButton.setVisible(perms.canDisband());
        jRenameButton.setVisible(perms.canRename());
        jInviteButton.setVisible(perms.canInvite());
        jFollowButton.setVisible(perms.canFollow());
        // Choose Goal needs both no current goal and the change-goal permission.
        jChooseGoalButton.setVisible(!has_group_goal && perms.canChangeGoal());
        jGroupInfoButton.setVisible(has_group_goal);
        // Activity needs both a goal and a positive goal object number; for example, goal_obj_num
        // 0 keeps it hidden.
        jGroupActivityButton.setVisible(has_group_goal && goal_obj_num > 0);
    }

    /**
     * Resets the goal area to the no-goal state. It offers Choose Goal again when the stored
     * permissions allow it.
     */
    public void finishGroupGoal() {
        jChooseGoalButton.setVisible(perms.canChangeGoal());
        jGroupInfoButton.setVisible(false);
        jGroupActivityButton.setVisible(false);
        jGoalDescLabel.setText("None");
    }

    /**
     * Created on first call with a default title and bounds. initializeGroup later adds the group
     * name to the title.
     */
    public GroupSayPanel getSayPanel() {
        if (sayPanel == null) {
            sayPanel = new GroupSayPanel(this);
            sayPanel.setTitle("Group Chat");
            sayPanel.setBounds(30, 50, 500, 300);
        }
        return sayPanel;
    }

    /**
     * Only drops the reference. The next getSayPanel call builds a fresh panel with the default
     * "Group Chat" title.
     */
    public void killSayPanel() {
        sayPanel = null;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public SelectGroupGoalDialog getSelectGroupGoalDialog() {
        return jSelectGroupGoalDialog;
    }

    public JTable getGroupMemberTable() {
        return jTable1;
    }

    /**
     * Created once and reused, so typed state stays in the dialog between opens.
     */
    public InviteDialog getInviteDialog() {
        if (jInviteDialog == null) {
            jInviteDialog = new InviteDialog(this);
        }
        return jInviteDialog;
    }

    public Group getGroup() {
        return group;
    }

    protected void jRenameButton_actionPerformed(ActionEvent e) {
        String new_name = JOptionPane.showInputDialog(this, "Change Group Name To");
        // Null means the input dialog was cancelled. Any other text, even empty or with spaces, is
        // sent after the group number.
        if (new_name != null) {
            group.getController().sendText("group rename " + group_obj_num + " " + new_name);
        }
    }

    protected void jSayButton_actionPerformed(ActionEvent e) {
        GroupSayPanel sayPanel = getSayPanel();
        sayPanel.setVisible(true);
        sayPanel.toFront();
        // Clears only the ICONIFIED bit, so a minimized window is restored while other bits such
        // as maximized are kept.
        sayPanel.setExtendedState(sayPanel.getExtendedState() & ~JFrame.ICONIFIED);
    }

    protected void jFollowButton_actionPerformed(ActionEvent e) {
        // Sends the same command to start or stop. The button label changes only when
        // stopFollowing, startFollowing or initializeGroup is later called.
        group.getController().sendText("group follow " + group_obj_num);
    }

    protected void jInviteButton_actionPerformed(ActionEvent e) {
        getInviteDialog().activateDialog();
    }

    protected void jDisbandButton_actionPerformed(ActionEvent e) {
        // The disband command is sent only when the user picks Yes; No or closing the dialog sends
        // nothing.
        int option = JOptionPane.showConfirmDialog(this, "Are you sure you want to disband the group?", "Disband?", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            group.getController().sendText("group disband " + group_obj_num);
        }
    }

    protected void jNotesButton_actionPerformed(ActionEvent e) {
        // Reached only when a board was loaded, because initializeGroup hides this button when
        // note_panel is null.
        note_panel.activateDialog();
    }

    protected void jChooseGoalButton_actionPerformed(ActionEvent e) {
        // The dialog is created once and kept for getSelectGroupGoalDialog; this handler itself
        // only sends the goals request.
        if (jSelectGroupGoalDialog == null) {
            jSelectGroupGoalDialog = new SelectGroupGoalDialog(this);
        }
        group.getController().sendText("group goals " + group_obj_num);
    }

    protected void jGroupInfoButton_actionPerformed(ActionEvent e) {
        // Shows the unescaped text stored by setGoalDescription, or null if no description has
        // been set yet.
        JOptionPane.showMessageDialog(this, long_goal_description, "Goal Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Has no body, so clicking Activity has no effect.
     */
    protected void jGroupActivityButton_actionPerformed(ActionEvent e) {
    }
}
