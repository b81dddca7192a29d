/*
 * Plays an animated GIF of a current meter frame by frame in its own window, then shows the depth
 * and velocity readings when the animation reaches set frames. The constructor lays out the window
 * and decodes every GIF frame into memory. startAnimation resets the counter and starts the
 * background thread once. run then paints one frame about every 50 ms and fills in each label when
 * the counter reaches its frame number. setDepth and setVelocity must be called before those
 * frames are reached for the shown values to be current. Closing the window stops the loop and
 * drops the frames.
 */
package edu.zalnefen.fishhook.gui.discharge;

import edu.zalnefen.fishhook.ResourceManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CurrentMeterAnimationDialog extends JFrame implements Runnable {
	/**
	 * Read by the animation thread only at the moment the counter reaches depthFrame or
	 * velocityFrame, so a later set call has no effect until the animation is restarted.
	 */
	private float depth;
	private float velocity;
	private JLabel depthLabel = new JLabel("Depth: Measuring...");
	private JLabel velocityLabel = new JLabel("Velocity: Measuring...");
	private DecimalFormat form = new DecimalFormat("####.##");
	private JLabel animation = new JLabel(" ");
	/**
	 * Counter values, taken after the increment, at which the readings appear. At 50 ms per step,
	 * depth shows roughly 103 × 50 = 5.15 s after a start and velocity about 6.25 s after. If the
	 * GIF has fewer usable frames than these numbers, the labels keep "Measuring...".
	 */
	private int depthFrame = 103;
	private int velocityFrame = 125;
	/**
	 * Set by startAnimation and cleared by window closing; the loop in run exits at its next
	 * check.
	 */
	private boolean running = false;
	private Vector<ImageIcon> gif = new Vector<ImageIcon>();
	/**
	 * After loading, this is one less than the number of decoded frames (see loadAnimatedGIF).
	 */
	private int numberOfImages = 0;
	private int currentImageIndex = 0;
	/**
	 * A Thread can be started only once, so startAnimation guards the start with running.
	 */
	private Thread newThread = new Thread(this);

	public CurrentMeterAnimationDialog() {
		super();
		this.setTitle("Stream Measurement");
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent arg0) {
				System.out.println("MeterAnimation windowClosing");
				running = false;
				// The interrupt wakes the 50 ms sleep so the loop sees running == false without
				// waiting out the sleep.
				newThread.interrupt();
				gif.clear();
				dispose();
			}
		});

		gbc.gridheight = 2;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);

		animation.setPreferredSize(new Dimension(320, 240));
		this.add(animation,gbc);
		// The readings sit to the right of the animation, one above the other.
		gbc.gridheight = 1;
		gbc.gridx = 1;
		this.add(depthLabel, gbc);
		gbc.gridy = 1;
		this.add(velocityLabel, gbc);
		// A click resets the counter and labels; the thread keeps running, so the animation
		// replays from frame 0.
		animation.addMouseListener(new MouseAdapter() {
			public void mouseReleased(final MouseEvent arg0) {
				restartAnimation();
			}
		});

		this.pack();
		loadAnimatedGIF();
	}

	/**
	 * Uses the first ImageIO reader for the stream; getNumImages(true) scans the whole GIF to
	 * count its frames before each frame is read. On IOException the trace is printed and
	 * construction continues.
	 */
	private void loadAnimatedGIF() {
		ImageInputStream stream = null;
		try {
			InputStream in = ResourceManager.getResourceAsURL("resources/images/discharge/pygmy_meter_movie.gif").openStream();
			stream = ImageIO.createImageInputStream(in);
			Iterator readers = ImageIO.getImageReaders(stream);
			if (readers.hasNext() != true) {
				throw new RuntimeException("no image reader found");
			}
			ImageReader reader = (ImageReader) readers.next();
			reader.setInput(stream);
			int n = reader.getNumImages(true);
			numberOfImages = n;
			for (int i = 0; i < n; i++) {
				BufferedImage image = reader.read(i);
				ImageIcon icon = new ImageIcon(image);
				gif.add(icon);
			}
			// The pre-decrement shows the last frame as the still icon and leaves numberOfImages
			// at n-1. With 150 frames, the icon is frame 149 and run paints frames 0 to 148.
			animation.setIcon(gif.get(--numberOfImages));
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always resets first, so a second call replays the animation without starting a new thread.
	 */
	public void startAnimation() {
		restartAnimation();
		if (running != true) {
			running = true;
			newThread.start();
		}
	}

	protected void restartAnimation() {
		System.out.println("animation clicked");
		currentImageIndex = 0;
		depthLabel.setText("Depth: Measuring...");
		velocityLabel.setText("Velocity: Measuring...");
	}

	public void run() {
		while (running == true) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// running is checked again because it may have been cleared during the sleep. Once the
			// counter reaches numberOfImages, the loop keeps waking every 50 ms but paints nothing
			// until a restart.
			if (running && currentImageIndex < numberOfImages) {
				// Paints straight onto the window's graphics at offset (8, 40), over the animation
				// label's area, instead of swapping the label's icon.
				gif.get(currentImageIndex).paintIcon(this, this.getGraphics(), 8, 40);
				currentImageIndex++;

				// The else-if changes at most one label per frame, and the value is formatted when
				// that frame is reached.
				if (currentImageIndex == depthFrame) {
					depthLabel.setText("Depth: " + form.format(depth) + " m");
				} else if (currentImageIndex == velocityFrame) {
					velocityLabel.setText("Velocity: " + form.format(velocity) + " m/s");
				}
			}
		}
	}

	public void setDepth(float d) {
		depth = d;
	}

	public void setVelocity(float v) {
		velocity = v;
	}
}
