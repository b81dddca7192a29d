/*
 * Modal dialog that swaps one of two avatar customizer panels into its middle area according to
 * the type chosen in a combo box, resizing itself to fit. currentAvatarPanel records which panel
 * is showing, so the listener can remove that panel before adding the new one. It starts at CUBE
 * with the cube panel shown. OK and Cancel both just dispose the dialog, so no choice is returned
 * from here.
 */
package edu.zalnefen.fishhook.gui.avatar;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog that is used for customizing avatar choices.  Gathered all the avatar
 * customizers into one place.
 *
 */
public class SelectAvatarDialog extends JDialog  {
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	private JLabel avatarTypeLabel = new JLabel("Avatar type: ");
	private JComboBox avatarTypeComboBox = new JComboBox();
	
	private JPanel middlePanel = new JPanel();
	
	/**
	 * Holds CUBE or HUMANOID and must match the panel actually in middlePanel, or the listener
	 * removes the wrong one.
	 */
	int currentAvatarPanel;
	public static final int CUBE = 0;
	public static final int HUMANOID = 1;
	
	/**
	 * Both panels are built once and reused across switches, so a panel keeps its combo box states
	 * while the dialog lives.
	 */
	AvatarPanel humanoidAvatarPanel = new HumanoidAvatarPanel();
	AvatarPanel cubeAvatarPanel = new CubeAvatarPanel();
	
	/**
	 * Constructor.
	 */
	public SelectAvatarDialog() {
		try {
            jbInit();                                   // initialize GUI
        } catch(Exception e) {
            e.printStackTrace();
        }
        
	}


	/**
	 * Initialize the GUI components
	 */
	private void jbInit() throws Exception {
		this.setTitle("Choose Avatar");
        this.setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// hidden or disposed.
		this.setModal(true);
		
		JPanel topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.insets = new Insets(5,5,5,5);
		
		topPanel.add(avatarTypeLabel, gbc);
		gbc.gridx++;
		topPanel.add(avatarTypeComboBox, gbc);
		
		// Cube is added first, so it becomes the initial selection, matching the cube panel
		// installed below.
		avatarTypeComboBox.addItem("Cube");
		avatarTypeComboBox.addItem("Spacesuit");
		avatarTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Remove whichever panel is showing before adding the chosen one, so the middle
				// area holds a single panel.
				switch (currentAvatarPanel) {
				case CUBE: middlePanel.remove(cubeAvatarPanel); break;
				case HUMANOID: middlePanel.remove(humanoidAvatarPanel); break;
				default: break;
				}
				JComboBox box = (JComboBox)e.getSource();
                String selectedType = (String)box.getSelectedItem();
                
                // These names must match the items added above exactly; any other name leaves the
                // middle area empty.
                if (selectedType.equals("Cube")) {
                	setSize(310,310);
                	middlePanel.add(cubeAvatarPanel, BorderLayout.CENTER);
                	currentAvatarPanel = CUBE;
                } else if (selectedType.equals("Spacesuit")) {
                	// The spacesuit panel's three color rows and preview need a taller window: 500
                	// pixels instead of 310.
                	setSize(310,500);
                	middlePanel.add(humanoidAvatarPanel, BorderLayout.CENTER);
                	currentAvatarPanel = HUMANOID;
                }
                repaint();
			}
		});
		
		// Initial state mirrors the listener's Cube branch: same size, same panel, same marker.
		setSize(310,310);
		currentAvatarPanel = CUBE;
		middlePanel.add(cubeAvatarPanel, BorderLayout.CENTER);
		
		GridBagLayout bottomPanelLayout = new GridBagLayout();
		JPanel buttonPanel = new JPanel(bottomPanelLayout);
		
		okButton.setText("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(middlePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// Reuses the top panel's constraints, so gridx and gridy are reset to start the button row
		// at column 0.
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.insets = new Insets(5,5,5,5);
		buttonPanel.add(okButton,gbc);
		gbc.gridx++;
		buttonPanel.add(cancelButton,gbc);


		// Centering runs after the size is set, so the dialog is centered on screen at its 310 by
		// 310 starting size.
		this.setLocationRelativeTo(null);

	}

}
