package edu.zalnefen.fishhook.gui.tasks;

import edu.zalnefen.fishhook.util.task.Task;
import edu.zalnefen.fishhook.util.task.TaskCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

/**
 * A panel that allows the user to browse their finished logbook entries.
 */
public class FieldBookHistory
    extends JPanel
    implements Observer, ActionListener {

  private JButton back, forward;
  private JLabel dateLabel, dateValueLabel;
  private SpringLayout spl;
  private TaskTab tab;

  public FieldBookHistory() {

    back = new JButton("Previous Entry");
    forward = new JButton("Next Entry");
	dateLabel = new JLabel("Date: ");
	dateValueLabel = new JLabel();
    setPreferredSize(new Dimension(360, 585));
    setLocation(0, 0);
    setBackground(new Color(0.930f, 0.910f, 0.850f));
    init();
    TaskCache.getInstance().addObserver(this);
  }

  /**
   * Performs additional processing on behalf of the parent class's constructor.
   * Adds the GUI elements to this panel.
   */
  private void init() {
	spl = new SpringLayout();
	this.setLayout(spl);

	back.addActionListener(this);
	back.setPreferredSize(new Dimension(120,20));
	forward.addActionListener(this);
	forward.setPreferredSize(new Dimension(100,20));
	this.add(back);
	this.add(forward);
	this.add(dateLabel);
	this.add(dateValueLabel);

	spl.putConstraint(SpringLayout.NORTH, back, 2, SpringLayout.NORTH, this);
	spl.putConstraint(SpringLayout.WEST, back, 67, SpringLayout.WEST, this);

	spl.putConstraint(SpringLayout.NORTH, forward, 0, SpringLayout.NORTH, back);
	spl.putConstraint(SpringLayout.WEST, forward, 2, SpringLayout.EAST, back);

	spl.putConstraint(SpringLayout.WEST, dateLabel, 1, SpringLayout.WEST, this);
	spl.putConstraint(SpringLayout.NORTH, dateLabel, 10, SpringLayout.SOUTH, back);

	spl.putConstraint(SpringLayout.WEST, dateValueLabel, 1, SpringLayout.EAST, dateLabel);
	spl.putConstraint(SpringLayout.NORTH, dateValueLabel, 0, SpringLayout.NORTH, dateLabel);

	// Both buttons stay disabled until a finished task has been shown.
	back.setEnabled(false);
	forward.setEnabled(false);
  }




  /**
   * Listens for finished tasks and displays the next entry when one is
   * finished.
   *
   * @param o
   *            the TaskCache that generated the event
   * @param arg
   *            information included with the event
   * @see Task
   */
  public void update(Observable o, Object arg) {
    // The tutorial notifications carry null when there is no tutorial task.
    if (o instanceof TaskCache && arg instanceof Task) {
	  Task currentTask = (Task)arg;
	  if(currentTask.isFinished()){

		  TaskCache tc = (TaskCache)o;
		  //Go to next task
		  Task t = tc.nextTask();

		  if(t != null){

			  displayTask(t);
		  }

		  if (!tc.isFirstTask())
			  back.setEnabled(true);

		  // After a finish, the newest entry is taken to be on screen, so there is nothing to move
		  // forward to.
		  forward.setEnabled(false);

	  }
    }
  }

  public void actionPerformed(ActionEvent e){
		TaskCache taskCache = TaskCache.getInstance();
		Task t;
		// displayTask is called without a null check. It relies on back and forward being disabled
		// at the first and last entries.
		if(e.getSource() == back){

			//Go to the previous task and display it
			t = taskCache.previousTask();
			displayTask(t);
			forward.setEnabled(true);

			if(taskCache.isFirstTask())
				back.setEnabled(false);
		}
		else if(e.getSource() == forward){

			//Go to next task and display it
			t = taskCache.nextTask();
			displayTask(t);
			back.setEnabled(true);

			if(taskCache.isLastTask())
				forward.setEnabled(false);
		}
	}

	private void displayTask(Task t){

		dateValueLabel.setText(" " + t.getDateString());

		//Removes any previously displayed TaskTab
		boolean done = false;
		boolean removedOne = false;
		// Removing a component shifts later ones down, so a single index pass can skip one. Passes
		// repeat until one removes nothing.
		while(!done){
			removedOne = false;
			for(int i = 0; i < this.getComponentCount(); i++){
				if(this.getComponent(i) instanceof TaskTab){
					remove(this.getComponent(i));
					removedOne = true;
				}
			}
			if(!removedOne)
				done = true;
		}

		//Add task to the display
		tab = new TaskTab(t);
		tab.setPreferredSize(new Dimension(356,610));
		this.add(tab);
		spl.putConstraint(SpringLayout.WEST, tab, 1, SpringLayout.WEST, this);
		// The entry sits directly below the date row.
		spl.putConstraint(SpringLayout.NORTH, tab, 0, SpringLayout.SOUTH, dateLabel);
	}

}
