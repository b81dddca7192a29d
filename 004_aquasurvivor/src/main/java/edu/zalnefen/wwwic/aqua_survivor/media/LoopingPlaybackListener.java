package edu.zalnefen.wwwic.aqua_survivor.media;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import java.net.URL;

import javazoom.jl.player.advanced.PlaybackEvent;

class LoopingPlaybackListener extends MyPlaybackListener {
   ConcatenateTimerThread timer;
   
   public LoopingPlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) {
      super(tap,mp3);
   }
   
   /**
    * timer is set only in playbackStarted, so this expects the start event to have come first.
    */
   public void playbackFinished(PlaybackEvent evt) {
      // stop the concatenation timer
      timer.playing = false;
   }
   
   public void playbackStarted(PlaybackEvent e) {
      // looping listeners keep concatenating the same stream onto the player
      URL u = ResourceManager.getResourceAsURL("resources/sounds/" + tap.location);
      try {
         tap.m_player.setURL(u);
         
         // Each start event makes a new timer, and playbackFinished stops only the latest one.
         timer = new ConcatenateTimerThread(tap.m_player);
         
         // the wait time depends on the length of the resource
         timer.setWaitTime(u.openConnection().getContentLength());
         // The timer runs on its own thread so its sleeps don't block the player thread.
         new Thread(timer).start();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
