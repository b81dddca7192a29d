/*
 * Shows and starts a Cortado player and registers for its cleanup callback. That callback hides
 * the player and the optional frame, stops playback and drops both references.
 */
package edu.zalnefen.fishhook.media;

import com.fluendo.player.CleanupListener;
import com.fluendo.player.Cortado;

import javax.swing.JFrame;

public class CortadoController implements CleanupListener
{
	private Cortado cortado;
	private JFrame frame;
	
	public CortadoController(JFrame frame, Cortado cortado) {
		this.frame = frame;
		this.cortado = cortado;
	}
	
	public CortadoController(Cortado cortado) {
		this.frame = null; 
		this.cortado = cortado;
	}
	
	public void cortadoStart() {
		cortado.setVisible(true);
		cortado.addCleanupListener(this);
		cortado.start();
	}
	public void cortadoFinish()
	{
		cortado.setVisible(false);
		if(frame!=null)
			frame.setVisible(false);
		cortado.stop();
		// Once finished, the fields are null, so calling start or finish again throws
		// NullPointerException.
		cortado = null;
		frame = null;
	}
	
	public void doCleanup()
	{
		cortadoFinish();
	}
}
