/*
 * Runs one AdvancedPlayer per thread start: run reopens the resource and builds a new player, so
 * each start plays from the beginning. A listener is attached only if it was set before run, and
 * stop closes the current player.
 */
package edu.zalnefen.wwwic.media;

import edu.zalnefen.wwwic.ResourceManager;

import java.net.URL;

import javazoom.jl.player.advanced.AdvancedPlayer;

class ThreadedAdvancedPlayer implements Runnable{
	String location;
	AdvancedPlayer m_player;
	MyPlaybackListener mpl;
	public ThreadedAdvancedPlayer(String location){
		this.location = location;
	}
	public void run(){
		URL u = ResourceManager.getResourceAsURL("resources/sounds/"+location);
		try{
			m_player = new AdvancedPlayer(u.openStream());
			if(mpl != null){
				m_player.setPlayBackListener(mpl);
			}
			m_player.play();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void stop(){
		if(m_player != null){
			m_player.close();
		}
	}
	public void setPlaybackListener(MyPlaybackListener mpl) {
		this.mpl = mpl;
	}
}
