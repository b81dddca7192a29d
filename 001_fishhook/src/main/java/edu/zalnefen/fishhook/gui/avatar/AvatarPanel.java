package edu.zalnefen.fishhook.gui.avatar;

import javax.swing.JPanel;

/**
 * Base avatar customizer class.  Other avatar types override this class.
 *
 */
public class AvatarPanel extends JPanel {
	/**
	 * Empty base panel; subclasses such as HumanoidAvatarPanel build their own layout.
	 */
	public AvatarPanel() {
	}
}
