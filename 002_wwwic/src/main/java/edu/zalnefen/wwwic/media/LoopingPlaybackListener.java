/*
 * On playback start, points the player at the same sound resource and runs a
 * ConcatenateTimerThread that calls concatenateToBitstream every (contentLength - 5000) / 16 ms,
 * e.g. every 10000 ms for 165000 bytes. playbackFinished stops that timer, and errors are printed.
 */
package edu.zalnefen.wwwic.media;

import edu.zalnefen.wwwic.ResourceManager;

import java.net.URL;

import javazoom.jl.player.advanced.PlaybackEvent;

class LoopingPlaybackListener extends MyPlaybackListener{
	
	ConcatenateTimerThread timer;
	public LoopingPlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) {
		super(tap,mp3);
	}
	/**
	@see javazoom.jl.player.advanced.PlaybackListener#playbackFinished(PlaybackEvent)
	**/
	public void playbackFinished(PlaybackEvent evt){
		timer.playing = false;
	}

	public void playbackStarted(PlaybackEvent e){
		URL u = ResourceManager.getResourceAsURL("resources/sounds/" + tap.location);
		try{
			tap.m_player.setURL(u);
			timer = new ConcatenateTimerThread(tap.m_player);
			timer.setWaitTime(u.openConnection().getContentLength());
			new Thread(timer).start();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
