/*
 * When a one-shot sound finishes, removes its entry from the MP3Player's playing table by
 * location.
 */
package edu.zalnefen.fishhook.media;

import javazoom.jl.player.advanced.PlaybackEvent;

class SinglePlaybackListener extends MyPlaybackListener
{
	public SinglePlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) 
	{
		super(tap,mp3);
	}
	@Override
	public void playbackFinished(PlaybackEvent evt) 
	{
		mp3.removeFromPlaying(tap.location);
	}
	public void playbackStarted(PlaybackEvent e)
	{
		
	}
}
