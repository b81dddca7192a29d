package edu.zalnefen.fishhook.gui.tasks;

import javax.swing.JPanel;

/**
 * Common base class for the panels used to answer a question.
 */
public class AnswerPanel
    extends JPanel {
}
