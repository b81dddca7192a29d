package edu.zalnefen.fishhook.gui.avatar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Avatar customizer for the cube avatar: the letter shown on the cube.
 *
 */
public class CubeAvatarPanel extends AvatarPanel {
	JLabel letterLabel = new JLabel("Letter");
	JComboBox letterComboBox = new JComboBox();

	/**
	 * Constructor
	 */
	public CubeAvatarPanel() {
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
		this.setLayout(new GridBagLayout());

		for (char letter = 'A'; letter <= 'Z'; letter++) {
			letterComboBox.addItem(String.valueOf(letter));
		}
		letterComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox box = (JComboBox)e.getSource();
				letterComboBox_actionPerformed((String)box.getSelectedItem());
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,5,5,5);
		this.add(letterLabel, gbc);
		gbc.gridx++;
		this.add(letterComboBox, gbc);
	}

	/**
	 * Empty hook; subclasses override it to react to a letter choice.
	 */
	protected void letterComboBox_actionPerformed(String selectedItem) {

	}
}
