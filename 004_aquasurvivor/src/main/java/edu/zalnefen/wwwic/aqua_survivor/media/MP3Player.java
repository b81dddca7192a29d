package edu.zalnefen.wwwic.aqua_survivor.media;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * MP3Player class uses the ThreadedAdvancedPlayer class to play MP3s,
 * keeping the players that are currently playing in a hash table by location.
 */


public class MP3Player {
   /**
    * Keyed by location, so each sound has at most one tracked player. Starting the same location
    * again replaces the entry.
    */
   Hashtable<String, ThreadedAdvancedPlayer> playing;
   public boolean paused = false;
   
   public MP3Player() {
	  playing = new Hashtable<String, ThreadedAdvancedPlayer>();
   }
   
   public void playOnce(String location) {
      try {

          // While paused, one-shot sounds are dropped, not queued.
          if(!paused)
          {
        	  ThreadedAdvancedPlayer p = new ThreadedAdvancedPlayer(location);
              SinglePlaybackListener spl = new SinglePlaybackListener(p, this);
              p.setPlaybackListener(spl);
              // add the tap to the hash table
              playing.put(location, p);
              // play the sound
              new Thread(p).start();
          }
      }
      catch (Exception e) {e.printStackTrace();}
   }
   
   public void stopOnce(String location) {
      ThreadedAdvancedPlayer p = playing.get(location);
      if (p != null) {
    	  p.stop();
    	  playing.remove(location);
      }else
      {
         System.out.println("MP3 /geoexp/resources/sounds/" + location + " is not playing!");
      }
   }
   
   public void startLoop(String location) {
	   ThreadedAdvancedPlayer p = playing.get(location);
      if (p == null) {
         // Start loop
         p = new ThreadedAdvancedPlayer(location);
         LoopingPlaybackListener lpl = new LoopingPlaybackListener(p, this);
         p.setPlaybackListener(lpl);
         // add the tap to the hash table
         playing.put(location, p);
         // play the sound
         if(!paused)
         {
            new Thread(p).start();
         }
      } 
      else {
         System.out.println("MP3 /geoexp/resources/sounds/" + location + " is already playing!");

      }
   }
   
   public void stopLoop(String location) {
      ThreadedAdvancedPlayer p = playing.get(location);
      if (p != null) {
         // mark the playback listener as no longer running
         p.mpl.setRunning(false);
         p.stop();
         playing.remove(location);
      } else
      {
         System.out.println("MP3 /geoexp/resources/sounds/" + location + " is not playing!");
      }
      
   }
   
   /**
    * Closes every player but keeps the entries, so restartAll can start them again. The paused
    * flag is not changed here.
    */
   public void pauseAll() {
      Enumeration<ThreadedAdvancedPlayer> mp3s = playing.elements();
      while (mp3s.hasMoreElements()) {
         ThreadedAdvancedPlayer mp3 = mp3s.nextElement();
         mp3.stop();
      }
   }
   
   /**
    * Each sound plays from the beginning, because run opens a new stream and player.
    */
   public void restartAll() {
      Enumeration<ThreadedAdvancedPlayer> mp3s = playing.elements();
      while (mp3s.hasMoreElements()) {
         ThreadedAdvancedPlayer mp3 = mp3s.nextElement();
         // play again from the start on a new thread
         new Thread(mp3).start();
      }
   }
   /**
    * Closes the players but leaves them in the table.
    */
   public void stopAll() 
   {
      Enumeration<ThreadedAdvancedPlayer> mp3s = playing.elements();
      while (mp3s.hasMoreElements()) {
         ThreadedAdvancedPlayer mp3 = mp3s.nextElement();
         mp3.stop();
      }
   }
}
