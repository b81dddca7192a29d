package edu.zalnefen.fishhook.media;

import java.util.Enumeration;
import java.util.Hashtable;

public class MP3Player
{
	private static MP3Player instance = null;
	/**
	 * One player per location; putting a location again replaces the entry and the older player
	 * can no longer be reached here.
	 */
	Hashtable<String, ThreadedAdvancedPlayer> playing;
	/**
	 * Only checked by playOnce and startLoop; the other methods ignore it.
	 */
	public boolean paused = false;
	
	/**
	 * Lazily created; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized MP3Player getInstance()
	{
		if(instance==null)
			instance = new MP3Player();
		return instance;
	}
	private MP3Player()
	{
		playing = new Hashtable<String,ThreadedAdvancedPlayer>();
	}
	
	// Plays a song once
	// Don't need to call stop- they will stop themselves
	public void playOnce(String location)
	{
		try
		{
			if(!paused)
			{
				ThreadedAdvancedPlayer p = new ThreadedAdvancedPlayer(location);
				SinglePlaybackListener spl = new SinglePlaybackListener(p,this);
				p.setPlaybackListener(spl);
				playing.put(location, p);
				new Thread(p).start();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	// Stops a song called with playOnce
	public void stopOnce(String location)
	{
		ThreadedAdvancedPlayer p = playing.get(location);
		if(p != null)
		{
			p.stop();
			playing.remove(location);
			p.dispose();
			p = null;
		}
		else
			System.out.println("MP3 "+"/geoexp/resources/sounds/" + location + " is not playing!");
	}
	
	// Pauses a song called with playOnce
	public void pauseOnce(String location)
	{
		ThreadedAdvancedPlayer p = playing.get(location);
		if(p != null)
			p.pause();
		else
			System.out.println("MP3 "+"/geoexp/resources/sounds/" + location + " is not playing!");
	}
	
	// Resumes a song called with playOnce from the position where it was paused
	public void resumeOnce(String location)
	{
		ThreadedAdvancedPlayer p = playing.get(location);
		if(p != null)
			p.unPause();
		else
			System.out.println("MP3 "+"/geoexp/resources/sounds/" + location + " is not playing!");
	}

	// To be called by a ThreadedAdvancedPlayer's PlaybackListener
	// Removes itself from the hashtable 
	// It will not delete the ThreadedAdvancedPlayer itself or stop it
	public void removeFromPlaying(String location)
	{
		ThreadedAdvancedPlayer p = playing.get(location);
		if(p != null)
			playing.remove(location);
		else
			System.out.println("MP3 "+"/geoexp/resources/sounds/" + location + " is not playing!");
	}
	
	// Registers a ThreadedAdvancedPlayer as playing under the given location
	public void addToPlaying(String location, ThreadedAdvancedPlayer p)
	{
		playing.put(location, p);
	}
	
	// Starts looping playback of an MP3
	public void startLoop(String location)
	{
		ThreadedAdvancedPlayer p = playing.get(location);
		if(p == null)
		{
			p = new ThreadedAdvancedPlayer(location);
			LoopingPlaybackListener lpl = new LoopingPlaybackListener(p, this);
			p.setPlaybackListener(lpl);
			playing.put(location, p);
			// Registered even while paused, so restartAll will start it later.
			if(!paused)
				new Thread(p).start();
		}
		else
			System.out.println("MP3 "+"/geoexp/resources/sounds/" + location + " is already playing!");
	}
	
	// Stops the looping of an MP3
	public void stopLoop(String location)
	{
		ThreadedAdvancedPlayer p = playing.get(location);
		if(p!=null)
		{
			p.mpl.running = false;
			p.stop();
			playing.remove(location);
			p.dispose();
			p = null;
		} 
		else
			System.out.println("MP3 "+"/geoexp/resources/sounds/" + location + " is not playing!");
	}
	
	/**
	 * Players are closed but left in the table so restartAll can find them.
	 */
	public void pauseAll()
	{
		Enumeration e = playing.elements();
		ThreadedAdvancedPlayer mp3;
		while(e.hasMoreElements())
		{
			mp3 = (ThreadedAdvancedPlayer)e.nextElement();
			mp3.stop();
		}
	}
	
	/**
	 * Each run reopens the stream, so playback starts from the beginning, not where it stopped.
	 */
	public void restartAll()
	{
		Enumeration e = playing.elements();
		ThreadedAdvancedPlayer mp3;
		while(e.hasMoreElements())
		{
			mp3 = (ThreadedAdvancedPlayer)e.nextElement();
			new Thread(mp3).start();
		}
	}
	
	/**
	 * Entries remain, so startLoop on these locations reports them as already playing.
	 */
	public void stopAll()
	{
		Enumeration e = playing.elements();
		ThreadedAdvancedPlayer mp3;
		while(e.hasMoreElements())
		{
			mp3 = (ThreadedAdvancedPlayer)e.nextElement();
			mp3.stop();
		}
	}
}
