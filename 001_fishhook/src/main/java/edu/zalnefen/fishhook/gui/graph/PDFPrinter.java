/*
 * Writes a two-page PDF to a temporary file when its button fires, then opens it. The first page
 * holds a text header and every graph image, scaled down to share the remaining page height. The
 * second page holds the header and a picture of the printable table. The helpers share a vertical
 * cursor y, the date objects and the page size, all set in actionPerformed before the helpers use
 * them; addHeader resets y so each page starts at the top.
 */
package edu.zalnefen.fishhook.gui.graph;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.table.TableUtilities;

import gnu.jpdf.PDFJob;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class PDFPrinter implements ActionListener {
	/**
	 * The constructor replaces this with the vector passed in, so the printer reads the caller's
	 * vector at print time rather than a snapshot.
	 */
	Vector<Image> graphs = new Vector<Image>();
	JScrollPane tableScroll;
	JTable table;
	Font font = new Font("arial", 0, 12);
	Calendar cal;
	/**
	 * Nine M letters print the full month name; h and a give a 12-hour clock with an AM/PM marker.
	 */
	String DATE_FORMAT_NOW = "MMMMMMMMM dd, yyyy h:mm a";
	SimpleDateFormat sdf;
	/**
	 * x is never changed, so everything is drawn at the left edge; y is the cursor each helper
	 * advances.
	 */
	int x = 0, y = 0;

	/**
	 * Hidden host frame: packing it lays out the table scroll pane so it has a real size to
	 * render.
	 */
	JFrame testFrame = new JFrame();

	Dimension pageDimensions;

	public PDFPrinter(Vector<Image> graphImages, JTable printableTable) {
		graphs = graphImages;
		
		table = printableTable;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		cal = Calendar.getInstance();
		sdf = new SimpleDateFormat(DATE_FORMAT_NOW);

		File file = null;
		FileOutputStream fileOutputStream = null;
		try {
			file = File.createTempFile("riverValues", ".pdf");
			fileOutputStream = new FileOutputStream(file);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Graphics pdfGraphics = null;
		PDFJob job = new PDFJob(fileOutputStream);
		pdfGraphics = job.getGraphics();
		pageDimensions = job.getPageDimension();

		Graphics2D g2d = (Graphics2D) pdfGraphics;

		// First page: header and graphs
		addHeader(g2d);
		addGraphs(g2d);
		// Disposing ends drawing on the first page; the next getGraphics call gives the table its
		// own page.
		pdfGraphics.dispose();

		// Second page: header and table
		pdfGraphics = job.getGraphics();
		g2d = (Graphics2D) pdfGraphics;
		addHeader(g2d);
		addTable(g2d);

		pdfGraphics.dispose();
		// The job is ended before the stream is closed, so the finished document reaches the file.
		job.end();

		if (fileOutputStream != null) {
			try {
				fileOutputStream.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			fileOutputStream = null;
		}

		// Open the PDF file
		Runtime rt = Runtime.getRuntime();
		try {
			// Runs the external explorer command with the file path to open the PDF; a failure is
			// only printed.
			rt.exec(new String[] {"explorer", file.getAbsolutePath()});
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void addHeader(Graphics2D g2d) {
		g2d.setColor(Color.black);
		FontRenderContext frc = g2d.getFontRenderContext();

		// Draw the header
		String text = "Geology Explorer 3D - Water Quality Data";
		double height = font.getStringBounds(text, frc).getHeight();
		// y starts at one line height because drawString places text on its baseline; each later
		// line moves down by its height plus 5.
		y = (int) height;

		g2d.drawString(text, x, y);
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

	public void addGraphs(Graphics2D g2d) {
		// Iterate through all the Image objects in the vector
		Iterator<Image> i = graphs.iterator();

		int cnt = 0;
		while (i.hasNext()) {
			Image nextImage = i.next();
			/* make sure the image is entirely loaded */
			MediaTracker tracker = new MediaTracker(new Container());
			tracker.addImage(nextImage, cnt);
			try {
				tracker.waitForID(cnt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cnt++;

			/* calculate new dimensions for thumbnail */
			int thumbWidth = pageDimensions.width;
			// This graph and the ones after it share the height left below y, 10 pixels apart
			// (cnt already counts this graph).
			int thumbHeight = (pageDimensions.height - y) / (graphs.size() - cnt + 1) - 10;
			// Example: with a page of 612 by 792, y at 60 and three graphs, the first graph gets
			// (792 - 60) / 3 - 10 = 234 high, a ratio of about 2.6. A 640 by 200 image has ratio
			// 3.2, which is wider, so the height shrinks to 612 / 3.2 = 191 and y moves to 261.
			double thumbRatio = (double) thumbWidth / (double) thumbHeight;
			int imageWidth = nextImage.getWidth(null);
			int imageHeight = nextImage.getHeight(null);
			double imageRatio = (double) imageWidth / (double) imageHeight;

			if (thumbRatio < imageRatio) {
				thumbHeight = (int) (thumbWidth / imageRatio);
			} else {
				thumbWidth = (int) (thumbHeight * imageRatio);
			}

			/* draw the thumbnail image */
			BufferedImage thumbImage = new BufferedImage(thumbWidth,
					thumbHeight, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics2D = thumbImage.createGraphics();
			graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			graphics2D.drawImage(nextImage, 0, 0, thumbWidth, thumbHeight, null);

			// Positions the graph on the PDF
			g2d.drawImage(thumbImage, x, y, null);
			y = y + thumbImage.getHeight() + 10;
		}
	}

	public void addTable(Graphics2D g2d) {
		// Sort ascending by the location column
		TableUtilities.sortByValueAscending((DefaultTableModel) table.getModel(),
		        0);
		
		// Set up a table scroll pane
		tableScroll = new JScrollPane(table);
        testFrame.add(tableScroll);

        // Hide the temporary frame far off screen and resize it
        testFrame.pack();
        testFrame.setLocation(-99999, -99999);

		/* draw the table image */
		BufferedImage thumbImage = new BufferedImage(tableScroll.getWidth(),
				tableScroll.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The image takes the scroll pane's packed size; without the pack above both sizes would
		// be zero and the image could not be created.
		Graphics2D graphics2D = thumbImage.createGraphics();
		graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		tableScroll.print(graphics2D);
		g2d.drawImage(thumbImage, x, y, null);
	}
}
