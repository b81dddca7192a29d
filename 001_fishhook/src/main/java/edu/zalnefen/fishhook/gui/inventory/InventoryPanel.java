/*
 * Shows the player's actions as a single horizontal row of icons and keeps it in step with the
 * ActionCache singleton it observes. A notification with a null argument rebuilds the whole row
 * from the cache's iterator. An Action argument adds or removes only that action's entry,
 * depending on whether its quantity is zero. Each model change runs on the Swing event thread
 * through invokeAndWait, so the notifying thread waits until the list has changed. Selecting an
 * icon makes its action the cache's selected action and executes it; clearing the selection
 * deselects it.
 */
package edu.zalnefen.fishhook.gui.inventory;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.util.action.Action;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.tutorial.InstrumentLesson;

import java.lang.reflect.InvocationTargetException;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InventoryPanel extends JInternalFrame implements Observer, ListSelectionListener {

	private ToolTipList items;
	private JScrollPane itemsScroll;
	/**
	 * The model is shared with items, so update can scan it directly for an existing entry.
	 */
	private DefaultListModel itemsModel = new DefaultListModel();
	private ActionCache cache = ActionCache.getInstance();
	/**
	 * Holds the action from the latest notification for the Runnables below, which read it on the
	 * event thread while update waits.
	 */
	private Action action;
	
	public InventoryPanel() {
		init();
		// Registering only after init means a notification can never reach update before items
		// exists.
		cache.addObserver(this);
	}

	private void init() {
		items = new ToolTipList(itemsModel);
		// HORIZONTAL_WRAP with one visible row lays the icons out side by side. The always-on
		// horizontal scrollbar scrolls through them.
		items.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		items.setVisibleRowCount(1);
		items.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With this model, clicking the selected icon again clears the selection, which
		// valueChanged treats as deselecting the action.
		items.setSelectionModel(new MultiListSelectionModel());
		itemsScroll = new JScrollPane(items,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		items.setToolTipText("");

		items.addListSelectionListener(this);
		add(itemsScroll);
	}	

	public void update(Observable o, Object arg) {
		if (arg == null) {
			if (o instanceof ActionCache) {
				Runnable clearModel = new Runnable()
				{
					public void run() {
						itemsModel.clear();
					}
				};
				try {
					// The clear and the refill are two separate event-thread tasks, each awaited
					// in turn.
					SwingUtilities.invokeAndWait(clearModel);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					ex.printStackTrace();
				}
				
				Runnable addModel = new Runnable()
				{
					public void run() {
						try {
							Iterator<Action> i = ActionCache.getInstance()
									.createIterator();
							while (i.hasNext()) {
								Action action = i.next();
								// A tool the player no longer holds stays in the cache but not in the strip.
								if (action.getQuantity() == 0) {
									continue;
								}
								ImageIcon selected_icon = new ImageIcon(
		    		            		ResourceManager.getResourceAsURL("resources/images/icons/action/selected_"+ action.getIcon()));
								ImageIcon unselected_icon = new ImageIcon(
		    		            		ResourceManager.getResourceAsURL("resources/images/icons/action/unselected_"+ action.getIcon()));
								items.add(selected_icon, unselected_icon, action);
							}
						} catch (ConcurrentModificationException e) {
							cache.createIterator();
						}

					}
				};
				try {
					SwingUtilities.invokeAndWait(addModel);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					ex.printStackTrace();
				}
			}
		} else if (arg instanceof Action) {
			action = (Action) arg;
			// Quantity 0 removes the action's entry. Any other quantity adds an entry for it
			// unless it already has one.
			if (action.getQuantity() == 0) {
				Runnable removeAction = new Runnable()
				{
					public void run() {
						items.remove(action);
						// This goes through MultiListSelectionModel, so if index 0 was already
						// selected it is deselected instead. On an empty list the call changes
						// nothing.
						items.setSelectedIndex(0);
					}
				};
				try {
					SwingUtilities.invokeAndWait(removeAction);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					ex.printStackTrace();
				}
			} else {
				Runnable addAction = new Runnable()
				{
					public void run() {
						// Entries are matched by identity with the same Action object, so an
						// action already shown is not added twice.
						for (int i = 0; i < itemsModel.getSize(); i++) {
							if (((ToolTipLink) itemsModel.getElementAt(i)).getToolTipListItem() == action) {
								return;
							}
						}
						ImageIcon selected_icon = new ImageIcon(
	    		            		ResourceManager.getResourceAsURL("resources/images/icons/action/selected_"+ action.getIcon()));
						ImageIcon unselected_icon = new ImageIcon(
	    		            		ResourceManager.getResourceAsURL("resources/images/icons/action/unselected_"+ action.getIcon()));
						
						items.add(selected_icon, unselected_icon, action);
					}
				};
				try {
					SwingUtilities.invokeAndWait(addAction);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				} catch (InvocationTargetException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only the final event of a selection change is acted on, so one click runs the action
		// once.
		if (e.getValueIsAdjusting() == false) {
			if(items.getSelectedValue() != null) {
				ToolTipListItem actionItem = ((ToolTipLink)items.getSelectedValue()).getToolTipListItem();
				// The action must be set as the selected one before executeSelectedAction, which
				// runs whatever the cache currently holds as selected.
				ActionCache.getInstance().setSelectedAction((Action)actionItem);
				ActionCache.getInstance().executeSelectedAction();
				// The lesson is told only while an instance exists.
				if (InstrumentLesson.getInstance() != null) {
					InstrumentLesson.getInstance().instrumentClicked();
				}
			} else if (ActionCache.getInstance().getSelectedAction() != null){
				ActionCache.getInstance().deselectAction();
			}
		}
	}

}
