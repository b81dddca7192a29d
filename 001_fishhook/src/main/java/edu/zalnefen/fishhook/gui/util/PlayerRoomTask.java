package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.app.preferences.ClientSettings;
import edu.zalnefen.fishhook.util.RoomBoundingBox;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.util.TimerTask;

/**
* Class to run a timer task for keeping track of player position in a room
*/
public class PlayerRoomTask extends TimerTask 
{
	/**
    * Method to automate checking of room
    */
    public void run()
    {
		// No check runs until a player with an assigned id exists; the timer keeps firing, so
		// later runs pick it up.
		if (state.getPlayer() == null || 
			state.getPlayer().getId() == null) return;
		
		ThisPlayer me = GameState.getInstance().getPlayer();
		double x = me.getX();
		// Rooms are looked up on the ground plane, with the negated z coordinate passed as y.
		double y = -me.getZ();
		RoomBoundingBox b = clientSettings.findBoundingBox(x, y);
		
		if (b==null)
			return;
		
		if (state.getPlayer() != null)
		{
		
		}
		
		
	}
		
	private GameState state;
	private ClientSettings clientSettings;
	public PlayerRoomTask()
    {
		state = GameState.getInstance();
		clientSettings = ClientSettings.getInstance();
	}
}
