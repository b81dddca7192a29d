/*
 * Plays one sound on its own thread: run opens it under resources/sounds, attaches the listener
 * set beforehand and blocks in play. pause and unPause need m_player, which run creates. stop and
 * dispose close it.
 */
package edu.zalnefen.fishhook.media;

import edu.zalnefen.fishhook.ResourceManager;

import java.net.URL;

import javazoom.jl.player.advanced.AdvancedPlayer;

public class ThreadedAdvancedPlayer implements Runnable
{
	String location;
	AdvancedPlayer m_player;
	MyPlaybackListener mpl;
	public ThreadedAdvancedPlayer(String location)
	{
		this.location = location;
	}
	public void run()
	{
		// Each run builds a fresh player from the stream's start, so restartAll replays sounds
		// from the beginning.
		URL u = ResourceManager.getResourceAsURL("resources/sounds/" + location);
		try 
		{
			m_player = new AdvancedPlayer(u.openStream());
			if(mpl != null)
				m_player.setPlayBackListener(mpl);
			m_player.play();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void stop()
	{
		if(m_player!=null) 
			m_player.close();
	}
	
	public void setPlaybackListener(MyPlaybackListener mpl)
	{
		this.mpl = mpl;
	}
	
	public void pause()
	{
		m_player.pause();
	}
	
	public void unPause()
	{
		m_player.unPause();
	}
	
	/**
	 * Afterwards getLocation returns null, and the listener is detached before closing.
	 */
	public void dispose()
	{
		location = null;
		if(m_player!=null)
		{
			m_player.setPlayBackListener(null);
			m_player.close();
		}
		m_player = null;
		mpl = null;
	}
	
	public String getLocation()
	{
		return location;
	}
}
