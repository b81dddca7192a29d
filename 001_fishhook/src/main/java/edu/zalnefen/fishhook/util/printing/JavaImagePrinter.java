package edu.zalnefen.fishhook.util.printing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JTable;

// Printer that reads in multiple images and a table and prints them using java's printer
public class JavaImagePrinter extends GenericPrinter implements Printable, ActionListener {
	private Vector<Image> graphs = new Vector<Image>();
	private JTable table;
	
	public JavaImagePrinter (Vector<Image> graphImages, JTable printableTable) {
		graphs = graphImages;
		table = printableTable;
	}


	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {		
		// The page is rendered into an image the size of the imageable area, in page units.
		Dimension fixedDPI = new Dimension((int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());		
		BufferedImage thumbImage = new BufferedImage(fixedDPI.width,	fixedDPI.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = thumbImage.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_DISABLE);

		// The buffer starts black for TYPE_INT_RGB, so it is filled white first.
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, fixedDPI.width, fixedDPI.height);
		g2d.setColor(Color.BLACK);
		
		// The header is drawn on page 0 and page 1.
		if (pageIndex == 0 || pageIndex == 1) {									// If on first page or second
			addHeader(g2d);
		}
		
		if (pageIndex == 0) {
			// addImages removes the drawn images from the vector it is given, so it gets a copy:
			// the print system may render a page more than once.
			addImages(fixedDPI, new Vector<Image>(graphs), g2d);
			g.drawImage(thumbImage, (int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(), null);
			return Printable.PAGE_EXISTS;
		} else if (pageIndex == 1) {
			addTable(table, g2d);
			g.drawImage(thumbImage, (int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(), null);
			return Printable.PAGE_EXISTS;
		}
		else {
			return Printable.NO_SUCH_PAGE;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {   // Used to handle dialog box		
		PrinterJob printJob = PrinterJob.getPrinterJob();       // 1) Create a printer job
		printJob.setPrintable(this);                            // 2) Specify what to print
		// Printing happens only if the user confirms the dialog; failures are only printed.
		if (printJob.printDialog()) {                           // 3) Show print dialog
			try {
				printJob.print();                               // 4) Print the pages
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
