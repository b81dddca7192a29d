/*
 * Holds the application's single tabbed logbook window. The tabs are Tasks, History, Tables,
 * Chats, Discharge and Dictionary, and other code can add, look up, rename or remove tabs. Tabs
 * are found by their title text, so two tabs with the same title cannot be told apart by title.
 */
package edu.zalnefen.fishhook.gui.logbook;

import edu.zalnefen.fishhook.gui.bot.ConversationHistoryTab;
import edu.zalnefen.fishhook.gui.dictionary.DictionaryPanel;
import edu.zalnefen.fishhook.gui.discharge.DischargePanel;
import edu.zalnefen.fishhook.gui.table.TableTab;
import edu.zalnefen.fishhook.gui.tasks.FieldBook;
import edu.zalnefen.fishhook.gui.tasks.FieldBookHistory;

import java.awt.EventQueue;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Logbook extends JInternalFrame {

	private JTabbedPane tabbedPane;
	
	private static Logbook instance;

	private Logbook() {
		init();
	}

	/**
	 * Synchronized so that two threads calling this at the same time cannot both build a Logbook.
	 */
	public static synchronized Logbook getInstance()
	{
		if (instance == null)
		{
			instance = new Logbook();
		}
		return instance;
	}
	
	private void init() {
		FieldBook fb = new FieldBook();
		FieldBookHistory fbh = new FieldBookHistory();
		
		tabbedPane = new JTabbedPane();
		
		getContentPane().add(tabbedPane);
		
		tabbedPane.addTab("Tasks", fb);
		tabbedPane.addTab("History", fbh);
		tabbedPane.addTab("Tables", new TableTab());
		tabbedPane.addTab("Chats", new ConversationHistoryTab());
		tabbedPane.addTab("Discharge", new DischargePanel());
		tabbedPane.addTab("Dictionary", new DictionaryPanel());
		
		pack();
	}

	/**
	 * A Runnable posted to the event queue, so the tab change happens on the Swing event thread
	 * whichever thread asks for it.
	 */
	class SetActiveTabThread implements Runnable {
		String tabName;

		public SetActiveTabThread(String tabName) {
			this.tabName = tabName;
		}

		public void run() {
			// Every tab whose title matches is selected in turn, so if titles are duplicated the
			// last match stays selected; an unknown name changes nothing.
			for (int i = 0; i < tabbedPane.getTabCount(); i++)
				if (tabbedPane.getTitleAt(i).equals(tabName))
					tabbedPane.setSelectedIndex(i);
		}
	}

	public void setActiveTab(String tabName) {
		SetActiveTabThread thread = new SetActiveTabThread(tabName);
		EventQueue.invokeLater(thread);
	}

	/**
	 * Returns the first tab with this title, or null if none matches; a tab that is not a JPanel
	 * fails the cast.
	 */
	public JPanel getTab(String name) {
		for (int i = 0; i < tabbedPane.getTabCount(); i++)
			if (tabbedPane.getTitleAt(i).equals(name))
			{
				return (JPanel)tabbedPane.getComponentAt(i);
			}
		
		return null;
	}
	
	public void addTab(String name, JPanel tab) {
		tabbedPane.addTab(name, tab);
	}
	
	public void removeTab(JPanel tab_to_remove) {
		tabbedPane.remove(tab_to_remove);
		tabbedPane.repaint();
	}
	
	public String getName(JPanel tab_to_get_name_of) {
		// The tab must already be in the pane: indexOfComponent gives -1 otherwise, which
		// getTitleAt does not accept.
		int index_of_tab = tabbedPane.indexOfComponent(tab_to_get_name_of);
		return tabbedPane.getTitleAt(index_of_tab);
	}
	
	public void changeName(String new_name, JPanel tab_to_change) {
		int index_of_tab = tabbedPane.indexOfComponent(tab_to_change);
		tabbedPane.setTitleAt(index_of_tab, new_name);
	}
}
