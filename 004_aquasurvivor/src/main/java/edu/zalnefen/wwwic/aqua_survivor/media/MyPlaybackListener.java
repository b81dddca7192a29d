/*
 * Base listener that binds one threaded player to its MP3Player; start and finish handlers do
 * nothing here and are overridden by the single and looping listeners.
 */
package edu.zalnefen.wwwic.aqua_survivor.media;

import javazoom.jl.player.advanced.PlaybackEvent;
import javazoom.jl.player.advanced.PlaybackListener;

class MyPlaybackListener extends PlaybackListener {
   // bound player and MP3 Player
   ThreadedAdvancedPlayer tap;
   MP3Player mp3;
   /**
    * Starts true; stopLoop sets it false, which ends the concatenation timer's loop.
    */
   boolean running = true;
   
   public MyPlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) {
      this.tap = tap;
      this.mp3 = mp3;
   }
   public void setRunning(boolean b) {
      running = b;
   }
   public void playbackFinished(PlaybackEvent evt) {}
   public void playbackStarted(PlaybackEvent e) {}
   public boolean isRunning() {
      return running;
   }
}
