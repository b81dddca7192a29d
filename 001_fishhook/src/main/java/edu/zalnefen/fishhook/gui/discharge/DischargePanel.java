/*
 * Builds a panel with a preferred size of 360 × 350 holding a vertical split pane, with the
 * overhead river map on top and the river cross-section below. The GridBag constraints pin the
 * split pane to the top and stretch it across the panel's width.
 */
package edu.zalnefen.fishhook.gui.discharge;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class DischargePanel extends JPanel {

	public DischargePanel() {
		super();
		setPreferredSize(new Dimension(360, 350));

		JSplitPane splitPane = new JSplitPane();

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;

		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(new OverheadRiverPanel());
		splitPane.setBottomComponent(new CrossSectionPanel());

		setVisible(true);
		add(splitPane, gbc);

	}
}
