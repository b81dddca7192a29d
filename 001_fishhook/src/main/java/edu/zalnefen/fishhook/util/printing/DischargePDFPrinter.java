/*
 * Builds a one-page PDF of four panels on a background thread and opens it. actionPerformed starts
 * MakeDischargePDFThread. That thread writes the shared header to a new temporary file and then
 * the panels below it through addPanel. It then ends the job, closes the stream and hands the file
 * path to explorer.
 */
package edu.zalnefen.fishhook.util.printing;

import gnu.jpdf.PDFJob;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DischargePDFPrinter extends GenericPrinter implements
		ActionListener {

	JPanel areasPanel;
	JPanel velocityPanel;
	JPanel dischargePanel;
	JPanel crossSectionPanel;

	JFrame testFrame = new JFrame();
	
	/**
	 * Overwritten on every run with the page size of that run's PDF job.
	 */
	Dimension pageDimensions;
	
	public DischargePDFPrinter(JPanel areasPanel, JPanel velocityPanel,
			JPanel dischargePanel, JPanel crossSectionPanel) {
		this.areasPanel = areasPanel;
		this.velocityPanel = velocityPanel;
		this.dischargePanel = dischargePanel;
		this.crossSectionPanel = crossSectionPanel;
	}

	

	@Override
	public void actionPerformed(ActionEvent e) {

		// A new thread per event keeps the PDF work off the event thread. Two quick events make
		// two separate files.
		MakeDischargePDFThread thread = new MakeDischargePDFThread();
		Thread t = new Thread(thread);
		t.start();
	}

	class MakeDischargePDFThread implements Runnable {
		@Override
		public void run() {
			File file = null;
			FileOutputStream fileOutputStream = null;
			try {
				// createTempFile adds a unique part to the name, so each run writes a new file in
				// the system temp directory.
				file = File.createTempFile("discharge", ".pdf");
				fileOutputStream = new FileOutputStream(file);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Graphics pdfGraphics = null;
			PDFJob job = new PDFJob(fileOutputStream);
			pdfGraphics = job.getGraphics();
			
			pageDimensions = job.getPageDimension();
			
			Graphics2D g2d = (Graphics2D) pdfGraphics;

			// Must come before addPanel: addHeader sets y below the header lines, and addPanel
			// draws its image at that y.
			addHeader(g2d);

			Vector<JPanel> panels = new Vector<JPanel>();

			// The order added here is the top-to-bottom order on the page.
			panels.add(areasPanel);
			panels.add(velocityPanel);
			panels.add(dischargePanel);
			panels.add(crossSectionPanel);

			addPanel(panels, g2d);
			
			// The document is finished through the graphics and job before the stream is closed
			// below.
			pdfGraphics.dispose();
			job.end();

			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fileOutputStream = null;
			}
			Runtime rt = Runtime.getRuntime();
			try {
				// Pass the path as its own argument so spaces in it are kept intact
				rt.exec(new String[] { "explorer", file.getAbsolutePath() });
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
