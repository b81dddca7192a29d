/*
 * Builds a one-row legend strip for the overhead map, with an entry for each rock type, a
 * water-sample entry and a goal entry. All labels are added in the constructor, and each text
 * label comes directly before its icon label, which ResourceManager loads from the overhead icon
 * folder. Under FlowLayout, each name therefore sits just left of its icon. The leading spaces on
 * every name after the first separate each pair from the previous icon.
 */
package edu.zalnefen.fishhook.gui.map;

import edu.zalnefen.fishhook.ResourceManager;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the legend of the icons used on the overhead map.
 */
public class MapKeyPanel extends JPanel {

	public MapKeyPanel() {
		super();
		this.setLayout( new FlowLayout() );
		this.add( new JLabel( "Key: " ) );
		this.add( new JLabel( "Basalt" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/basalt_triangle.png" ) ) ) );
		this.add( new JLabel( "     Gneiss" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/gneiss_triangle.png" ) ) ) );
		this.add( new JLabel( "     Limestone" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/limestone_triangle.png" ) ) ) );
		this.add( new JLabel( "     Marble" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/marble_triangle.png" ) ) ) );
		this.add( new JLabel( "     Quartzite" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/quartzite_triangle.png" ) ) ) );
		this.add( new JLabel( "     Sandstone" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/sandstone_triangle.png" ) ) ) );
		this.add( new JLabel( "     Schist" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/schist_triangle.png" ) ) ) );
		this.add( new JLabel( "     Water Sample" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/water_triangle.png" ) ) ) );
		this.add( new JLabel( "     Goal" ) );
		this.add( new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/overhead/star.gif" ) ) ) );
	}
}
