/*
 * Holds the drawing steps the printers share. Each method draws onto the given Graphics2D at the
 * left margin x and at the running vertical position y. addHeader resets y and draws three lines,
 * so it comes first on a page. addImages and addQuestions then move y downward. addTable and
 * addPanel paint into an offscreen BufferedImage, draw it at y and leave y unchanged.
 */
package edu.zalnefen.fishhook.util.printing;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.table.TableUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class GenericPrinter {
	/**
	 * Used as the left and top margin, and as part of the gap between questions.
	 */
	protected int margin = 20;

	protected int x = margin;
	/**
	 * Shared by every method, so an instance reused for another page carries y over until
	 * addHeader resets it.
	 */
	protected int y = 0;

	public void addHeader(Graphics2D g2d) {
		String DATE_FORMAT_NOW = "MMMMMMMMM dd, yyyy h:mm a";
		Font font = new Font("arial", Font.PLAIN, 12);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);

		g2d.setColor(Color.black);
		FontRenderContext frc = g2d.getFontRenderContext();
		String text = "Geology Explorer 3D - Water Quality Data";
		double height = font.getStringBounds(text, frc).getHeight();
		// y is a text baseline: the title sits one text height plus the margin from the top.
		y = (int) height + margin;
		g2d.drawString(text, x, y);

		// Each step down uses the height of the line just drawn plus 5 pixels.
		height = font.getStringBounds(text, frc).getHeight();
		y += (int) height + 5;
		text = "Name: " + GameState.getInstance().getPlayer().getName();
		g2d.drawString(text, x, y);

		height = font.getStringBounds(text, frc).getHeight();
		y += (int) height + 5;
		text = "Date: " + sdf.format(cal.getTime());
		g2d.drawString(text, x, y);

		height = font.getStringBounds(text, frc).getHeight();
		y += (int) height + 5;
	}

	/**
	 * The MediaTracker ID goes up with each image, so every wait uses a fresh ID.
	 */
	int cnt = 0;
	JScrollPane tableScroll;
	JFrame testFrame;

	public void addImages(Dimension pageDimensions, Vector<Image> graphs,
			Graphics2D g2d) {
		// At most three images per call. Drawn images are taken from the front of graphs, so a
		// later call goes on with the rest.
		for (int i = 0; i < 3; i++) {
			if (graphs.isEmpty())
				break;
			Image nextImage = graphs.get(0);

			// Waiting until the image is loaded makes getWidth and getHeight below return real
			// sizes instead of -1.
			MediaTracker tracker = new MediaTracker(new Container());
			tracker.addImage(nextImage, cnt);
			try {
				tracker.waitForID(cnt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cnt++;

			int thumbWidth = pageDimensions.width - (margin * 2);
			// The images still to go on this page share the height left below y, 10 pixels apart.
			int thumbHeight = (pageDimensions.height - margin - y) / Math.min(3 - i, graphs.size()) - 10;

			// Scales to fit that share and keeps the aspect ratio. Example: with 500 pixels left for
			// two 800x600 images, each gets 240; 572/240 = 2.38 > 1.33, so the width becomes
			// 240 * 1.333 = 320.
			double thumbRatio = (double) thumbWidth / (double) thumbHeight;
			int imageWidth = nextImage.getWidth(null);
			int imageHeight = nextImage.getHeight(null);
			double imageRatio = (double) imageWidth / (double) imageHeight;
			if (thumbRatio < imageRatio) {
				thumbHeight = (int) (thumbWidth / imageRatio);
			} else {
				thumbWidth = (int) (thumbHeight * imageRatio);
			}

			// The image is scaled into an RGB image with bicubic interpolation first, then copied
			// onto the page.
			BufferedImage thumbImage = new BufferedImage(thumbWidth,
					thumbHeight, BufferedImage.TYPE_INT_RGB);

			Graphics2D graphics2D = thumbImage.createGraphics();
			graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			graphics2D.drawImage(nextImage, 0, 0, thumbWidth, thumbHeight, null);

			g2d.drawImage(thumbImage, x, y, null);
			// The next image starts 10 pixels lower, the gap the height share allows for.
			y += thumbImage.getHeight() + 10;
			graphs.remove(0);
		}
	}

	/**
	 * The snapshot is the scroll pane at 572 by 500, drawn at y.
	 */
	public void addTable(JTable table, Graphics2D g2d) {
		JFrame testFrame = new JFrame();
		// The table is lent to the print scroll pane and given back to where it is shown below.
		Container shownIn = table.getParent();
		TableUtilities.sortByValueAscending(
				(DefaultTableModel) table.getModel(), 0);
		// Putting the table in a new scroll pane takes it out of its current parent, which is why
		// shownIn is saved first.
		tableScroll = new JScrollPane(table);
		tableScroll.setPreferredSize(new Dimension(572, 500));
		testFrame.add(tableScroll);
		// pack lays out the scroll pane so its width and height below are real sizes, not zero.
		testFrame.pack();
		testFrame.setLocation(-99999, -99999);

		BufferedImage thumbImage = new BufferedImage(tableScroll.getWidth(),
				tableScroll.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = thumbImage.createGraphics();
		graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		tableScroll.print(graphics2D);
		// The table goes back only if it had a parent, added as that container's last component.
		if (shownIn != null) {
			shownIn.add(table);
		}

		g2d.drawImage(thumbImage, x, y, null);
	}

	public void addQuestions(Vector<String> questions, Graphics2D g2d) {
		Iterator<String> i = questions.iterator();
		Font font = new Font("arial", Font.PLAIN, 12);
		g2d.setColor(Color.black);
		FontRenderContext frc = g2d.getFontRenderContext();

		// Shares 500 pixels evenly: 4 questions get 125 each. The vector must not be empty, since
		// its size is the divisor.
		int vertSpacer = 500 / questions.size();

		int question = 1;
		y += 20;
		while (i.hasNext()) {
			String text = question + ") " + i.next();
			double height = font.getStringBounds(text, frc).getHeight();

			g2d.drawString(text, x, y);
			// Each step is the text height plus the margin plus that share.
			y += (int) height + margin + vertSpacer;
			question++;
		}
	}

	/**
	 * Draws the panels stacked top to bottom in vector order, each centred at its preferred size.
	 * Each panel is laid out at that size for the moment it is drawn and then given back its own
	 * size, so the panels stay where they are.
	 */
	public void addPanel(Vector<JPanel> panels, Graphics2D g2d) {
		// First pass: it whitens each panel and its non-button children on the live panels. It
		// also sizes the image to the widest panel and the summed heights. For example, panels of
		// 400x100 and 300x200 give a 400x300 image.
		int width = 0;
		int height = 0;
		Iterator<JPanel> iter = panels.iterator();
		while (iter.hasNext()) {
			JPanel nextPanel = iter.next();
			nextPanel.setBackground(Color.WHITE);
			for (int i = 0; i < nextPanel.getComponentCount(); i++) {
				Component thisComponent = nextPanel.getComponent(i);
				if(!(thisComponent instanceof JButton))
					thisComponent.setBackground(Color.WHITE);
			}
			width = Math.max(width, nextPanel.getPreferredSize().width);
			height += nextPanel.getPreferredSize().height;
		}

		BufferedImage thumbImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = thumbImage.createGraphics();
		graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics2D.setColor(Color.WHITE);
		graphics2D.fillRect(0, 0, width, height);
		int top = 0;
		for (JPanel nextPanel : panels) {
			Dimension shown = nextPanel.getSize();
			Dimension size = nextPanel.getPreferredSize();
			nextPanel.setSize(size);
			nextPanel.validate();
			// The clip centres the panel: the 300-wide panel starts (400 - 300) / 2 = 50 pixels
			// in.
			Graphics2D panelGraphics = (Graphics2D) graphics2D.create((width - size.width) / 2, top,
					size.width, size.height);
			nextPanel.print(panelGraphics);
			panelGraphics.dispose();
			nextPanel.setSize(shown);
			nextPanel.validate();
			top += size.height;
		}

		g2d.drawImage(thumbImage, x, y, null);
	}
}
