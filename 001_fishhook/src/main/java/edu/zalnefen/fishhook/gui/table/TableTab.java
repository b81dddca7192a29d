/*
 * Shows a drop-down of table names taken from the shared TableCache and, below it, the panel for
 * the chosen table, plus a button that opens a graph-selection window. The constructor registers
 * this tab as a cache observer and then calls update once. Update lays out the controls on its
 * first call and refills the drop-down from the cache on every call. Choosing a name hides the
 * previous panel, then either shows the chosen panel again if it was already added or adds it in a
 * new grid row. One GridBagConstraints object is shared and changed across these calls, so each
 * add starts from whatever state the previous one left.
 */
package edu.zalnefen.fishhook.gui.table;

import edu.zalnefen.fishhook.gui.graph.GraphSelectionFrame;
import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TableTab
    extends JPanel
    implements Observer {

  /**
   * Shared across displayUI and every selection; gridy only grows, so each newly added table panel
   * lands one row below the last.
   */
  private GridBagConstraints gbc = new GridBagConstraints();
  private GenericTablePanel currentPanel;
  private JComboBox tableNamesComboBox = new JComboBox();
  private GraphSelectionFrame frame;
  /**
   * Makes update build the label, drop-down and button only on its first call.
   */
  private boolean uiDisplayed = false;

  public TableTab() {
    TableCache.getInstance().addObserver(this);
    setPreferredSize(new Dimension(360, 600));
    setLayout(new GridBagLayout());
    // Builds the controls and fills the drop-down with the names already in the cache; later calls
    // come from cache notifications.
    update(null, null);
  }


  /**
   * Performs additional processing on behalf of the parent class's constructor.
   */
  private void displayUI() {
    // First row
    gbc.insets = new Insets(0, 6, 0, 0);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1;
    gbc.gridwidth = 1;
    add(new JLabel("Table:"),
        gbc);

    gbc.insets = new Insets(0, 0, 3, 0);
    gbc.ipadx = 70;
    gbc.gridx = gbc.gridx + 1;
    tableNamesComboBox.setEditable(false);


    tableNamesComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tableNamesComboBox_actionPerformed(e);
      }
    });

    add(tableNamesComboBox, gbc);

    JButton graphButton = new JButton("Graphs");
    gbc.gridx = gbc.gridx + 1;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.ipadx = 0;
    graphButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        graphButton_ActionPerformed(e);
      }
    });
    add(graphButton, gbc);
    uiDisplayed = true;
  }

  protected void graphButton_ActionPerformed(ActionEvent e) {
    if (frame != null) {    //If the graph window is already displayed, close it and display new one
      frame.setVisible(false);
      frame.dispose();
    }
    // The frame field always holds the newest window, so at most one is left open by this tab.
    frame = new GraphSelectionFrame();
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  protected void tableNamesComboBox_actionPerformed(ActionEvent e) {
    JComboBox cb = (JComboBox) e.getSource();
    String tableTitle = (String) cb.getSelectedItem();

    // The selection is null when the drop-down is empty, and nothing changes in that case.
    if (tableTitle != null) {
      GenericTablePanel panel = TableCache.getInstance().getPanel(tableTitle);
      if (currentPanel != null) {
        currentPanel.setVisible(false);
      }

      currentPanel = panel;
      // Panels are hidden rather than removed, so a name chosen again reuses its already-added
      // panel instead of adding a duplicate.
      if (contains(panel)) {
        panel.setVisible(true);
      }
      else {
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridx = 0;
        // Row 0 holds the controls, so the first added panel goes to row 1, the next to row 2, and
        // so on; hidden panels keep their rows.
        gbc.gridy = gbc.gridy + 1;
        gbc.gridwidth = 3;
        add(panel, gbc);
      }

      this.repaint();
    }

  }

  /**
   * Compares the given panel against each direct child of this tab using equals.
   */
  public boolean contains(GenericTablePanel panel) {

    Component[] components = getComponents();
    for (int i = 0; i < getComponentCount(); i++) {
      if (panel.equals(components[i])) {
        return true;
      }
    }
    return false;
  }

  public void update(Observable o, Object arg) {

    if (!uiDisplayed) {
      displayUI();
    }

    Enumeration<String> names = TableCache.getInstance().getPanelNames();
    // The list is rebuilt from scratch so that it matches the cache's current names.
    tableNamesComboBox.removeAllItems();
    while (names.hasMoreElements()) {
      tableNamesComboBox.addItem(names.nextElement());
    }
  }

}
