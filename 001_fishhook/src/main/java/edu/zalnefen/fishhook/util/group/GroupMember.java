/*
 * Holds one row of a group's member table: the player's name, role, points and follow and online
 * flags, plus Set Leader and Remove buttons. Each button's name records the player it acts on. A
 * click asks for confirmation and, on Yes, sends a group leader or group remove command with the
 * group and that name through the GroupController singleton.
 */
package edu.zalnefen.fishhook.util.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class GroupMember {
	private String player_name;
	private String role;
	private String points;
	private Boolean following;
	private Boolean online;
	private JButton leaderButton, removeButton;
	/**
	 * The group identifier written into the commands the two buttons send.
	 */
	private String group;
	
    public GroupMember(String group, String player_name, String role, String points, boolean is_following,
                       boolean online, boolean canSetLeader, boolean canRemove) {
    	this.group = group;
		this.player_name = player_name;
		this.role = role;
		this.points = points;
		this.following = is_following;
		this.online = online;
		
		leaderButton = new JButton("Set Leader");
		// The button name holds the target player when the permission is granted and an empty
		// string otherwise; the click handlers read their target back from this name.
		if (canSetLeader)
			leaderButton.setName(player_name);
		else
			leaderButton.setName("");
		
		removeButton = new JButton("Remove");
		if (canRemove)
			removeButton.setName(player_name);
		else
			removeButton.setName("");
		
		// Both listeners only forward the event to the handler methods below, which do the
		// confirming and sending.
		removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jRemoveButton_actionPerformed(e);
            }
		});
		leaderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jSetLeaderButton_actionPerformed(e);
            }
        });
    }
    
    public String getName() {
        return player_name;
    }
    
    public String getRole() {
    	return role;
    }
    
    public String getPoints() {
    	return points;
    }
    
    public Boolean isFollowing() {
    	return following;
    }
    
    public Boolean isOnline() {
    	return online;
    }
    
    public Object getLeaderButton() {
        return leaderButton;
    }
    
    public Object getRemoveButton() {
    	return removeButton;
    }

    void jSetLeaderButton_actionPerformed(ActionEvent e) {
       int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to set " + leaderButton.getName() + " as the leader?", 
    		                                         "New Leader?", JOptionPane.YES_NO_OPTION);

       // Only a Yes answer sends anything; for group 57 and player ann the text is group leader 57
       // ann.
       if (option == JOptionPane.YES_OPTION)
           GroupController.getInstance().sendText("group leader " + group + " " + leaderButton.getName());
    }
	
    void jRemoveButton_actionPerformed(ActionEvent e) {
		int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to remove " + removeButton.getName() + "?", 
                                                         "Remove Member?", JOptionPane.YES_NO_OPTION);
		
       // Same rule as the leader handler; group 57 and player ann give group remove 57 ann.
       if (option == JOptionPane.YES_OPTION)
           GroupController.getInstance().sendText("group remove " + group + " " + removeButton.getName());
    }

	/**
	 * Flips the boxed flag; the constructor always sets it from a primitive, so it is never null
	 * when unboxed here.
	 */
	public void toggleFollow() {
		following = !following;
	}

	public void setOffline() {
		online = false;
	}
}
