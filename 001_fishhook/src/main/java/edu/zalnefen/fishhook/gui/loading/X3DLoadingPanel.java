package edu.zalnefen.fishhook.gui.loading;

import com.fluendo.player.Cortado;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.media.CortadoController;
import edu.zalnefen.fishhook.media.CutscenePlaybackListener;
import edu.zalnefen.fishhook.media.ThreadedAdvancedPlayer;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * Internal frame that shows a loading image until removeLoadingPanel() is called, then shows the
 * movie or plays a sound, and hides itself when done.
 */
public class X3DLoadingPanel extends JInternalFrame implements Runnable{
	private Thread loadingThread;
	private MovieCanvas movieCanvas;
	private String soundLocation = null;
	private Cortado moviePlayer;
	private CortadoController moviePlayerController;
	private boolean soundFinished = false;
	private boolean doneLoading = false;
	
	public X3DLoadingPanel(String movieToShow){
		this.getContentPane().add(new JLabel(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/loading/test.gif"))), BorderLayout.CENTER);
	}
	
	public X3DLoadingPanel(String movieToShow, String soundLocation){
		Image movie;
		// movieToShow is a file name under resources/images/loading/.
		movie = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/loading/" + movieToShow)).getImage();
		this.soundLocation = soundLocation;
		movieCanvas = new MovieCanvas(movie);
		this.getContentPane().add(movieCanvas, BorderLayout.CENTER);
	}
	
	public synchronized void start(){
	}
	
	/**
	 * Releases run() from its first wait loop; it must hold the monitor to call notifyAll().
	 */
	public synchronized void removeLoadingPanel(){
		doneLoading = true;
		this.notifyAll();
	}
	
	/**
	 * The sound plays on its own thread so run() can keep waiting; the listener is given this
	 * panel, through which soundFinished() can end that wait. A sound that cannot be played (no
	 * sound output, no file) tells the listener nothing, so the end of the thread also ends it.
	 */
	public void playOnce(String location){

        try {
        	
        	final ThreadedAdvancedPlayer p = new ThreadedAdvancedPlayer(location);
        	
        	CutscenePlaybackListener spl = new CutscenePlaybackListener(p, this);
        	
        	p.setPlaybackListener(spl);
            
        	Thread t = new Thread(new Runnable() {
        		public void run() {
        			p.run();
        			soundFinished();
        		}
        	});
	    	t.start();
	    	

        } catch (Exception e) {
        	
            e.printStackTrace();
            
        }
    }
	
	/**
	 * Wakes run() from its wait for the sound to end.
	 */
	public synchronized void soundFinished(){
		soundFinished = true;
		this.notifyAll();
	}

	/**
	 * run() holds the monitor throughout, but wait() releases it so removeLoadingPanel() and
	 * soundFinished() can get in.
	 */
	@Override
	public synchronized void run() {
		// Wait (releasing the lock) until removeLoadingPanel() is called.
		while(doneLoading == false){
			try{
				wait();
			}catch(InterruptedException e){
			}
		}
		if(moviePlayer != null){
			this.getContentPane().remove(movieCanvas);
			this.getContentPane().add(moviePlayer, BorderLayout.NORTH);
			moviePlayerController.cortadoStart();
			try{
				while(soundFinished == false){
					wait();
				}
			}catch(Exception e){

			}
		}
		else{
			// With no movie player, the canvas switches from the loading image to the movie image;
			// the one-argument constructor shows the loading image in a label and has no canvas.
			if(movieCanvas != null){
				movieCanvas.setReady(true);
				movieCanvas.repaint();
			}
			// Without a sound, the panel hides right after the switch; with one, it stays until
			// soundFinished().
			if(soundLocation != null){
				playOnce("cutscenes/" + soundLocation);
				try{
					while(soundFinished == false){
						wait();
					}
				}catch(Exception e){
					
				}
			}
		}
		
		// Focus goes back to the browser before the panel hides.
		BrowserPanel.getInstance().requestFocus();
		setVisible(false);
	}
}
