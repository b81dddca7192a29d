package edu.zalnefen.fishhook.util.group;

import java.util.StringTokenizer;

public class GroupPermissions {
	/**
	 * Index order is fixed: follow, invite, remove, rename, change goal, set leader, disband,
	 * remove self.
	 */
	public static int MAX_PERMISSIONS = 8; //total # permissions
	private boolean[] permissions;
	
	/**
	 * A simple contructor, creating a new populated boolean array
	 * of a length MAX_PERMISSIONS long
	 */
	public GroupPermissions() {
		permissions = new boolean[MAX_PERMISSIONS];
	}
	
	/**
	 * Parses a string in the format:
	 * x,x,x,x,x,x,x,x where x = 1 or 0 and there are MAX_PERMISSIONS
	 * separated by commas.  Every token that is a 1 sets its associated
	 * permission to true, any other token sets it to false.
	 * @param perms A string of permissions from the server in the format specified above
	 */
	public void parsePermissions(String perms) {
		StringTokenizer tokenGod = new StringTokenizer(perms, ",");
		int i = 0;
		// Tokens past MAX_PERMISSIONS are ignored. With fewer tokens, later entries keep their
		// previous values, which are false for a new instance. For example, "1,0,1" sets indices 0
		// and 2 true and index 1 false.
		while (tokenGod.hasMoreTokens() && i < MAX_PERMISSIONS) {
			if (tokenGod.nextToken().equals("1")) {
				permissions[i] = true;
			}
			else
				permissions[i] = false;
			
			i++;
		}
	}
	
	public boolean canFollow() {
            return permissions[0];
	}
	
	public boolean canInvite() {
            return permissions[1];
	}
	
	public boolean canRemove() {
            return permissions[2];
	}
	
	public boolean canRename() {
            return permissions[3];
	}
	
	public boolean canChangeGoal() {
            return permissions[4];
	}
	
	public boolean canSetLeader() {
            return permissions[5];
	}
	
	public boolean canDisband() {
            return permissions[6];
	}
	
	public boolean canRemoveSelf() {
            return permissions[7];
	}
}
