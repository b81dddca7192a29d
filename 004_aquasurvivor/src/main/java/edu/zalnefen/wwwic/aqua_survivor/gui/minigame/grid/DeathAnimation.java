/*
 * Shows a dead-fish image on top of the enemy that killed the player. startAnimation adds the
 * label to the killer's component and stopAnimation removes that same label and repaints, so stop
 * has to follow start on the same instance.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DeathAnimation extends JLabel implements Runnable {

	EnemyGridObject killer;
	PlayerGridObject player;
	JLabel deadBody;

	public DeathAnimation(EnemyGridObject enemyGridObject,
			PlayerGridObject player) {
		this.killer = enemyGridObject;
		this.player = player;
	}

	public void startAnimation() {

		deadBody = new JLabel(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/dead_fish.png")));
		deadBody.setBounds(10, 15, 50, 50);
		// Index 0 puts the label first in the killer's child order, which Swing paints last, so it
		// shows above the killer's other contents.
		killer.add(deadBody,0);
		killer.repaint();
	}

	public void run() {
		
	}

	public void stopAnimation() {
		System.out.println("K: "+killer.getComponentCount());
		this.killer.remove(deadBody);
		System.out.println("pK: "+killer.getComponentCount());
		killer.repaint();
		deadBody = null;
	}
}
