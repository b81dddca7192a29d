/*
 * When a one-shot sound finishes, removes its location from MP3Player's table so that location can
 * be played and stopped afresh; a missing entry is only reported.
 */
package edu.zalnefen.wwwic.media;

import javazoom.jl.player.advanced.PlaybackEvent;

class SinglePlaybackListener extends MyPlaybackListener{
	public SinglePlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) {
		super(tap, mp3);
	}
	/**
	@see javazoom.jl.player.advanced.PlaybackListener#playbackFinished(PlaybackEvent)
	**/
	public void playbackFinished(PlaybackEvent evt){
		ThreadedAdvancedPlayer p = (ThreadedAdvancedPlayer)mp3.playing.get(tap.location);
		if(p != null){
			mp3.playing.remove(tap.location);
		}else{
			System.out.println("MP3 /geoexp/resources/sounds/"+tap.location+" is not playing!");
		}
	}

	public void playbackStarted(PlaybackEvent e){

	}
}
