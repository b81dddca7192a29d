/*
 * On a click (a touch time event), sends the communicator a start command naming this bot and the
 * local player, in the form ";<bot id>:start(<player id>)".
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.app.GameState;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DFieldEventListener;

public class GenericBot extends GenericObject implements X3DFieldEventListener
{
	

	public void readableFieldChanged (X3DFieldEvent evt)
	{
		if(evt.getSource() instanceof SFTime)
		{
			String output = "";
			// If the player is not loaded yet, the NPE is caught and output stays empty when it is
			// written.
			try {
				String player_id = GameState.getInstance ().getPlayer ().getId ().toString ();
				output = ";" + this.getId ().toString() + ":start(" + player_id + ")";
			}
			catch (NullPointerException npe) {
				System.out.println("NPE caught. Wait for the game to load completely");
			}
			GameState.getInstance ().getCommunicator ().write(output);
		}
	}

	public void addHook() {}

	public void removeHook() {}
}
