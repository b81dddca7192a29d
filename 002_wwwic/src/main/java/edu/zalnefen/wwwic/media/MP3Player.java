/*
 * Plays sound files by location, each on its own thread, and tracks them in playing, keyed by
 * location. One-shot players leave the table when their listener reports they finished, while
 * loops stay until stopLoop. pauseAll and stopAll close every player but keep the entries, and
 * restartAll starts each one again from the beginning, since every run reopens its stream.
 */
package edu.zalnefen.wwwic.media;

import java.util.Enumeration;
import java.util.Hashtable;

public class MP3Player {
	Hashtable playing;
	/**
	 * Read but not set here: while true, playOnce does nothing and startLoop registers the loop
	 * without starting it.
	 */
	public boolean paused = false;
	
	public MP3Player(){
		playing = new Hashtable();
	}
	public void playOnce(String location){
		try{
			if(!paused){
				ThreadedAdvancedPlayer p = new ThreadedAdvancedPlayer(location);
				SinglePlaybackListener spl = new SinglePlaybackListener(p, this);
				p.setPlaybackListener(spl);
				// A second call for the same location replaces the entry, so stopOnce then reaches
				// only the newer player.
				playing.put(location,p);
				new Thread(p).start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void stopOnce(String location){
		ThreadedAdvancedPlayer p = (ThreadedAdvancedPlayer)playing.get(location);
		if(p != null){
			p.stop();
			playing.remove(location);
		}else{
			System.out.println("MP3 /geoexp/resources/sounds/"+location+" is not playing!");
		}
	}
	public void startLoop(String location){
		ThreadedAdvancedPlayer p = (ThreadedAdvancedPlayer)playing.get(location);
		if(p == null){
			p = new ThreadedAdvancedPlayer(location);
			LoopingPlaybackListener lpl = new LoopingPlaybackListener(p, this);
			p.setPlaybackListener(lpl);
			playing.put(location,p);
			if(!paused)
				new Thread(p).start();
		}else{
			System.out.println("MP3 /geoexp/resources/sounds/"+location+" is already playing!");
		}
	}
	public void stopLoop(String location){
		ThreadedAdvancedPlayer p = (ThreadedAdvancedPlayer)playing.get(location);
		if(p != null){
			// Cleared before stop so that the loop's concatenation timer also ends.
			p.mpl.running = false;
			p.stop();
			playing.remove(location);
		}else{
			System.out.println("MP3 /geoexp/resources/sounds/"+location+" is not playing!");
		}
	}
	public void pauseAll(){
		Enumeration mp3s = playing.elements();
		while(mp3s.hasMoreElements()){
			ThreadedAdvancedPlayer mp3 = (ThreadedAdvancedPlayer)mp3s.nextElement();
			mp3.stop();
		}
	}
	public void restartAll(){
		Enumeration mp3s = playing.elements();
		while(mp3s.hasMoreElements()){
			ThreadedAdvancedPlayer mp3 = (ThreadedAdvancedPlayer)mp3s.nextElement();
			new Thread(mp3).start();
		}
	}
	public void stopAll(){
		Enumeration mp3s = playing.elements();
		while(mp3s.hasMoreElements()){
			ThreadedAdvancedPlayer mp3 = (ThreadedAdvancedPlayer)mp3s.nextElement();
			mp3.stop();
		}
	}
}
