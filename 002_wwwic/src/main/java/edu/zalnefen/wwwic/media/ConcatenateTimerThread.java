package edu.zalnefen.wwwic.media;

import javazoom.jl.player.advanced.AdvancedPlayer;

/**
 * Calls concatenateToBitstream until LoopingPlaybackListener.playbackFinished clears playing or
 * MP3Player.stopLoop clears the listener's running;
 * errors are printed and the loop goes on.
 */
class ConcatenateTimerThread implements Runnable{
	AdvancedPlayer m_player;
	boolean playing = true;
	int wait_time;
	public ConcatenateTimerThread(AdvancedPlayer ap){
		m_player = ap;
	}
	public void run() {
		while(playing && ((MyPlaybackListener)m_player.getPlayBackListener()).running){
			try{
				m_player.concatenateToBitstream();
				Thread.sleep(wait_time);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void setWaitTime(int contentLength){
		// Wait in ms from the byte length, e.g. (165000 - 5000) / 16 = 10000.
		wait_time = (contentLength - 5000)/16;
	}
}
