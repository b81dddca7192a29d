/*
 * Holds a group's members as GroupMember rows in a Vector and shows name, points, online flag and
 * a button per row. numRows and nextEmptyRow always equal the number of rows. Every shown path
 * raises, lowers or zeroes them together with data. Rows are keyed by name: updateMember replaces
 * or appends, and removeMember deletes the first match. Only the button column is editable, and
 * setValueAt ignores edits, so clicks are handled by the button itself.
 */
package edu.zalnefen.fishhook.gui.group;

import edu.zalnefen.fishhook.util.group.GroupMember;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * Table model listing the members of a group.
 * </p>
 */
public class GroupTableModel extends AbstractTableModel {

    private String[] columnNames = {"Name", "Score", "Online", ""};
    /**
     * Row i of the table is element i of this Vector.
     */
    private Vector data = new Vector();
    protected int nextEmptyRow = 0;
    protected int numRows = 0;
    private String group;

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return numRows;
    }

    /**
     * Column 2 returns a Boolean so the Boolean renderer draws it. Any column past 3 returns null.
     */
    public Object getValueAt(int row, int col) {
        GroupMember mem = (GroupMember) data.elementAt(row);
        switch (col) {
            case 0:
                return mem.getName();
            case 1:
                return mem.getPoints();
            case 2:
                return mem.isOnline();
            case 3:
                return mem.getRemoveButton();
        }
        return null;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Class getColumnClass(int col) {
        switch (col) {
            case 0:
                return Object.class;
            case 1:
                return Object.class;
            case 2:
                return Boolean.class;
            case 3:
                return JButton.class;
        }
        return null;
    }

    /**
     * Only the button column (3) is editable, so the table's editor can pass clicks to the button.
     */
    public boolean isCellEditable(int row, int col) {
        if (col < 3) {
            return false;
        } else {
            return true;
        }
    }

    public void setValueAt(Object aValue, int row, int col) {
    }

    public void clear() {
        nextEmptyRow = 0;
        numRows = 0;
        data.clear();
    }

    /**
     * Linear search over live rows; returns the first row whose name matches, or null.
     */
    public GroupMember getMember(String name) {
        for (int i = 0; i < nextEmptyRow; i++) {
            GroupMember old_member = (GroupMember) data.elementAt(i);
            if (old_member.getName().equals(name)) {
                return old_member;
            }
        }
        return null;
    }

    /**
     * For example, with rows [a, b], updating b replaces index 1 and fires an update. Updating c
     * appends it at index 2, fires an insert and leaves three rows.
     */
    public void updateMember(GroupMember grp_mem) {
        String name = grp_mem.getName();
        boolean found = true;
        boolean addedRow = false;

        GroupMember old_grp_mem = getMember(name);
        if (old_grp_mem == null) {
            found = false;
        }

        // replace existing group member
        int index;
        if (found) {
            index = data.indexOf(old_grp_mem);
            data.setElementAt(grp_mem, index);
        } // add new group member
        else {
            // Because the counters are always equal, this is true for every new member, so new
            // rows always fire an insert.
            if (numRows <= nextEmptyRow) {
                numRows++;
                addedRow = true;
            }
            index = nextEmptyRow;
            data.addElement(grp_mem);
            nextEmptyRow++;
        }
        if (addedRow) {
            fireTableRowsInserted(index, index);
        } else {
            fireTableRowsUpdated(index, index);
        }
    }

    public void addMember(String name, String role, String points, boolean entry_is_following, boolean online, boolean can_set_leader, boolean can_remove) {
        // Uses the group string set by setGroupObjectNumber. It does not check names, so it can
        // add a second row with a name already present.
        GroupMember grp_mem = new GroupMember(group, name, role, points, entry_is_following, online, can_set_leader, can_remove);
        if (numRows <= nextEmptyRow) {
            numRows++;
        }
        int index = nextEmptyRow;
        data.addElement(grp_mem);
        nextEmptyRow++;
        fireTableRowsInserted(index, index);
    }

    public void removeMember(String memberName) {
        boolean found = false;
        int i = 0;
        // Stops at the first match, so only one row with that name is removed per call.
        while (!found && (i < nextEmptyRow)) {
            GroupMember member_to_remove = (GroupMember) data.elementAt(i);
            if (member_to_remove.getName().equals(memberName)) {
                found = true;
                data.remove(member_to_remove);
                fireTableRowsDeleted(i, i);
                numRows--;
                nextEmptyRow--;
            } else {
                i++;
            }
        }
        if (found == false) {
            System.out.println("Member not found in table!!!");
        }
    }

    public void setGroupObjectNumber(String group) {
        this.group = group;
    }
}
