package edu.zalnefen.fishhook.util.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Print to PDF of the discharge worksheet: its four panels, as the worksheet window shows them.
 */
class DischargePDFPrinterTest {

	@Test
	void theWorksheetPanelsArePrintedAndStayInTheirWindow() throws Exception {
		JPanel[] panels = new JPanel[4];
		JFrame[] window = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new JFrame("Calculate Discharge");
			window[0].setLayout(null);
			// Shown smaller than they would like to be, as in a narrow window
			for (int i = 0; i < panels.length; i++) {
				panels[i] = new JPanel();
				panels[i].add(new JLabel("Section " + i));
				panels[i].setPreferredSize(new Dimension(200 + 10 * i, 50 + 10 * i));
				panels[i].setBounds(0, 50 * i, 150, 40);
				window[0].add(panels[i]);
			}
			window[0].setSize(300, 300);
			window[0].setVisible(true);
		});
		File dir = new File(System.getProperty("java.io.tmpdir"));
		Set<String> before = new HashSet<String>(Arrays.asList(dir.list()));

		new DischargePDFPrinter(panels[0], panels[1], panels[2], panels[3]).actionPerformed(null);

		PdfReader pdf = null;
		for (int i = 0; i < 100 && pdf == null; i++) {
			Thread.sleep(100);
			for (String name : dir.list()) {
				if (name.startsWith("discharge") && name.endsWith(".pdf") && !before.contains(name)) {
					try {
						pdf = new PdfReader(new File(dir, name).getPath());
					} catch (Exception notYetWritten) {
						// the printer is still writing
					}
				}
			}
		}
		assertEquals(1, pdf.getNumberOfPages());
		assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains("Geology Explorer 3D - Water Quality Data"));
		// One image of the panels stacked at their preferred sizes: 230 wide, 50 + 60 + 70 + 80 high
		PdfDictionary images = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
		assertEquals(230, image.getAsNumber(PdfName.WIDTH).intValue());
		assertEquals(260, image.getAsNumber(PdfName.HEIGHT).intValue());
		for (int i = 0; i < panels.length; i++) {
			// Still in the worksheet window, where and as they were
			assertSame(window[0].getContentPane(), panels[i].getParent());
			assertEquals(new Rectangle(0, 50 * i, 150, 40), panels[i].getBounds());
		}
		pdf.close();
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
	}
}
