package edu.zalnefen.fishhook.gui.tasks;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.definition.DefinitionDialogHyperlinkListener;
import edu.zalnefen.fishhook.gui.definition.DefinitionEditorPane;
import edu.zalnefen.fishhook.util.task.Task;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

/**
 * This class brings together all the components of a tab on which a task
 * is displayed.
 */
public class TaskTab extends JPanel implements ActionListener {
	
	/** The editor pane for the contents of the task */
	private DefinitionEditorPane editorPane;
	
	/** The scroll pane for the task contents */
	private JScrollPane editorScroll;
	
	/** The button the user clicks to display the findings window */
	private JButton questionsButton;
	
	/** The task that is displayed in this tab */
	private Task task;
	
	/** The layout manager for this panel */
	private SpringLayout spl;
	
	/** The frame that displays the findings for this task */
	private QuestionsFrame questionsFrame;

	/**
	 * Constructs this tab based on the task that will be displayed in
	 * it.
	 * 
	 * @param task the task to display
	 */
    public TaskTab(Task task) {
    	// The constructor registers itself as the task's tab before anything is built, so the task
    	// can reach this tab from then on.
    	this.task = task;
    	// Set back reference for this panel
    	task.setTab(this);
    	
        // Initialize this panel and set the preferred size
        this.setPreferredSize(new Dimension(344, 472));
        // Background is a light beige. Each float is a fraction of 255, so 0.93f is about 237.
        this.setBackground(new Color(0.93f, 0.91f, 0.85f));

        // Set the layout manager
        spl = new SpringLayout();
        this.setLayout(spl);
        
        // Create the questions frame
        questionsFrame = new QuestionsFrame(task);
        
        // Create the text editor pane
    	editorPane = new DefinitionEditorPane(new DefinitionDialogHyperlinkListener());
    	// The vertical scroll bar is always shown and wrapping replaces horizontal scrolling, so
    	// the text width stays fixed.
    	editorScroll = new JScrollPane(editorPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    	// Set the preferred size of the text area
        editorScroll.setPreferredSize(new Dimension(340, 535));
        
        // Create the "My Findings..." button
        questionsButton = new JButton("My Findings...");
        questionsButton.addActionListener(this);
        
        // Add the components to the panel
        this.add(editorScroll);
        this.add(questionsButton);
        
        // Set constraints for the components
        spl.putConstraint(SpringLayout.WEST, questionsButton, 1, SpringLayout.WEST, this);
        // The button hangs 4 pixels below the scroll pane's bottom edge, so it moves if the pane's
        // height changes.
        spl.putConstraint(SpringLayout.NORTH, questionsButton, 4, SpringLayout.SOUTH, editorScroll);
        
        // The scroll pane is pinned to the panel's top-left corner, 1 pixel in from the left, the
        // same inset as the button.
        spl.putConstraint(SpringLayout.WEST, editorScroll, 1, SpringLayout.WEST, this);
        spl.putConstraint(SpringLayout.NORTH, editorScroll, 0, SpringLayout.NORTH, this);
        
        // The first fill runs directly on the caller's thread. Later refreshes go through
        // updateTask, which posts to the event queue.
        displayTask(task);
    }
    
    /**
     * Retrieves the task that is displayed on this tab.
     * 
     * @return the task that is displayed on this tab
     */
    public Task getTask() {
    	return task;
    }
    
    /**
     * Updates the displayed task information.
     */
    public void updateTask() {
        // Swing components must only be changed on the event dispatch thread, so updateTask may be
        // called from any thread.
        class DisplayTaskThread implements Runnable {
            public void run() {
                displayTask(task);
            }
        }

        /* Add this task to the AWT queue of things to be done.
         */
        EventQueue.invokeLater(new DisplayTaskThread());
    }
    
    /**
     * Displays the information about the given task on the tab.
     * 
     * @param t the task to display
     */
    private void displayTask(Task t) {
    	// Image paths in the description are rewritten to resource URLs before the pane renders
    	// the HTML.
    	String description = expandIMGTags(t.getDescription());
    	editorPane.setText(description);
    	// Resets the view to the top of the new text instead of leaving it at the end.
    	editorPane.setCaretPosition(0);
    	
    	// If there is a question 1, then enable the button for findings
    	if (task.getQuestion(String.valueOf(1)) == null) {
    		questionsButton.setEnabled(false);
    	} else {
    		questionsButton.setEnabled(true);
    	}
    	
    	// Keeps an already open findings window in step with the task's new contents.
    	questionsFrame.updateContents();
    }
    
    /**
     * Converts the paths specified in img tags into URLs.
     * 
     * @param text the text to scan for image tags
     * 
     * @return the text with paths replaced by URLs
     */
    private String expandIMGTags(String text) {
    	if (text == null) {
    		return null;
    	}
    	
    	int imgIndex;
    	int endOfFileNameIndex = 0;
    	String retval = "";
    	
    	while(true) {
    		// The marker is 10 characters long, so this is the index just past the opening quote.
    		// A missing marker gives -1 + 10 = 9.
    		imgIndex = text.indexOf("<img src=\"") + 10;
    		if (imgIndex == 9) { // = -1 + 10
    			retval += text;
    			return retval;
    		}
    		// Example: for `a<img src="x.png">`, the marker is found at 1, so imgIndex is 11 and
    		// `a<img src="` is copied as is.
    		retval += text.substring(0, imgIndex);
    		
    		text = text.substring(imgIndex);
    		// Each marker must be followed by a closing double quote. Only the exact form `<img
    		// src="` is rewritten; other spacing or single quotes pass through.
    		endOfFileNameIndex = text.indexOf('\"');
    		String fileName = text.substring(0, endOfFileNameIndex);
    		// Continuing the example, "x.png" is looked up as "resources/images/task/x.png" and
    		// replaced by its URL.
    		retval += ResourceManager.getResourceAsURL("resources/images/task/" + fileName).toString();
    		
    		// The closing quote stays in the remaining text, so the next pass copies it along with
    		// whatever follows.
    		text = text.substring(endOfFileNameIndex);
    	}
    }
    
    /*
     * If the task has already been finished, displays the findings.  If not,
     * calls the MOO pre_findings_hook on the task.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
    	if (task.isFinished()) {
    		displayFindings();
    	} else {
			// If the task is not finished, the server is asked to run the task's
			// pre_findings_hook. This method does not open the findings window in that case.
			GameState.getInstance().getCommunicator().write(";#" + task.getId() + ":pre_findings_hook()");
    	}
    }
    
    /**
     * Displays the findings window in the most appropriate format.
     */
    public void displayFindings() {
        // The window is restored from its minimized state, raised to the front, and shown, with
        // its contents refreshed first.
        class DisplayFindingsThread implements Runnable {
            public void run() {
                questionsFrame.updateContents();
            	questionsFrame.setExtendedState(JFrame.NORMAL);
            	questionsFrame.toFront();
            	questionsFrame.setVisible(true);
            }
        }

        /* Add this task to the AWT queue of things to be done.
         */
        EventQueue.invokeLater(new DisplayFindingsThread());
    }
    
}
