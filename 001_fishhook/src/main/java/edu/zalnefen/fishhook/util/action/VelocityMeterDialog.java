package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.features.Aquifer;
import edu.zalnefen.fishhook.util.features.FeatureCache;
import edu.zalnefen.fishhook.util.features.GeologyFeature;
import edu.zalnefen.fishhook.util.features.content.VelocityContent;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Velocity meter reading: the groundwater velocity (value, units and direction) of the aquifer
 * under the player's position, or a message when no aquifer with velocity data lies below.
 */
class VelocityMeterDialog extends JDialog
{
  public VelocityMeterDialog()
  {
    setTitle("Velocity Meter");
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 10, 5, 10);
    gbc.gridx = 0;
    gbc.gridy = 0;

    VelocityContent velocity = velocityBelowPlayer();
    if (velocity == null)
    {
      add(new JLabel("No groundwater velocity measured at this location."), gbc);
    }
    else
    {
      add(new JLabel("Velocity: " + velocity.getValue() + " " + velocity.getUnits()), gbc);
      gbc.gridy++;
      add(new JLabel("Direction: " + velocity.getDirection()), gbc);
    }

    JButton okButton = new JButton("Ok");
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridy++;
    add(okButton, gbc);
  }

  /**
   * Looks straight down from the player's x and z for an aquifer that carries velocity data.
   *
   * @return the velocity content of the first such aquifer, or null if there is none
   */
  private VelocityContent velocityBelowPlayer()
  {
    ThisPlayer player = GameState.getInstance().getPlayer();
    Point3d pt = new Point3d(player.getX(), player.getY(), player.getZ());
    Iterator<GeologyFeature> i = FeatureCache.getInstance().pickFeatures(pt, new Vector3d(0, -1, 0)).iterator();
    while (i.hasNext())
    {
      GeologyFeature feature = i.next();
      if (feature instanceof Aquifer && ((Aquifer) feature).getVelocityContent() != null)
      {
        return ((Aquifer) feature).getVelocityContent();
      }
    }
    return null;
  }
}
