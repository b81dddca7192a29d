/*
 * Collects a subject and body and sends them as one write_note command through BoardController,
 * then hides the frame. The one-argument constructor starts blank with parent index 0, a new
 * topic. The four-argument constructor pre-fills both fields and records the note being answered.
 * Quotes and newlines are escaped before sending so each field fits on one line between quotes,
 * and NoteDialog.insertContent reverses that escaping.
 */
package edu.zalnefen.fishhook.gui.bulletinboard;

import edu.zalnefen.fishhook.util.bulletinboard.Board;
import edu.zalnefen.fishhook.util.bulletinboard.BoardController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class WriteNoteDialog extends JFrame {

    private JPanel panel1 = new JPanel();
    private JLabel subjectLabel = new JLabel();
    private JTextField subjectTextField = new JTextField();
    private JTextArea contentTextArea = new JTextArea();
    private JButton sendButton = new JButton();
    /**
     * Parent index sent in write_note; it stays 0 unless the reply constructor sets it.
     */
    private int original_note_index = 0;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private Board board;

    /**
     * Runs the one-argument constructor first, so the fields exist and board is set before they
     * are filled.
     */
    public WriteNoteDialog(int original_note_index, String initial_subject, String initial_content, Board board) {
        this(board);
        this.original_note_index = original_note_index;
        subjectTextField.setText(initial_subject);
        contentTextArea.setText(initial_content);
    }


    /**
     * A layout failure is only printed, and board is assigned after the layout is built.
     */
    public WriteNoteDialog(Board board) {
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.board = board;
    }

    private void jbInit() throws Exception {
        panel1.setLayout(gridBagLayout1);
        setTitle("Write a Note");
        subjectLabel.setText("Subject");
        subjectTextField.setText("");
        contentTextArea.setText("");
        contentTextArea.setLineWrap(true);
        contentTextArea.setWrapStyleWord(true);
        sendButton.setText("Send");
        sendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                sendButton_actionPerformed(e);
            }
        });
        getContentPane().add(panel1);
        panel1.add(subjectLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 15, 0, 0), 62, 9));
        panel1.add(subjectTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(14, 9, 0, 116), 156, 3));
        // Spans both columns and, with BOTH fill and full weight, takes the spare space.
        panel1.add(contentTextArea, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(13, 7, 0, 7), 386, 206));
        panel1.add(sendButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(17, 19, 14, 8), 27, 0));
    }

    void sendButton_actionPerformed(ActionEvent e) {
        String subject = subjectTextField.getText();
        // An empty subject shows an error and sends nothing, leaving the dialog open. Text made
        // only of spaces passes this check.
        if (subject.equals("")) {
            JOptionPane.showMessageDialog(this, "Please enter a subject for your note.", "Needs Subject", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String content = contentTextArea.getText();
        // The same rule applies to the body.
        if (content.equals("")) {
            JOptionPane.showMessageDialog(this, "Please enter something in the body of your note.", "Needs Body", JOptionPane.ERROR_MESSAGE);
            return;
        }
        //replace quotes with a different character group
        String quot = "[\"]";
        String escaped_quot = "<&quot>";
        // Each quote becomes "<&quot>", so He said "hi" is sent as He said <&quot>hi<&quot>.
        // Without this, a quote would end the quoted field early.
        subject = subject.replaceAll(quot, escaped_quot);
        // Quotes are replaced in both fields, then newlines in the body alone. With board 12 and
        // parent 0, subject Hi and body "a\nb" go out as note write_note 12 0 "Hi" "a<br>b". The
        // frame is then hidden rather than disposed.
        content = content.replaceAll(quot, escaped_quot);
        // replace newlines with a different character group
        content = content.replaceAll("[\n]", "<br>");
        //send the text
        BoardController.getInstance().sendText("note write_note " + board.getObjectNumber() + " " + original_note_index + " \"" + subject + "\" \"" + content + "\"");
        //make the dialog go away
        this.setVisible(false);
    }
}
