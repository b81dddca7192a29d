/*
 * Declares an avatar whose load ignores its parameter and whose save returns null.
 */
package edu.zalnefen.fishhook.util.avatar;

public class HumanoidAvatar extends Avatar
{
	public HumanoidAvatar()
    {

    }
	
	public void load(String params)
	{
		
	}
	
	public String save()
	{
		return null;
	}
}
