/*
 * Builds a three-row form of labelled color combo boxes, with a preview label below, on a
 * GridBagLayout. Each combo box's listener casts the selected item to String and forwards it to a
 * protected hook method. The hooks here have empty bodies, so a subclass overrides them to react
 * to a choice. The combo boxes are created with no items and none are added here, so nothing is
 * offered until items are supplied.
 */
package edu.zalnefen.fishhook.gui.avatar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Avatar customizer for the humanoid (spacesuit) avatar: skin and suit colors.
 *
 */
public class HumanoidAvatarPanel extends AvatarPanel {
	JLabel skinColorLabel = new JLabel("Skin Color");
	JComboBox skinColorComboBox = new JComboBox();

	JLabel primarySuitColorLabel = new JLabel("Primary Suit Color");
	JComboBox primarySuitColorComboBox = new JComboBox();

	JLabel secondarySuitColorLabel = new JLabel("Secondary Suit Color");
	JComboBox secondarySuitColorComboBox = new JComboBox();
	
	JLabel previewLabel = new JLabel("Preview Image goes here");
	
	/**
	 * Constructor
	 */
	public HumanoidAvatarPanel() {
		// Setup errors are printed rather than thrown, so a failure leaves a partly built panel
		// instead of failing construction.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialize the GUI for this panel.
	 * 
	 * @exception Exception
	 */
	private void jbInit() throws Exception {
		// One constraints object is reused for every component; GridBagLayout copies the values on
		// each add, so later edits only affect later components.
		this.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,5,5,5);
		this.add(skinColorLabel, gbc);
		
		skinColorComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox box = (JComboBox)e.getSource();
				// The cast assumes String items; any other item type would throw
				// ClassCastException here, while a null selection passes through as null.
				skinColorComboBox_actionPerformed((String)box.getSelectedItem());
			}
		});
		gbc.gridx++;
		this.add(skinColorComboBox, gbc);
		
		// Each row resets gridx to 0, so the label sits in column 0 and its combo box in column 1.
		gbc.gridy++;
		gbc.gridx = 0;
		this.add(primarySuitColorLabel, gbc);
		
		primarySuitColorComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox box = (JComboBox)e.getSource();
				primarySuitColorComboBox_actionPerformed((String)box.getSelectedItem());
			}
		});
		gbc.gridx++;
		this.add(primarySuitColorComboBox, gbc);
		
		gbc.gridy++;
		gbc.gridx = 0;
		this.add(secondarySuitColorLabel, gbc);
		
		secondarySuitColorComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox box = (JComboBox)e.getSource();
				secondarySuitColorComboBox_actionPerformed((String)box.getSelectedItem());
			}
		});
		gbc.gridx++;
		this.add(secondarySuitColorComboBox, gbc);
		
		// The preview spans both columns on its own row and is centered, unlike the west-anchored
		// rows above.
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.CENTER;
		this.add(previewLabel, gbc);
		
		
		
	}
	
	/**
	 * Empty hook; the selected item it receives may be null when the box has no selection.
	 */
	protected void skinColorComboBox_actionPerformed(String selectedItem) {
		
	}
	
	protected void primarySuitColorComboBox_actionPerformed(String selectedItem) {
		
	}
	
	protected void secondarySuitColorComboBox_actionPerformed(String selectedItem) {
		
	}
}
