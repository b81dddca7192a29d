package edu.zalnefen.fishhook.gui.graph;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.table.TableUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Prints the graph (and a bonus table) as a buffered image on a printable 
 * JFrame.
 *
 */

class GraphPrinter implements Printable, ActionListener {
	Vector<Image> graphs = new Vector<Image>();
	JScrollPane tableScroll; 
	JTable table;
	Font font = new Font("arial", Font.PLAIN, 12);
	Calendar cal;
	/**
	 * Nine M letters give the full month name.
	 */
	String DATE_FORMAT_NOW = "MMMMMMMMM dd, yyyy h:mm a";
	SimpleDateFormat sdf;
	
	/** Value of DPI of the printed image. */
	public static final int PRINTER_DPI = 300;
	/** Value of DPI of the screen image. */
	public static final int SCREEN_DPI = 72;

	/**
	 * Class constructor.  Sets the graphs and the table to be printed.
	 * 
	 * @param graphImages Graph images to be printed.
	 * @param printableTable Table to be printed.
	 */
	public GraphPrinter(Vector<Image> graphImages, JTable printableTable) {
		graphs = graphImages;
		table = printableTable;
	}

	/**
	 * Prints the graph (and a bonus table) as a buffered image on a printable 
	 * JFrame.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	throws PrinterException {
		int x =	0;
		int y =	0;
		// The offscreen image matches the imageable area in page units, 1/72 inch each.
		Dimension fixedDPI = new Dimension(
				(int)pf.getImageableWidth(),
				(int)pf.getImageableHeight());
		
		// Everything is drawn into this RGB image first, which is then copied onto the printer
		// graphics at the corner of the imageable area.
		BufferedImage thumbImage = new BufferedImage(
				fixedDPI.width, 
				fixedDPI.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = thumbImage.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, fixedDPI.width, fixedDPI.height);
		g2d.setColor(Color.BLACK);
		// Pages 0 and 1 both carry the header block.
		if(pageIndex == 0 || pageIndex == 1) {
			   g2d.setColor(Color.black);
		       FontRenderContext frc = g2d.getFontRenderContext();

		       ((Graphics2D) g).translate(pf.getImageableX(), pf.getImageableY());

		       String text = "Geology Explorer 3D - Water Quality Data";

		       double height =
		                 font.getStringBounds(text, frc).getHeight();
		       // y is a baseline, so the first line moves down by its height; each later line also
		       // adds a 5 px gap.
		       y = y + (int)height;
		       g2d.drawString(text, x, y);

		       height =
		                 font.getStringBounds(text, frc).getHeight();
		       y = y + (int)height + 5;

		       text = "Name: " + GameState.getInstance().getPlayer().getName();
		       g2d.drawString(text, x, y);

		       height =
		                 font.getStringBounds(text, frc).getHeight();
		       y = y + (int)height + 5;

		       // cal and sdf are set only in actionPerformed, so print must be reached through
		       // that method.
		       text = "Date: " + sdf.format(cal.getTime());
		       g2d.drawString(text, x, y);
		       height =
		                 font.getStringBounds(text, frc).getHeight();
		       y = y + (int)height + 5;  
		}

		if(pageIndex == 0) {
			for(Iterator<Image> i = graphs.iterator(); i.hasNext();) {
				Image nextImage = i.next();
				
				System.out.println("W: " + pf.getWidth()
						+ " -- " + nextImage.getWidth(null)
						 + " -- " + pf.getImageableWidth());
				System.out.println("H: " + pf.getHeight()
						+ " -- " + nextImage.getHeight(null)
						+ " -- " + pf.getImageableWidth());
				// Width and height are clamped separately to the imageable area, and images are
				// stacked with 10 px between them.
				g2d.drawImage(nextImage, x, y, 
						Math.min((int)pf.getImageableWidth(), nextImage.getWidth(null)), 
						Math.min((int)pf.getImageableHeight(), nextImage.getHeight(null)),
						null);
				
				y = y + (Math.min((int)pf.getImageableHeight(), nextImage.getHeight(null)) + 10);
			}
			g.drawImage(thumbImage, 0, 0, null);
			return PAGE_EXISTS;
		} else if(pageIndex == 1){
			// The table is drawn 10 px in from the left and 10 px below the header.
			g2d.translate(10, y + 10);
			tableScroll.printAll(g2d);
			g.drawImage(thumbImage, 0, 0, null);
			return PAGE_EXISTS;
		}
		return NO_SUCH_PAGE;
	}

	/**
	 * Cause a new print job to be started when triggered.
	 */
	public void actionPerformed(ActionEvent e)
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		JFrame testFrame = new JFrame();
		// Packing the table in a frame that is never shown gives it a laid-out size for printAll.
		this.tableScroll = new JScrollPane(this.table);
		testFrame.add(tableScroll);
		testFrame.pack();
		// Rows are sorted ascending by column 0 before printing; a model that is not a
		// DefaultTableModel throws ClassCastException.
		TableUtilities.sortByValueAscending((DefaultTableModel)this.table.getModel(), 0);
		printJob.setPrintable(this);
		if (printJob.printDialog())
		{
			try
			{
				// The time is taken once per print job, after the dialog is accepted.
				this.cal = Calendar.getInstance();
				this.sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
				printJob.print();
			}
			catch (Exception ex)
			{
				// Print failures are only written to the stack trace.
				ex.printStackTrace();
			}
		}
	}

}
