package edu.zalnefen.fishhook.media;

import javazoom.jl.player.advanced.AdvancedPlayer;

class ConcatenateTimerThread implements Runnable {
	AdvancedPlayer m_player;
	boolean playing = true;
	int wait_time;
	public ConcatenateTimerThread(AdvancedPlayer player)
	{
		m_player = player;
	}
	public void run()
	{
		// A closed player reports no finish, so stopLoop ends the loop through the listener's
		// running.
		while (playing && ((MyPlaybackListener) m_player.getPlayBackListener()).running)
		{
			try {
				m_player.concatenateToBitstream();
				Thread.sleep(wait_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/*
	 * Derives the pause between concatenations from the content length of the MP3
	 */
	public void setWaitTime(int contentLength)
	{
		// E.g. 85000 bytes gives 5000 ms. A sound under 10000 bytes waits half its length
		// (16 bytes a millisecond), 3000 bytes 93 ms; an unknown length (-1) waits one second.
		wait_time = contentLength < 0 ? 1000 : Math.max((contentLength-5000)/16, contentLength/32);
	}
}
