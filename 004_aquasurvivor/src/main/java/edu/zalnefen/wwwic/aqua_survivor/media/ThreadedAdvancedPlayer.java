package edu.zalnefen.wwwic.aqua_survivor.media;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;

import java.net.URL;

import javazoom.jl.player.advanced.AdvancedPlayer;

class ThreadedAdvancedPlayer implements Runnable {
   // bounded AdvancedPlayer with PlaybackListener
   String location;
   AdvancedPlayer m_player;
   
   MyPlaybackListener mpl;
   
   
   public ThreadedAdvancedPlayer(String location) {
      this.location = location;
   }
   
   /**
    * Every run builds a new stream and player. The listener is attached only if it was set before
    * the thread started.
    */
   public void run() {
      // look up the sound through the resource manager
      URL u = ResourceManager.getResourceAsURL("resources/sounds/" + location);
      try {
         m_player = new AdvancedPlayer(u.openStream());
         // attach the playback listener if one was set
         if (mpl != null)
            m_player.setPlayBackListener(mpl);
         m_player.play();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Does nothing if run has not yet created the player.
    */
   public void stop() {
      // this calls .close on the AdvancedPlayer
      if (m_player != null)
         m_player.close();
   }
   
   public void setPlaybackListener(MyPlaybackListener mpl) {
      this.mpl = mpl;
   }
}
