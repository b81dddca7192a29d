/*
 * When playback starts, sets the player's URL to the same sound and starts a
 * ConcatenateTimerThread that keeps appending the stream to it. Finishing playback ends that loop.
 */
package edu.zalnefen.fishhook.media;

import edu.zalnefen.fishhook.ResourceManager;

import java.net.URL;

import javazoom.jl.player.advanced.PlaybackEvent;

class LoopingPlaybackListener extends MyPlaybackListener {
	ConcatenateTimerThread timer;
	public LoopingPlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) 
	{
		super(tap, mp3);
	}
	@Override
	public void playbackFinished(PlaybackEvent evt) 
	{
		timer.playing = false;
	}
	public void playbackStarted(PlaybackEvent e)
	{
		URL u = ResourceManager.getResourceAsURL("resources/sounds/" + tap.location);
		try {
			tap.m_player.setURL(u);
			timer = new ConcatenateTimerThread(tap.m_player);
			// A second connection is opened only to read the length; -1 gives a 1000 ms wait.
			timer.setWaitTime(u.openConnection().getContentLength());
			new Thread(timer).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
