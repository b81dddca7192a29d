/*
 * Base listener linking a player to its MP3Player. ConcatenateTimerThread reads running, and
 * stopLoop clears it to end looping.
 */
package edu.zalnefen.fishhook.media;

import javazoom.jl.player.advanced.PlaybackEvent;
import javazoom.jl.player.advanced.PlaybackListener;

public class MyPlaybackListener extends PlaybackListener
{
	ThreadedAdvancedPlayer tap;
	MP3Player mp3;
	boolean running = true;
	public MyPlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3)
	{
		this.tap = tap;
		this.mp3 = mp3;
	}
	public void playbackFinished(PlaybackEvent evt){}
	public void playbackStarted(PlaybackEvent e){}
}
