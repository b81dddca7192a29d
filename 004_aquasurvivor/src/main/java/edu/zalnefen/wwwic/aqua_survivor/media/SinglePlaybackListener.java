/*
 * Removes a play-once player from its MP3Player's playing table when playback finishes, and does
 * nothing when playback starts.
 */
package edu.zalnefen.wwwic.aqua_survivor.media;

import javazoom.jl.player.advanced.PlaybackEvent;

class SinglePlaybackListener extends MyPlaybackListener {
   public SinglePlaybackListener(ThreadedAdvancedPlayer tap, MP3Player mp3) {
      super(tap,mp3);
   }
   
   public void playbackFinished(PlaybackEvent evt) {
      // remove the finished player from the playing table
      ThreadedAdvancedPlayer p = mp3.playing.get(tap.location);
      if (p != null) {
         mp3.playing.remove(tap.location);
      } else {
         System.out.println("MP3 /geoexp/resources/sounds/" + tap.location + " is not playing!");
      }  
   }
   
   public void playbackStarted(PlaybackEvent e) {}
}
