/*
 * Stand-in for the gnujpdf library's gnu.jpdf.PDFJob, which cannot be had. It holds only the
 * members the client calls and leaves the PDF writing to OpenPDF (com.github.librepdf:openpdf).
 */
package gnu.jpdf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.OutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes a PDF document to a stream, one US-Letter page (612 x 792 points) per getGraphics call.
 * Each page is drawn through a Graphics2D in points, origin at the top left, y going down; text
 * stays text in the PDF. A page's drawing is placed when its Graphics is disposed, and end
 * finishes the document.
 */
public class PDFJob {
	private static final int PAGE_WIDTH = 612;
	private static final int PAGE_HEIGHT = 792;

	private Document document;
	private PdfWriter writer;

	/**
	 * @param out the stream the PDF is written to; the caller closes it after end
	 */
	public PDFJob(OutputStream out) {
		document = new Document(PageSize.LETTER, 0, 0, 0, 0);
		try {
			writer = PdfWriter.getInstance(document, out);
		} catch (DocumentException e) {
			throw new IllegalStateException("Cannot write a PDF to the stream", e);
		}
	}

	/**
	 * Starts a new page and returns a Graphics2D to draw it with. Dispose it before the next
	 * page is started or the job ends.
	 */
	public Graphics getGraphics() {
		if (!document.isOpen()) {
			document.open();
		} else {
			// A page with nothing drawn on it still counts as a page.
			writer.setPageEmpty(false);
			document.newPage();
		}
		return writer.getDirectContent().createGraphics(PAGE_WIDTH, PAGE_HEIGHT);
	}

	/**
	 * @return the page size in points: 612 x 792
	 */
	public Dimension getPageDimension() {
		return new Dimension(PAGE_WIDTH, PAGE_HEIGHT);
	}

	/**
	 * Finishes the document and writes it to the stream.
	 */
	public void end() {
		if (document.isOpen()) {
			document.close();
		}
	}
}
