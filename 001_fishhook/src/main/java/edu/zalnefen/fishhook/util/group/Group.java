/*
 * Applies server group directives to one group's logbook tab. GroupController keeps one Group per
 * group object number and passes it string arrays laid out as index 1 the object number, index 2
 * the command name and later indexes that command's arguments. receiveDirective picks a branch by
 * comparing the command with fixed names and updates the tab, its member table model, its dialogs
 * or the logbook; an unrecognised command does nothing. Answers such as join or decline go back
 * through the controller's sendText.
 */
package edu.zalnefen.fishhook.util.group;

import edu.zalnefen.fishhook.gui.group.GroupSayPanel;
import edu.zalnefen.fishhook.gui.group.GroupTab;
import edu.zalnefen.fishhook.gui.group.GroupTableModel;
import edu.zalnefen.fishhook.gui.logbook.Logbook;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class Group creates a new group in the logbook and receives instructions to be
 * executed on its group tab
 */
public class Group {

	private GroupTab tab;
	GroupController controller;
	
	/**
	 * Simple constructor, creates a new groupTab and links
	 * itself to the groupController
	 * @param con the controller for this group
	 */
	public Group(GroupController con) {
		controller = con;
		tab = new GroupTab(this);
	}
	
	/**
	 * Disposes of the group's say panel
	 */	
	public void killApplet() {
		if (tab.getSayPanel() != null)
		        tab.getSayPanel().dispose();
		tab.killSayPanel();
	}
	
	/**
	 * Executes instructions received from the server on the group 
	 * they are associated with.
	 * @param dir_array
	 */
    public synchronized void receiveDirective(Object[] dir_array)
	{
        // -1 marks a tab with no object number yet; this method sets it only then, from the first
        // directive received. A non-numeric index 1 throws NumberFormatException.
        if (tab.getGroupObjectNumber() == -1)
            tab.setGroupObjectNumber(Integer.parseInt((String)dir_array[1]));

        // The command at index 2 is matched with equals, so each directive runs at most one
        // branch.
        if (dir_array[2].equals("create"))
	    {
	        Logbook.getInstance().addTab((String)dir_array[3], tab);
	    }
        
        else if (dir_array[2].equals("set name"))
		{
	        // Renames the logbook tab and keeps the chat window title in step; a name of Team A
	        // gives the title Group Chat (Team A).
	        Logbook.getInstance().changeName((String)dir_array[3], tab);

			tab.getSayPanel().setTitle("Group Chat (" + (String)dir_array[3] + ")");
		}
		
        else if (dir_array[2].equals("initialize"))
		{
            // Unlike create, initialize also hands the whole array to the tab, which fills in the
            // group from the remaining indexes.
            Logbook.getInstance().addTab((String)dir_array[3], tab);
            tab.initializeGroup(dir_array);
		}
		
        else if (dir_array[2].equals("update"))
		{
			((GroupTableModel)tab.getGroupMemberTable().getModel()).clear();
			// The member table model is cleared before the array goes to initializeGroup, the same
			// call the initialize branch uses.
			tab.initializeGroup(dir_array);
		}
		
        else if (dir_array[2].equals("remove")) 
		{
			// When the removed name is the local player, the group's name is read before the tab
			// leaves the logbook so the message can still show it; otherwise only that member's
			// row goes from the model.
			if (dir_array[3].equals(controller.getCurrentPlayerName()))
			{
                String name = Logbook.getInstance().getName(tab);
				
				JOptionPane.showMessageDialog(controller.getMainWindow(), "You have been removed from group " + name,
							                   "Removed", JOptionPane.INFORMATION_MESSAGE);
                Logbook.getInstance().removeTab(tab);
			}
			else
			    ((GroupTableModel)tab.getGroupMemberTable().getModel()).removeMember((String)dir_array[3]);
			
			tab.getGroupMemberTable().repaint();
		}
		
        else if (dir_array[2].equals("toggle follow"))
		{
			// Only the named member's follow flag flips and is pushed back to the model; the tab's
			// own following changes only when that member is the local player.
			String player_to_toggle = (String)dir_array[3];
			String this_player = controller.getCurrentPlayerName();
			GroupTableModel model = (GroupTableModel)tab.getGroupMemberTable().getModel();
			GroupMember grp_mem = model.getMember((String)dir_array[3]);
			grp_mem.toggleFollow();
			model.updateMember(grp_mem);
		

			if (player_to_toggle.equals(this_player)) {
				if (grp_mem.isFollowing())
					tab.stopFollowing();
				else
					tab.startFollowing();
			}
		}
		else if (dir_array[2].equals("went offline"))
		{
			GroupTableModel model = (GroupTableModel)tab.getGroupMemberTable().getModel();
			GroupMember grp_mem = model.getMember((String)dir_array[3]);
			// The member object is changed in place and then passed back to the model so the table
			// picks up the new state.
			grp_mem.setOffline();
			model.updateMember(grp_mem);
		}
		
		else if (dir_array[2].equals("add"))
		{
			String name = (String)dir_array[3];
			String role = (String)dir_array[4];
			String points = (String)dir_array[5];
			boolean is_following, online, can_set_leader, can_remove;
			
			is_following = false;
			
			// Indexes 6 to 8 are flags where exactly "0" means false and any other string means
			// true; a newly added member never starts out following.
			if (dir_array[6].equals("0"))
				online = false;
			else
				online = true;
			
			if (dir_array[7].equals("0"))
				can_set_leader = false;
			else
				can_set_leader = true;
			
			if (dir_array[8].equals("0"))
				can_remove = false;
			else
				can_remove = true;
			
			((GroupTableModel)tab.getGroupMemberTable().getModel()).addMember(name, role, points, is_following,
																			  online, can_set_leader, can_remove);
			tab.getGroupMemberTable().repaint();
		}
		
		else if (dir_array[2].equals("search result"))
		{
			// Index 3 is a count and the names follow it; a count of 2 takes indexes 4 and 5. The
			// list goes to the invite dialog even when it is empty, and a count of zero also shows
			// a no-matches notice.
			int length = Integer.parseInt((String)dir_array[3]);
			
			Vector name_list = new Vector();
			for (int n = 4; n < 4 + length; n++)
				name_list.add(dir_array[n]);
			
			tab.getInviteDialog().insertNames(name_list);
			if (length == 0)
				JOptionPane.showMessageDialog(tab.getInviteDialog(), "Search returned 0 matching players.", "No Matches", JOptionPane.INFORMATION_MESSAGE);
		}
		else if (dir_array[2].equals("request join")) 
		{
			// Index 3 is the inviter, named in the reply; for object number 57 and inviter ann a
			// Yes sends group join 57 ann, and any other answer sends group decline 57 ann.
			int option = JOptionPane.showConfirmDialog(controller.getMainWindow(),
													   (String)dir_array[3] + " of " + (String)dir_array[4] + " has invited you to join a group." +
		     		                                   " Do you wish to join?", "Join group?", JOptionPane.YES_NO_OPTION);
			
			if (option == JOptionPane.YES_OPTION)
				controller.sendText("group join " + tab.getGroupObjectNumber() + " " + (String)dir_array[3]);
			else
				controller.sendText("group decline " + tab.getGroupObjectNumber() + " " + (String)dir_array[3]);
		}
		
	    else if (dir_array[2].equals("declining join"))
	    	JOptionPane.showMessageDialog(controller.getMainWindow(), 
	    			                      (String)dir_array[3] + " has declined a request to join your group. Please wait " + (String)dir_array[4] + " seconds before asking again.",
			                              "Request denied", JOptionPane.ERROR_MESSAGE);
	    
	    else if (dir_array[2].equals("goal choices")) {
	    	// Each goal choices directive carries one goal, so the first one opens the dialog and
	    	// each adds its goal; index 4 is the long description and indexes 5 and 6 the member
	    	// limits, parsed as ints.
	    	if (!tab.getSelectGroupGoalDialog().isVisible())
	    		tab.getSelectGroupGoalDialog().setVisible(true);
	    	
	    	String longDesc = tab.parseLongDescription((String)dir_array[4]);
	    			
	    	int min_members = Integer.parseInt((String)dir_array[5]);
	    	int max_members = Integer.parseInt((String)dir_array[6]);
	    			
	    	tab.getSelectGroupGoalDialog().addGoal((String)dir_array[3], longDesc, min_members, max_members);
	    }
	    
	    else if (dir_array[2].equals("no goal choices")) {
	    	tab.getSelectGroupGoalDialog().displayErrorDialog();
	    }
	    
	    else if (dir_array[2].equals("finished goal")) {
	    	tab.finishGroupGoal();
	    }
	    
	    else if (dir_array[2].equals("goal")) {
	    	String labelText = (String)dir_array[3];
	    	String goalDescription = (String)dir_array[4];
	    	String sGoalObjNum = (String)dir_array[5];
	    	tab.changeGoal(labelText, goalDescription, sGoalObjNum);
	    }
	    
	    else if (dir_array[2].equals("activity")) {
	    	String activity_type = (String)dir_array[3];
	    	
	    	// Activity types other than map and none leave the tab unchanged.
	    	if (activity_type.equals("map")) {
	    		String sMapObjNum = (String)dir_array[4];	    		
	    		tab.setActivity(sMapObjNum);
	    	}
	    	
	    	if (activity_type.equals("none"))
	    		tab.clearGroupActivity();
	    }
	    
	    else if (dir_array[2].equals("say")) {
	        String text = (String)dir_array[3];
	        GroupSayPanel sayPanel = tab.getSayPanel();
	        
	        // The chat window is shown and raised only when the player is not typing; the text is
	        // added to it either way.
	        if (! controller.isPlayerTyping()) {
	            if (! sayPanel.isVisible())
	                sayPanel.setVisible(true);
	            sayPanel.toFront();
	        }
	        sayPanel.addString(text, null);        
	    }
    }
	
	/**
	 * A public method to return the controller
	 * 
	 * @return controller the controller for this group
	 */
    public GroupController getController() {
        return controller;
    }
}
