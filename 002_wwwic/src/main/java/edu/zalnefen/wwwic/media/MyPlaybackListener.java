/*
 * Base listener that gives subclasses the player and the MP3Player, with running read by the
 * concatenation timer; both hooks do nothing here.
 */
package edu.zalnefen.wwwic.media;

import javazoom.jl.player.advanced.PlaybackEvent;
import javazoom.jl.player.advanced.PlaybackListener;

class MyPlaybackListener extends PlaybackListener{
	ThreadedAdvancedPlayer tap;
	MP3Player mp3;
	boolean running = true;
	public MyPlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) {
		this.tap = tap;
		this.mp3 = mp3;
	}
	public void playbackFinished(PlaybackEvent evt){

	}
	public void playbackStarted(PlaybackEvent e){
	
	}
}
