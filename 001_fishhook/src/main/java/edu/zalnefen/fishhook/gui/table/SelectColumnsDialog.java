/*
 * Modal dialog that lets the user choose which test columns of a MeasurementTablePanel are shown,
 * in what order and in what colour. It builds one row per test column, skipping Location and
 * Units, each with a checkbox and a panel of colour, Up and Down buttons. Up and Down swap
 * neighbouring rows both on screen and in the parallel checkboxes and panels vectors, while
 * originalColumnOrder keeps creation order. Colour picks go to the table at once; OK sends the row
 * order and then each checkbox's visibility, and Cancel only closes.
 */
package edu.zalnefen.fishhook.gui.table;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SelectColumnsDialog extends JDialog {
    /**
     * The table panel; downButton and upButton shadow this name with a local row panel.
     */
    MeasurementTablePanel parent;
    /**
     * checkboxes and panels are parallel: entry i of each belongs to the same displayed row, and
     * every move keeps them in step.
     */
    Vector<JCheckBox> checkboxes = new Vector<JCheckBox>();
    Vector<JPanel> panels = new Vector<JPanel>();
    /**
     * Filled in creation order and never swapped; OK uses it only for visibility, which goes by
     * name, so its order does not matter there.
     */
    Vector<JCheckBox> originalColumnOrder = new Vector<JCheckBox>();
    
    public SelectColumnsDialog(MeasurementTablePanel parent) {
        this.parent = parent;
        // Any exception while building is printed, and the dialog is left as far as it got.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setTitle("Select Columns to Display");
        this.setResizable(true);
        this.getContentPane().setLayout(new GridBagLayout());
        this.setModal(true);
        GridBagConstraints gbc = new GridBagConstraints();
        // The loop index i is the position in this list and is passed to isColumnVisible as a
        // model index.
        Vector<String> columnNames = parent.getColumnNames();
        this.setSize(320, 250);
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.insets = new Insets(2, 0, 0, 0);
        gbc.gridwidth = 1;
        for (int i = 0; i < columnNames.size(); i++) {
            String name = columnNames.get(i);
            // Units and Location get no row, so only test value columns can be moved, hidden or
            // recoloured here.
            if (!name.equals("Units") && !name.equals("Location")){
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridx = 0;
                JCheckBox box = new JCheckBox(name);
                if (parent.isColumnVisible(i)) box.setSelected(true);
                originalColumnOrder.add(box);
                this.add(box, gbc);
                checkboxes.add(box);
                JPanel panel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc2 = new GridBagConstraints();
                gbc2.gridx = 0;
                gbc2.gridy = 0;
                gbc2.insets = new Insets(0, 0, 0, 0);
                gbc2.anchor = GridBagConstraints.EAST;
                JButton color = new JButton(" ");
                color.setBackground((Color)parent.getColumnFromName(name).getIdentifier());
                // The button's name carries the column name for colorButton_actionPerformed.
                color.setName(name);
                panel.add(color, gbc2);
                color.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        colorButton_actionPerformed(e);
                    }
                });
                gbc2.gridx ++;
                JButton up = new JButton("Up");
                panel.add(up, gbc2);
                up.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        upButton_actionPerformed(e);
                    }
                });
                gbc2.gridx ++;
                JButton down = new JButton("Down");
                panel.add(down, gbc2);
                down.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        downButton_actionPerformed(e);
                    }
                });
                gbc.gridx ++;
                gbc.anchor = GridBagConstraints.EAST;
                this.add(panel, gbc);
                panels.add(panel);
                gbc.gridy ++;
            }
        }
        gbc.gridwidth = 2;
        gbc.gridy ++;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
                SelectColumnsDialog.this.dispose();
            }
        });
        // OK is added to the dialog here but moved into buttonPanel below, since an AWT component
        // has only one parent.
        this.add(okButton, gbc);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SelectColumnsDialog.this.dispose();
            }
        });
        GridBagLayout bottomPanelLayout = new GridBagLayout();
        JPanel buttonPanel = new JPanel(bottomPanelLayout);
        GridBagConstraints gbc3 = new GridBagConstraints();
        // Likewise Cancel ends up in buttonPanel, not directly in the dialog.
        this.add(cancelButton, gbc3);
        gbc3.gridy = 0;
        gbc3.gridx = 0;
        gbc3.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, gbc3);
        // gbc.gridx is 0 at this point, so Cancel lands in column 1 beside OK.
        gbc3.gridx = gbc.gridx + 1;
        buttonPanel.add(cancelButton, gbc3);
        this.add(buttonPanel, gbc);
        this.setLocationRelativeTo(parent);
    }

    /**
     * Swaps the clicked row with the one below by exchanging the screen locations of both panels
     * and both checkboxes, then their vector slots; the last row does nothing. With four rows,
     * Down on row 1 swaps rows 1 and 2.
     */
    protected void downButton_actionPerformed(ActionEvent e) {
        JButton source = (JButton)e.getSource();
        JPanel parent = (JPanel)source.getParent();
        int oldIndex = panels.indexOf(parent);
        if (oldIndex != (panels.size() - 1)) {
            int newIndex = oldIndex + 1;
            JPanel newPanel = panels.get(newIndex);
            Point newLocation = newPanel.getLocation();
            newPanel.setLocation(parent.getLocation());
            parent.setLocation(newLocation);
            JCheckBox oldCB = checkboxes.get(oldIndex);
            JCheckBox newCB = checkboxes.get(newIndex);
            Point newCBLocation = newCB.getLocation();
            newCB.setLocation(oldCB.getLocation());
            oldCB.setLocation(newCBLocation);
            this.repaint();
            panels.set(oldIndex, newPanel);
            panels.set(newIndex, parent);
            checkboxes.set(oldIndex, newCB);
            checkboxes.set(newIndex, oldCB);
        }
    }
    
    /**
     * Mirror of the Down handler, swapping with the row above; the first row does nothing.
     */
    protected void upButton_actionPerformed(ActionEvent e) {
        JButton source = (JButton)e.getSource();
        JPanel parent = (JPanel)source.getParent();
        int oldIndex = panels.indexOf(parent);
        if (oldIndex != 0) {
            int newIndex = oldIndex - 1;
            JPanel newPanel = panels.get(newIndex);
            Point newLocation = newPanel.getLocation();
            newPanel.setLocation(parent.getLocation());
            parent.setLocation(newLocation);
            JCheckBox oldCB = checkboxes.get(oldIndex);
            JCheckBox newCB = checkboxes.get(newIndex);
            Point newCBLocation = newCB.getLocation();
            newCB.setLocation(oldCB.getLocation());
            oldCB.setLocation(newCBLocation);
            this.repaint();
            panels.set(oldIndex, newPanel);
            panels.set(newIndex, parent);
            checkboxes.set(oldIndex, newCB);
            checkboxes.set(newIndex, oldCB);
        }
    }
    
    /**
     * Applies the chosen colour to the table immediately, before OK, and Cancel does not undo it.
     */
    protected void colorButton_actionPerformed(ActionEvent e) {
        JButton source = (JButton)e.getSource();
        Color newColor = JColorChooser.showDialog(this, "Choose Column Color", source.getBackground());
        //Chooser was cancelled, keep the current color
        if (newColor == null) return;
        parent.setColumnBackground(source.getName(), newColor);
        source.setBackground(newColor);
    }
    
    /**
     * Order is applied before visibility: newOrder follows the rows as currently arranged, then
     * each box shows or hides its column by name.
     */
    protected void okButton_actionPerformed(ActionEvent e) {
        Vector<String> newOrder = new Vector<String>();
        for (int i = 0; i< checkboxes.size(); i++)
            newOrder.add(checkboxes.get(i).getText());
        parent.reorderColumns(newOrder);
        for (int i = 0; i < originalColumnOrder.size(); i++) {
            JCheckBox box = originalColumnOrder.get(i);
            if (box.isSelected()) 
                parent.setColumnVisibleByName(box.getText(), true);
            else
                parent.setColumnVisibleByName(box.getText(), false);
        }
    }
}
