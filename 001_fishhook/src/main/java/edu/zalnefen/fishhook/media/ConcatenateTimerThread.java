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
		while (playing)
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
		// E.g. 85000 bytes gives 5000 ms. Below 5000 the wait is negative, sleep throws, and the
		// error is printed every pass.
		wait_time = ((contentLength-5000)/16);
	}
}
