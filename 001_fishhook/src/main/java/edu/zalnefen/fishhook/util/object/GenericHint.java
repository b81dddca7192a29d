/*
 * Marks an object's position on the overhead map with a star icon. addHook adds a label at the map
 * coordinates of x and z, and removeHook takes it off; both run on the Swing thread. Clicks in the
 * scene are ignored.
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.gui.map.OverheadMap;

import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.web3d.x3d.sai.X3DFieldEvent;

public class GenericHint extends GenericObject
{
	private OverheadMap map;
	
	JLabel hintLabel;
	
	public GenericHint (OverheadMap map)
	{
		super();
		
		this.map = map;
		
		
	}

	public void readableFieldChanged (X3DFieldEvent evt)
	{
		
	}

	public void addHook() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				hintLabel = new JLabel ();
				
				hintLabel.setIcon (new ImageIcon (ResourceManager.getResourceAsURL ("resources/images/icons/overhead/star.gif")));
				
				Point p = map.convert3DCoordsToMap2DCoords (x, z);
				
				// Offsets by half the 12-pixel size so the icon is centred on the point.
				hintLabel.setBounds (p.x - 6, p.y - 6, 12, 12);
				
				map.getMap ().add (hintLabel, 1);
			}
		});
	}

	public void removeHook() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				map.getMap ().remove (hintLabel);
			}
		});
	}
}
