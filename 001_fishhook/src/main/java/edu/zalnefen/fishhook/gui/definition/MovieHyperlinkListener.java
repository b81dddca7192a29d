/*
 * Plays a movie in a new 640-by-468 window when a link whose description starts with "movie" is
 * activated, using a Cortado player driven by a CortadoController. The movie path is taken from
 * the description and looked up as a class-path resource under resources/movies/, relative to
 * ResourceManager.
 */
package edu.zalnefen.fishhook.gui.definition;

import com.fluendo.player.Cortado;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.media.CortadoController;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MovieHyperlinkListener implements HyperlinkListener
{
   public void hyperlinkUpdate(HyperlinkEvent e)
   {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getDescription().substring(0, 5).equals("movie"))
      {
         JFrame frame = new JFrame();

         Cortado c = new Cortado();

         CortadoController cont = new CortadoController(frame, c);

         // Everything from the ninth character of the description onward is used as the file name.
         String filename = ResourceManager.class.getResource("resources/" +
            "movies/" + e.getDescription().toString().substring(8)).toString();
         c.setParam("url", filename);

         c.setSize(new Dimension(640, 468));

         // The player gets its url and size before init, and the controller starts it only after
         // the frame is visible.
         c.init();
         c.setVisible(true);

         frame.setSize(new Dimension(640, 468));
         frame.addWindowListener(new WindowAdapter()
            {
            public void windowClosing(WindowEvent e)
            {
               // Closing the window disposes the frame that holds the player.
               frame.dispose();
            }
         });
         frame.getContentPane().add(c, 0);
         frame.setVisible(true);
         cont.cortadoStart();
      }
   }
}
