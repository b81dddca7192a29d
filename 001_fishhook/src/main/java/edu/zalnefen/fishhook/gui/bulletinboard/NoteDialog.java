/*
 * Shows one board's notes as a tree above a body pane and turns user actions into text commands
 * sent through BoardController, each carrying the board's object number. Entries reach the tree
 * through insertHeader, which files each node under its parent's index in treeNodes. A note's body
 * is requested by the selection listener with get_note_content, then stored and shown by
 * insertContent. Deleting passes through three methods: the button sends confirm_delete,
 * confirmDelete asks the user before sending delete, and deleteNote drops the node from the map
 * and the model. A parent must be inserted before its children, since lookups go through
 * treeNodes.
 */
package edu.zalnefen.fishhook.gui.bulletinboard;

import edu.zalnefen.fishhook.util.bulletinboard.Board;
import edu.zalnefen.fishhook.util.bulletinboard.BoardController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class NoteDialog extends JFrame {

    /**
     * Wraps an empty Note from the no-argument constructor and is stored in treeNodes under key 0.
     */
    private DefaultMutableTreeNode rootNode = null;
    /**
     * All inserts and removals go through this model so that the tree is told to redraw; its root
     * is rootNode.
     */
    private DefaultTreeModel treeModel = null;
    /**
     * Maps a note index (autoboxed Integer) to its tree node, with 0 as the root. insertHeader
     * uses its keys to spot entries it already holds.
     */
    private Hashtable treeNodes;
    private JPanel panel1 = new JPanel();
    /**
     * jbInit replaces this instance with a tree built on treeModel, and the listener and scroll
     * pane use the replacement.
     */
    private JTree noteListTree = new JTree();
    private JButton newTopicButton = new JButton();
    private JButton deleteNoteButton = new JButton();
    private JButton replyButton = new JButton();
    private JSplitPane jSplitPane1 = new JSplitPane();
    private JTextArea contentTextArea = new JTextArea();
    /**
     * Supplies the object number for every command. It is assigned only after jbInit, so no
     * command can be sent during construction.
     */
    private Board board;
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * A failure while building the layout is printed and otherwise ignored, so the frame may come
     * up partly built.
     */
    public NoteDialog(Board board) {
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.board = board;
    }

    /**
     * Lays out a vertical split, with the tree in a scroll pane above the body text, plus
     * instruction labels and a row of three buttons. Reply and delete start hidden and are shown
     * only when a note with an author is selected.
     */
    private void jbInit() throws Exception {

        this.setResizable(false);
        treeNodes = new Hashtable();
        //root node gets an empty note
        rootNode = new DefaultMutableTreeNode(new Note());
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setMaximumSize(new Dimension(376, 352));
        jSplitPane1.setPreferredSize(new Dimension(376, 352));
        jSplitPane1.setBottomComponent(contentTextArea);
        jSplitPane1.setTopComponent(noteListTree);
        contentTextArea.setText("");
        contentTextArea.setLineWrap(true);
        contentTextArea.setWrapStyleWord(true);
        setTitle("Reading Notes...");
        newTopicButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                newTopicButton_actionPerformed(e);
            }
        });
        replyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                replyButton_actionPerformed(e);
            }
        });
        deleteNoteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                deleteNoteButton_actionPerformed(e);
            }
        });
        jLabel1.setText("To read a note, click on the subject in the upper panel.");
        jLabel2.setText(" The message text will appear in the lower panel.");
        // Key 0 is what lets insertHeader file top-level entries under the root when their parent
        // index is 0.
        treeNodes.put(0, rootNode);
        treeModel = new DefaultTreeModel(rootNode);
        // This tree, built on treeModel, is the one placed in jScrollPane1 below.
        noteListTree = new JTree(treeModel);
        noteListTree.setCellRenderer(new MyRenderer());
        noteListTree.setEditable(false);
        // Single selection means getSelectedNote's one selection path is the only note a button
        // acts on.
        noteListTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        noteListTree.setShowsRootHandles(true);
        noteListTree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) (noteListTree.getLastSelectedPathComponent());
                // There is no selected node when the selection is cleared, for example after a
                // delete; with no note to act on, reply and delete are hidden.
                if (node == null) {
                    replyButton.setVisible(false);
                    deleteNoteButton.setVisible(false);
                    return;
                }
                Note nodeInfo = (Note) node.getUserObject();
                //if the author is null then it is a header, so reply and delete are hidden
                if (nodeInfo.getAuthor() == null) {
                    // Hidden for the root as well, whose Note has no author.
                    replyButton.setVisible(false);
                    deleteNoteButton.setVisible(false);
                } else {
                    replyButton.setVisible(true);
                    deleteNoteButton.setVisible(true);
                }
                // A null body has not been fetched yet. A placeholder is shown and
                // get_note_content goes out with the board number and note index; insertContent
                // later stores the body, so the request happens only until the reply arrives.
                if (nodeInfo.getContent() == null) {
                    contentTextArea.setText("Retrieving Content...\n\n If you see this for more than a minute, restart the Geology Explorer software. If you still have problems, contact Siteadmin at siteadmin@support.example");
                    BoardController.getInstance().sendText("note get_note_content " + board.getObjectNumber() + " " + nodeInfo.getIndex());
                } else {
                    contentTextArea.setText(nodeInfo.getContent());
                }
                // Each new selection starts the text at its top rather than where the last note
                // was scrolled.
                contentTextArea.setCaretPosition(0);
            }
        });
        panel1.setLayout(gridBagLayout1);
        newTopicButton.setText("New Topic");
        newTopicButton.setToolTipText("Click to create a new topic of conversation");
        deleteNoteButton.setText("Delete Note");
        deleteNoteButton.setToolTipText("Click to delete the currently selected note");
        replyButton.setText("Reply");
        replyButton.setToolTipText("Click to reply to the currently selected note");
        jLabel3.setText("      ");
        jLabel4.setText(" Unread messages are in bold.");
        jLabel5.setText("To view replies to a message, click the blue icon to the left of the subject");
        // Putting the scroll panes at TOP and BOTTOM replaces the bare tree and text area set as
        // the split's components above.
        jSplitPane1.add(jScrollPane1, JSplitPane.TOP);
        jSplitPane1.add(jScrollPane2, JSplitPane.BOTTOM);
        panel1.add(jLabel2, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 46), 110, 1));
        panel1.add(jLabel1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 15, 0, 46), 78, 1));
        panel1.add(jLabel3, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 55), 32, 5));
        panel1.add(replyButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 34, 0, 0), 30, 0));
        panel1.add(deleteNoteButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 43, 0, 17), 14, 0));
        panel1.add(jLabel5, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 4), 17, 1));
        jScrollPane2.getViewport().add(contentTextArea, null);
        jScrollPane1.getViewport().add(noteListTree, null);
        panel1.add(jLabel4, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 46), 200, 1));
        panel1.add(newTopicButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 15, 0, 0), 18, 0));
        // The split pane is the only cell with weight and BOTH fill, so it alone grows with any
        // spare grid space.
        panel1.add(jSplitPane1, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(14, 15, 0, 17), 0, 58));
        this.getContentPane().add(panel1, BorderLayout.SOUTH);
        // Of the split's 352-pixel preferred height, the tree gets the top 200.
        jSplitPane1.setDividerLocation(200);
        replyButton.setVisible(false);
        deleteNoteButton.setVisible(false);
    }

    /**
     * The parent must already be in treeNodes. With the root plus notes 1 and 3, index 3 is
     * skipped as a repeat and index 4 is added. A parent of -2 adds nothing, but the row is still
     * expanded.
     */
    public void insertHeader(int index, int parent, String header, String date, String author, int read) {
        // Built before the checks, so a repeated index or a -2 call simply discards it.
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(new Note(header, date, author, index, read));
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeNodes.get(parent);
        //if the entry isn't already there
        // and it isn't a notification about which root to use (-2)
        if (!treeNodes.containsKey(index) && parent != -2) {
            treeNodes.put(index, newNode);
            // Appending at getChildCount keeps siblings in arrival order, and going through the
            // model fires the events the JTree needs to show the new row.
            treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
        }
        //expand the tree to show the root node. this sets it expanded as soon as the first item is inserted
        noteListTree.expandRow(0);
    }

    /**
     * Reverses WriteNoteDialog's escaping: "<&quot>" becomes a quote again and "<br>" a newline.
     * The text is shown whichever note is selected, and the note for index must exist.
     */
    public void insertContent(int index, String content) {
        String quot = "\"";
        String escaped_quot = "<&quot>";
        // replaceAll takes a regex, but neither pattern holds special characters, so both match
        // literally. For example, "a<br>say <&quot>hi<&quot>" becomes "a", a newline, then say
        // "hi".
        content = content.replaceAll(escaped_quot, quot);
        content = content.replaceAll("<br>", "\n");
        contentTextArea.setText(content);
        // find the right node
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodes.get(index);
        // set the content of the selected note
        Note thisNote = (Note) node.getUserObject();
        // Caching the body lets later selections of this note show it directly, without sending
        // get_note_content again.
        thisNote.setContent(content);
        // mark this note as read
        thisNote.markAsRead();
        // Redraws the rows so the note's changed read flag can be rendered.
        noteListTree.repaint();
    }

    /**
     * Only sends display_headers for this board; the tree changes only when insertHeader is
     * called.
     */
    public void displayHeaders() {
        BoardController.getInstance().sendText("note display_headers " + board.getObjectNumber());
    }

    /**
     * The one-argument dialog keeps parent index 0, so the note is written as a new top-level
     * topic.
     */
    protected void newTopicButton_actionPerformed(ActionEvent e) {
        WriteNoteDialog d = new WriteNoteDialog(board);
        d.setVisible(true);
    }

    protected void replyButton_actionPerformed(ActionEvent e) {
        // Reply is visible only while a note with an author is selected, which keeps
        // getSelectedNote from finding no selection.
        Note selected_note = getSelectedNote();
        String initial_subject = selected_note.getSubject();
        // prepend Re: unless already a reply
        if (!initial_subject.startsWith("Re: "))
            initial_subject = "Re: " + initial_subject;
        String initial_content = "> " + selected_note.getContent();
        // Prefixes every line of the quoted body: "hi\nthere" becomes "> hi\n> there".
        initial_content = initial_content.replaceAll("[\n]", "\n> ");
        // Sent by the new dialog as the parent index in write_note, so the answer files under this
        // note.
        int original_note_index = selected_note.getIndex();
        WriteNoteDialog d = new WriteNoteDialog(original_note_index, initial_subject, initial_content, board);
        d.setVisible(true);
    }

    public Note getSelectedNote() {
        // getSelectionPath returns null when nothing is selected, so callers must only call this
        // while a node is selected.
        DefaultMutableTreeNode selected_node =
                (DefaultMutableTreeNode) (noteListTree.getSelectionPath().getLastPathComponent());
        return (Note) selected_node.getUserObject();
    }

    public void confirmDelete(int index) {
        int option = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete?", "Delete Note?", JOptionPane.YES_NO_OPTION);
        // No, or closing the dialog, sends nothing and leaves the note in place.
        if (option == JOptionPane.YES_OPTION)
            BoardController.getInstance().sendText("note delete " + board.getObjectNumber() + " " + index);
    }

    public void deleteNote(int index) {
        // The index must be in treeNodes. Removing a node through the model takes its replies out
        // of the tree with it.
        DefaultMutableTreeNode deleteNode = (DefaultMutableTreeNode) treeNodes.get(index);
        treeNodes.remove(index);
        treeModel.removeNodeFromParent(deleteNode);
        // The body pane is cleared because the note shown there may be the one removed.
        contentTextArea.setText("");
    }

    protected void deleteNoteButton_actionPerformed(ActionEvent e) {
        Note selected_note = getSelectedNote();
        // Only asks for confirm_delete; nothing is removed from the tree here.
        BoardController.getInstance().sendText("note confirm_delete " + board.getObjectNumber() + " " + selected_note.getIndex());
    }
}
