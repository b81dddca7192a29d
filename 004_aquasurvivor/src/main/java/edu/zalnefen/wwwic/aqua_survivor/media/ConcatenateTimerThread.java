package edu.zalnefen.wwwic.aqua_survivor.media;

import javazoom.jl.player.advanced.AdvancedPlayer;

class ConcatenateTimerThread implements Runnable {
   // implement a timer that will tell the player when to stitch bitstreams
   // Used on looping streams.

   // variables
   AdvancedPlayer m_player;
   boolean playing = true;
   int wait_time;
   
   public ConcatenateTimerThread(AdvancedPlayer ap) {
      m_player = ap;
   }
   
   public void run() {
      // Runs until the looping listener clears playing or stopLoop clears its running. An
      // exception is printed and the loop carries on.
      while (playing && ((MyPlaybackListener) m_player.getPlayBackListener()).isRunning()) {
         // concatenate the streams 

         try {
            // Call method that restarts bitstream
            m_player.concatenateToBitstream();
            // sleep for some time
            Thread.sleep(wait_time);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Example: a 165000-byte stream gives (165000 - 5000) / 16 = 10000 ms between concatenations.
    */
   public void setWaitTime(int content_length) {
      /*
       * Derive the delay between concatenations from the content length
       * of the stream, so looping starts before the buffer runs empty.
       */
      wait_time = (content_length - 5000)/16;
   }
}
