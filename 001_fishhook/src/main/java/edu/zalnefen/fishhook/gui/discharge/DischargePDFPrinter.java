/*
 * Writes the discharge results to a temporary PDF and opens it. On each action it draws a header
 * (title, player name, current date) and then an image of four panels below it. The header and the
 * panel image share the x/y cursor: addHeader leaves y under its last line, and addPanel draws the
 * image there. actionPerformed sets cal and sdf before addHeader uses them. addPanel briefly moves
 * the live panels into an off-screen frame to paint them, then puts each one back.
 */
package edu.zalnefen.fishhook.gui.discharge;

import edu.zalnefen.fishhook.app.GameState;

import gnu.jpdf.PDFJob;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JPanel;

class DischargePDFPrinter implements ActionListener {
	JPanel areasPanel;
	JPanel velocityPanel;
	JPanel dischargePanel;
	JPanel crossSectionPanel;

	Font font = new Font("arial", Font.PLAIN, 12);
	Calendar cal;
	/**
	 * Full month name, day, four-digit year, then 12-hour time with AM/PM.
	 */
	String DATE_FORMAT_NOW = "MMMMMMMMM dd, yyyy h:mm a";
	SimpleDateFormat sdf;

	/**
	 * Drawing cursor in the page's translated coordinates. x stays 0; y is reset by addHeader on
	 * every action.
	 */
	int x = 0;
	int y = 0;

	/**
	 * Off-screen host used only to lay out the panels for painting; it is never shown.
	 */
	JFrame testFrame = new JFrame();

	Dimension pageDimensions;

	public DischargePDFPrinter(JPanel areasPanel, JPanel velocityPanel, JPanel dischargePanel, JPanel crossSectionPanel) {
		this.areasPanel = areasPanel;
		this.velocityPanel = velocityPanel;
		this.dischargePanel = dischargePanel;
		this.crossSectionPanel = crossSectionPanel;
	}

	public void actionPerformed(ActionEvent e) {
		cal = Calendar.getInstance();
		sdf = new SimpleDateFormat(DATE_FORMAT_NOW);

		File file = null;
		FileOutputStream fos = null;
		try {
			file = File.createTempFile("discharge", ".pdf");
			fos = new FileOutputStream(file);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Graphics pdfGraphics = null;
		PDFJob job = new PDFJob(fos);
		pdfGraphics = job.getGraphics();

		pageDimensions = job.getPageDimension();

		Graphics2D g2d = (Graphics2D) pdfGraphics;

		addHeader(g2d);
		addPanel(g2d);

		// The graphics are disposed and the job is ended before fos is closed, because the job
		// writes into that stream.
		pdfGraphics.dispose();
		job.end();

		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			fos = null;
		}

		Runtime rt = Runtime.getRuntime();
		try {
			// Opens the PDF by passing its path to the "explorer" command; the process is not
			// waited on.
			rt.exec(new String[] { "explorer", file.getAbsolutePath() });
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void addHeader(Graphics2D g2d) {
		g2d.setColor(Color.black);
		FontRenderContext frc = g2d.getFontRenderContext();
		// A 20-point margin. The translation stays on the page graphics, so the panel image drawn
		// later is offset by it too.
		g2d.translate(20, 20);
		String text = "Geology Explorer 3D - River Discharge Data";
		double height = font.getStringBounds(text, frc).getHeight();
		// drawString takes the baseline, so the title sits one line height below the margin.
		// Assigning y here, rather than adding to it, restarts the cursor on each action.
		y = (int) height;
		g2d.drawString(text, x, y);
		// With a 14-point line height: title at y=14, name at 14+14+5=33, date at 33+14+5=52,
		// leaving y=52+14+10=76 as the top of the panel image.
		height = font.getStringBounds(text, frc).getHeight();
		y = y + (int) height + 5;

		text = "Name: " + GameState.getInstance().getPlayer().getName();
		g2d.drawString(text, x, y);
		height = font.getStringBounds(text, frc).getHeight();
		y = y + (int) height + 5;

		text = "Date: " + sdf.format(cal.getTime());
		g2d.drawString(text, x, y);
		height = font.getStringBounds(text, frc).getHeight();
		y = y + (int) height + 10;
	}

	public void addPanel(Graphics2D g2d) {
		// Each panel's parent, place and constraints, to put it back there once it is drawn
		JPanel[] panels = { crossSectionPanel, areasPanel, velocityPanel, dischargePanel };
		Container[] parents = new Container[panels.length];
		int[] places = new int[panels.length];
		Object[] constraints = new Object[panels.length];
		for (int i = 0; i < panels.length; i++) {
			parents[i] = panels[i].getParent();
			if (parents[i] != null) {
				places[i] = Arrays.asList(parents[i].getComponents()).indexOf(panels[i]);
				if (parents[i].getLayout() instanceof GridBagLayout) {
					// Constraints are kept only for GridBagLayout parents; others are re-added
					// with null constraints.
					constraints[i] = ((GridBagLayout) parents[i].getLayout()).getConstraints(panels[i]);
				}
			}
		}

		JPanel fullPanel = new JPanel();
		fullPanel.setLayout(new GridBagLayout());
		fullPanel.setBackground(Color.WHITE);
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy = 0;
		// The white backgrounds set below stay on the panels after they are returned to their
		// parents.
		crossSectionPanel.setBackground(Color.WHITE);
		fullPanel.add(crossSectionPanel, gbc);

		gbc.gridy++;
		// Only the areas panel gets the 25-point top and 20-point left inset; it is reset before
		// the next row.
		gbc.insets = new Insets(25, 20, 0, 0);

		areasPanel.setBackground(Color.WHITE);
		// Only direct children are whitened; nested components keep their own backgrounds.
		for (int i = 0; i < areasPanel.getComponentCount(); i++) {
			Component thisComponent = areasPanel.getComponent(i);
			thisComponent.setBackground(Color.WHITE);
		}
		fullPanel.add(areasPanel, gbc);

		gbc.gridy++;
		gbc.insets = new Insets(0, 0, 0, 0);
		velocityPanel.setBackground(Color.WHITE);
		fullPanel.add(velocityPanel, gbc);

		gbc.gridy++;
		dischargePanel.setBackground(Color.WHITE);
		fullPanel.add(dischargePanel, gbc);

		// Adding the panels here removes them from their current parents, because a Swing
		// component has only one parent; they go back once the image is drawn.
		testFrame.add(fullPanel);
		// pack lays out fullPanel so its width and height are set for the image size, without the
		// frame ever being shown.
		testFrame.pack();
		testFrame.setLocation(-99999, -99999);

		BufferedImage thumbImage = new BufferedImage(fullPanel.getWidth(), fullPanel.getHeight(),
				BufferedImage.TYPE_INT_RGB);

		Graphics2D graphics2D = thumbImage.createGraphics();
		graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		// Paints the panels while they are still inside fullPanel; they are put back only after
		// this call.
		fullPanel.print(graphics2D);
		for (int i = 0; i < panels.length; i++) {
			if (parents[i] != null) {
				// Re-inserts at the recorded index, so sibling order in the original parent is
				// kept.
				parents[i].add(panels[i], constraints[i], places[i]);
				parents[i].validate();
				parents[i].repaint();
			}
		}

		// Drawn at the cursor left by addHeader, at the image's pixel size, without scaling to the
		// page.
		g2d.drawImage(thumbImage, x, y, null);
	}
}
