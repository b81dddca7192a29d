package edu.zalnefen.fishhook.gui.bulletinboard;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the note tree of NoteDialog: a note the player has not read yet is shown in bold.
 * Headers (notes with no author) are always plain.
 */
@SuppressWarnings("serial")
class MyRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        Font font = tree.getFont();
        if (value instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode) value).getUserObject() instanceof Note) {
            Note note = (Note) ((DefaultMutableTreeNode) value).getUserObject();
            if (note.getAuthor() != null && note.getRead() == 0) {
                font = font.deriveFont(Font.BOLD);
            }
        }
        setFont(font);
        return this;
    }
}
