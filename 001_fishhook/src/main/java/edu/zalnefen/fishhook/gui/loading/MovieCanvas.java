/*
 * Shows one of two images on an AWT canvas, drawing through an offscreen buffer so the old frame
 * is not cleared on screen before the new one appears. Until setReady(true) the canvas shows the
 * loading image; after that it shows the movie image given to the constructor. update() sizes the
 * buffer to whichever image is current, clears it to the background colour, draws the image into
 * it and copies it to the screen.
 */
package edu.zalnefen.fishhook.gui.loading;

import edu.zalnefen.fishhook.ResourceManager;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

class MovieCanvas extends Canvas implements ImageObserver{
	private Image movie;
	/**
	 * Read once, when the canvas is built, from the application's resources.
	 */
	private Image loading = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/loading/test.gif")).getImage();
	private Dimension offDimension;
	private Image offImage;
	private Graphics offGraphics;
	private boolean fillSquare = false;
	private boolean ready = false;
	
	MovieCanvas(Image movie){
		this.movie = movie;
	}
	
	public void setReady(boolean ready){
		this.ready = ready;
	}
	
	public void update(Graphics g) {
		Dimension d;
		
		if(ready)
			d = new Dimension(movie.getWidth(this), movie.getHeight(this));
		else
			d = new Dimension(loading.getWidth(this), loading.getHeight(this));
		// Offscreen buffer, recreated whenever the image size changes.
		if ((offGraphics == null) || (d.width != offDimension.width)
				|| (d.height != offDimension.height)) {
			// The size is remembered so later frames of the same size reuse the buffer.
			offDimension = d;
			offImage = createImage(d.width, d.height);
			offGraphics = offImage.getGraphics();
		}

		offGraphics.setColor(getBackground());
		// The buffer is cleared first so that nothing from the previous image shows through.
		offGraphics.fillRect(0, 0, d.width, d.height);
		// On every other frame the background is filled a second time.
		if (fillSquare) {
			offGraphics.fillRect(0, 0, d.width, d.height);
			fillSquare = false;
		} else
			fillSquare = true;

		if (ready) {
			offGraphics.drawImage(movie, 0, 0, this);
			g.drawImage(offImage, 0, 0, this);
		} else {
			offGraphics.drawImage(loading, 0, 0, this);
			g.drawImage(offImage, 0, 0, this);
		}
	}

	// Plain paint draws only the loading image, without the offscreen buffer.
	public void paint(Graphics g) {
		g.drawImage(loading, 0, 0, this);
	}
}
