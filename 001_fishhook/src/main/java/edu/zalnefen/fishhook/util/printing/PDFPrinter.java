package edu.zalnefen.fishhook.util.printing;

import edu.zalnefen.fishhook.app.GameState;

import gnu.jpdf.PDFJob;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Builds a temporary PDF with one or more graph pages, then a table page, then a questions page,
 * and opens it.
 */
public class PDFPrinter extends GenericPrinter implements ActionListener {
	private Vector<Image> graphs = new Vector<Image>();
	private JTable table;
	private Dimension pageDimensions;
	// To hold the graphs while they are being placed to be printed
	private Vector<Image> oldGraphs = new Vector<Image>();
	private Vector<String> questionsToPrint = null;
	File file = null;
	
	public PDFPrinter (Vector<Image> graphImages, JTable printableTable, Vector<String> questions){
		
		graphs = graphImages;
		table = printableTable;
		questionsToPrint = questions;
	}

	public void actionPerformed(ActionEvent e) {
	     // Notify the moo of the output
	     // THIS NEEDS TO BE CLEANED UP AND NOT HARDCODED TO HAPPEN ONLY AT CERTAIN TIMES
	     if(questionsToPrint!=null) {
		     // Only question lists of size 4 or 2 send a task_finished message; any other size
		     // sends nothing.
		     if (questionsToPrint.size()==4) GameState.getInstance().getCommunicator().write(";#2421:task_finished()"); 	     		     
		     else if (questionsToPrint.size()==2) GameState.getInstance().getCommunicator().write(";#6767:task_finished()");
	     }
		FileOutputStream fileOutputStream = null;
		try{
			// The opener thread reads this field, so it must be set before that thread starts.
			file = File.createTempFile("riverValues", ".pdf");
			fileOutputStream= new FileOutputStream(file);
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		
		Graphics pdfGraphics = null;
		
		PDFJob job = new PDFJob(fileOutputStream);
		// Must create the Graphics2D object in its own namespace
		// because we take it from the job and work with it
		// so we can then create another.
		Iterator<Image> i = graphs.iterator();
		// Copy the vector because otherwise changes to the printing vector
		// alters the original... even if it is passed in
		while(i.hasNext()){
			// The graphs are saved here because the page loop below empties the list.
			oldGraphs.add(i.next());
		}
		// This loop ends only because addImages removes the images it places; each pass makes one
		// page.
		while(!graphs.isEmpty()){
			pdfGraphics = job.getGraphics();
			pageDimensions = job.getPageDimension();
			{
				Graphics2D g2d= (Graphics2D)pdfGraphics;
				addHeader(g2d);
				addImages(pageDimensions,graphs, g2d);
				pdfGraphics.dispose();
			}
		}
		// The table page is always written, even when there are no graphs.
		pdfGraphics = job.getGraphics();
		{
			Graphics2D g2d= (Graphics2D)pdfGraphics;
			addHeader(g2d);
			addTable(table,g2d);
			pdfGraphics.dispose();
		}
		
		// Page with questions
		pdfGraphics = job.getGraphics();
		{
			Graphics2D g2d = (Graphics2D)pdfGraphics;
			addHeader(g2d);
			// The questions page is always written; with null questions it holds only the header.
			if (questionsToPrint!=null){
			addQuestions(questionsToPrint,g2d);
			}
			pdfGraphics.dispose();
		}
		
		// The job must end before the stream is closed, so the whole document reaches the file.
		job.end();
		if(fileOutputStream!=null)
		{
			try{
			fileOutputStream.close();
			}
			catch(IOException e3)
			{
				e3.printStackTrace();
			}
			fileOutputStream=null;
		}
	 // Open the generated PDF in a separate thread
		MakeGraphPDFThread thread = new MakeGraphPDFThread();
		// The viewer is launched off the event thread so the caller does not wait on it.
		Thread t = new Thread(thread);
		t.start();
		// Copy the old list, so it prints again
		Iterator<Image> i2 = oldGraphs.iterator();
		// The graphs are put back so the next print has the same images. The backup is then
		// cleared so copies don't pile up.
		while(i2.hasNext()){
			graphs.add(i2.next());
		}
		oldGraphs.clear();
	}
	
	 class MakeGraphPDFThread implements Runnable
	 {
		public void run()
		{
			Runtime rt = Runtime.getRuntime();
			try
				{
					// This passes the path to "explorer", so opening depends on that program being
					// present.
					rt.exec(new String[] { "explorer", file.getAbsolutePath() });
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
		}
	 }
}
