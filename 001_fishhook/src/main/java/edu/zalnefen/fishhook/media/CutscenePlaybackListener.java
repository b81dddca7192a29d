/*
 * Playback listener for a cutscene sound that tells the loading panel when playback ends; it holds
 * no MP3Player.
 */
package edu.zalnefen.fishhook.media;

import edu.zalnefen.fishhook.gui.loading.X3DLoadingPanel;

import javazoom.jl.player.advanced.PlaybackEvent;

public class CutscenePlaybackListener extends MyPlaybackListener 
{
	X3DLoadingPanel panel;
	public CutscenePlaybackListener(ThreadedAdvancedPlayer tap, X3DLoadingPanel panel) 
	{
		super(tap,null);
		this.panel = panel;
	}
	@Override
	public void playbackFinished(PlaybackEvent evt) 
	{
		panel.soundFinished();
	}
	public void playbackStarted(PlaybackEvent e)
	{
		
	}
}
