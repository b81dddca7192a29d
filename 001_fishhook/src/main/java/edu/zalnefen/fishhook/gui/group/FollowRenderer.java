/*
 * Renders a boolean table cell as a centred "ok" icon when true and as a blank label when false,
 * loading the icon through the parent tab's group controller.
 */
package edu.zalnefen.fishhook.gui.group;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
    class FollowRenderer extends JLabel implements TableCellRenderer {
        GroupTab m_parent;

        public FollowRenderer(GroupTab parent) {
            m_parent = parent;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            // The cell value must be a Boolean. Any other type throws ClassCastException, and null
            // throws NullPointerException when it is unboxed.
            boolean status = ((Boolean) value).booleanValue();

            if (status) {
                return new JLabel(m_parent.getGroup().getController().createImageIcon("resources/images/icons/ok.gif", null),
                        SwingConstants.CENTER);
            } else {
                return new JLabel();
            }
        }
    }
