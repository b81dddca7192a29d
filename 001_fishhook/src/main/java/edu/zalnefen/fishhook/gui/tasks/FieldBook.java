package edu.zalnefen.fishhook.gui.tasks;

import edu.zalnefen.fishhook.util.task.Task;
import edu.zalnefen.fishhook.util.task.TaskCache;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tabbed pane that displays each released task as a separate page.  This is
 * composed of one TaskTab per each Task released by the game.
 */
public class FieldBook
    extends JPanel
    implements Observer, ChangeListener {

  private JTabbedPane tabbedPane;
  private JLabel scoreLabel;
	private int score = 0;
private SpringLayout spl;

  public FieldBook() {
    // The leading space matches the " " + score format used when the total changes.
    scoreLabel = new JLabel(" 0");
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

    tabbedPane = new JTabbedPane();
	this.add(tabbedPane);
    tabbedPane.addChangeListener(this);
    tabbedPane.setPreferredSize(new Dimension(356, 595));
	spl.putConstraint(SpringLayout.WEST, tabbedPane, 0, SpringLayout.WEST, this);
	spl.putConstraint(SpringLayout.NORTH, tabbedPane, 0, SpringLayout.NORTH, this);

	tabbedPane.setBackground(new Color(0.930f, 0.910f, 0.850f));

    JLabel aLabel = new JLabel("Total Score: ");
    this.add(aLabel);
    aLabel.setPreferredSize(new Dimension(80, 20));
	 spl.putConstraint(SpringLayout.NORTH, aLabel, 2, SpringLayout.SOUTH,
tabbedPane);
    this.add(scoreLabel);
	scoreLabel.setPreferredSize(new Dimension(100, 20));
	spl.putConstraint(SpringLayout.WEST, scoreLabel, 2, SpringLayout.EAST, aLabel);
	spl.putConstraint(SpringLayout.NORTH, scoreLabel, 0, SpringLayout.NORTH, aLabel);
  }

  /**
   * Listens for newly released tasks or score updates and updates the GUI
   * accordingly.
   *
   * @param o the TaskCache that generated the event
   * @param arg information included with the event
   * @see Task
   */
  public void update(Observable o, Object arg) {
    if (arg instanceof Task) {

      Task task = (Task)arg;

      // if a score was released, update our label with the new total score
      if (task.getScore() > 0) {
        score = TaskCache.getInstance().getScore();
      }
      scoreLabel.setText(" " + score);

      boolean done = false;
      // iterate over the panels to see if this task exists
      for (int n = 0; n < tabbedPane.getTabCount(); n++) {

        // if we find the task in our panels, update its contents otherwise delete the tab
        if (tabbedPane.getComponentAt(n).getName() != null
            && tabbedPane.getComponentAt(n).getName().equals(task.getId())) {
          // A finished task loses its tab. The manual stateChanged call makes the active task
          // follow whichever tab is now selected, and it is skipped once no tabs remain.
          if (task.isFinished()) {
            tabbedPane.removeTabAt(n);
            if (tabbedPane.getTabCount() > 0) {
              stateChanged(new ChangeEvent(tabbedPane));
            }
            done = true;
          }
          else {
            ((TaskTab)tabbedPane.getComponentAt(n)).updateTask();
            done = true;
          }
        }

      }
      // else if we didn't find it and it hasn't been completed yet add this task as a new tab
      if (!done && !task.isFinished()) {
        TaskTab tab = new TaskTab(task);
        tab.setName(task.getId());
        tabbedPane.addTab(null, task.getImageIcon(), tab);

        // Selecting the new tab fires stateChanged, which makes its task the active one in
        // TaskCache.
        tabbedPane.setSelectedComponent(tab);
      }

    }
  }

  /**
   * When a new page is selected notify the TaskCache to update which is the
   * active task.
   *
   * @param e the object that fired the event
   */
  public void stateChanged(ChangeEvent e) {
    JTabbedPane pane = (JTabbedPane)e.getSource();
    // Assumes every tab page is a TaskTab.
    TaskTab tab = (TaskTab)pane.getSelectedComponent();
    if (tab != null) {
      TaskCache.getInstance().setActiveTask(tab.getTask());
    }
  }
}
