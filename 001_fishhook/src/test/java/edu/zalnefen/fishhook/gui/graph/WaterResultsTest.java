/*
 * Sends water results into the client the way the parser would, then reads them back from the
 * Water table, the overhead map, the graph windows and the printers. Setup connects a
 * LoopbackServer that keeps lines beginning ";#", opens the log book on the event thread, and
 * hands ActionCache a GET for item 913 so the "Water" table panel exists. result() feeds
 * OutcropCache directly and flush() drains the event queue before the test reads the GUI. Rows
 * added by one test are read by later ones. The last tests build graph and printer objects
 * directly and check pixels with filled() and bounds().
 */
package edu.zalnefen.fishhook.gui.graph;

import static edu.zalnefen.fishhook.communication.SwingHelper.closeMessage;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.showing;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.LoopbackServer;
import edu.zalnefen.fishhook.gui.chart.BoxPlotPanel;
import edu.zalnefen.fishhook.gui.logbook.Logbook;
import edu.zalnefen.fishhook.gui.map.OverheadMap;
import edu.zalnefen.fishhook.gui.outcrop.AddTableMeasurementDialog;
import edu.zalnefen.fishhook.gui.outcrop.OutcropInfoFrame;
import edu.zalnefen.fishhook.gui.outcrop.OutcropLabel;
import edu.zalnefen.fishhook.gui.table.MeasurementTablePanel;
import edu.zalnefen.fishhook.util.ObjectReference;
import edu.zalnefen.fishhook.util.action.ActionCache;
import edu.zalnefen.fishhook.util.chart.BoxPlotData;
import edu.zalnefen.fishhook.util.outcrop.OutcropCache;
import edu.zalnefen.fishhook.util.printing.JavaImagePrinter;
import edu.zalnefen.fishhook.util.printing.PDFPrinter;
import edu.zalnefen.fishhook.util.table.TableCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Water test results as the server sends them (RESULT, GRAPH), through the tables, the graphs and
 * the graph report. The caches and the "Water" table are singletons, so the tests share them and
 * run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WaterResultsTest {

	/** Keeps the task lines the client writes. */
	private static LoopbackServer server;
	/**
	 * Fetched once in setup; every test and helper reads this same shared panel.
	 */
	private static MeasurementTablePanel water;

	@BeforeAll
	static void connect() throws Exception {
		// The predicate keeps only lines starting ";#", such as the task_finished line the PDF
		// test expects from next().
		server = new LoopbackServer(5, line -> line.startsWith(";#"));
		server.connect();
		onEdt(() -> {
			// The map is created only when none is set, because another test class in the same run
			// may already have one.
			if (PlayerSettings.getInstance().getOverheadMap() == null) {
				PlayerSettings.getInstance().setOverheadMap(new OverheadMap());
			}
			// Returning the log book makes the singleton get built on the event thread.
			return Logbook.getInstance();
		});
		// The water testing kit, as the server hands it over.
		ActionCache.getInstance().processDirective("GET", new Object[] { 913, 1, 913 });
		// The GET above is what makes the "Water" panel available from TableCache.
		water = (MeasurementTablePanel) TableCache.getInstance().getPanel("Water");
	}

	@Test
	@Order(1)
	void aGraphOfAnEmptyTableAsksForMeasurements() throws Exception {
		// Only while no test class before this one has filled the shared table
		assumeTrue(water.getData().isEmpty());
		// errorOf expects drawGraph to show an "Error" dialog and return 0 for a table with no
		// rows.
		assertEquals("You need to perform some measurements before drawing a graph.",
				errorOf(new Vector<String>(Arrays.asList("Nitrate;Water"))));
	}

	@Test
	@Order(2)
	void aWaterPoleResultIsShownTabledAndMarkedOnTheMap() throws Exception {
		// Outcrop 501 with the new-result flag 1; its row is expected under location "0".
		result(501, 1, test("Nitrate", 2), test("Temperature", 12.5));

		// The kit's results window
		AddTableMeasurementDialog dialog = showing(AddTableMeasurementDialog.class);
		// texts collects non-empty labels depth-first, so the table name comes first and then one
		// line per test.
		assertEquals(Arrays.asList("Water", "Nitrate: 2 PPM (added)", "Temperature: 12.5 C (added)"), texts(dialog));
		// A row of the Water table, whose tab the log book turns to
		assertEquals(Arrays.asList(2, "PPM", 12.5, "C"), Arrays.asList(value("0", "Nitrate"), value("0", "Nitrate", 1),
				value("0", "Temperature"), value("0", "Temperature", 1)));
		assertEquals("Tables", onEdt(() -> {
			JTabbedPane tabs = find(Logbook.getInstance(), JTabbedPane.class, t -> true);
			return tabs.getTitleAt(tabs.getSelectedIndex());
		}));
		// A mark on the overhead map, under the name "water" with the water icon
		OutcropLabel mark = onEdt(() -> find(PlayerSettings.getInstance().getOverheadMap().getMap(),
				OutcropLabel.class, l -> l.getX() == 150 && l.getY() == 120));
		assertEquals("water", mark.getText());
		assertEquals(12, mark.getIcon().getIconWidth());

		// Clicking the mark lists the outcrop's results.
		onEdt(() -> {
			// A single click at 5,5 inside the label, dispatched on the event thread.
			mark.dispatchEvent(new MouseEvent(mark, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			return null;
		});
		// The click handler may queue further work; flush lets that run before the info frame is
		// looked for.
		flush();
		OutcropInfoFrame info = showing(OutcropInfoFrame.class);
		// The list model is read on the event thread and copied out as strings.
		List<String> observations = onEdt(() -> {
			List<String> rows = new ArrayList<String>();
			JList list = find(info, JList.class, l -> true);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				rows.add(String.valueOf(list.getModel().getElementAt(i)));
			}
			return rows;
		});
		// containsAll, since the frame may list other observations besides these two.
		assertTrue(observations.containsAll(Arrays.asList("Nitrate measurement: 2 PPM",
				"Temperature measurement: 12.5 C")), observations.toString());
		assertTrue(texts(info).contains("Water"));
	}

	@Test
	@Order(3)
	void aRepeatedTestKeepsTheFirstValueAndARockHasNoTable() throws Exception {
		// The same test at the same outcrop again: the dialog reports it as already measured and
		// the table keeps 2.
		result(501, 1, test("Nitrate", 3));
		assertEquals("Nitrate: 3 PPM (already measured - Bad science!)",
				texts(showing(AddTableMeasurementDialog.class)).get(1));
		assertEquals(2, value("0", "Nitrate"));

		// Outcrop 506 is a rock, "Sandstone", so its result has no table to go into.
		result(506, 1, test("Nitrate", 1));
		assertEquals(Arrays.asList("Sandstone", "Nitrate: 1 PPM (no table)"),
				texts(showing(AddTableMeasurementDialog.class)));
	}

	@Test
	@Order(4)
	void aHeaderClickSumsAndSortsItsColumnAlsoWithColumnsHidden() throws Exception {
		// Three more outcrops with the flag 0 add rows; only 502 measures Arsenic, so that column
		// has one value.
		result(502, 0, test("Nitrate", 4), test("Arsenic", 0.02), test("Temperature", 13.0));
		result(503, 0, test("Nitrate", 6), test("Temperature", 11.0));
		result(505, 0, test("Nitrate", 3), test("Temperature", 11.5));
		JTable table = onEdt(() -> find(water, JTable.class, t -> true));

		// Temperatures 12.5 + 13.0 + 11.0 + 11.5 sum to 48; after the sort the first row's
		// location is expected to be "200".
		clickHeader(table, "Temperature");
		assertEquals("48", sum());
		assertEquals("200", cell(0, 0));

		// Select Columns hides Nitrate, so the later columns are shown left of their model place.
		onEdt(() -> {
			// Hiding Nitrate shifts every later column left in the view, so view and model indices
			// no longer match.
			water.setColumnVisibleByName("Nitrate", false);
			return null;
		});
		clickHeader(table, "Arsenic");
		// Arsenic's single value is its sum; sorting by it puts location "100" first.
		assertEquals("0.02", sum());
		assertEquals("100", cell(0, 0));
		clickHeader(table, "Temperature");
		assertEquals("48", sum());
		// A click right of the last column leaves the sum and the rows as they are.
		onEdt(() -> {
			JTableHeader header = table.getTableHeader();
			// The x is 10 pixels past the total column width, so the click falls on no column.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
					table.getColumnModel().getTotalColumnWidth() + 10, 2, 1, false));
			return null;
		});
		assertEquals("48", sum());

		// The hidden Nitrate is recoloured with its units, and Arsenic is moved before Temperature.
		TableColumnModel columns = table.getColumnModel();
		onEdt(() -> {
			// Nitrate is recoloured while hidden, then Arsenic is moved and Nitrate shown again,
			// all in one event-thread task.
			water.setColumnBackground("Nitrate", Color.RED);
			moveBefore(table, "Arsenic", "Temperature");
			water.setColumnVisibleByName("Nitrate", true);
			return null;
		});
		// Each test column is followed by its Units column, and Arsenic now comes before
		// Temperature.
		assertEquals(Arrays.asList("Location", "Nitrate", "Units", "Arsenic", "Units", "Temperature", "Units"),
				water.getColumnNames().subList(0, 7));
		// The Units column right after Nitrate is expected to carry Color.RED as its identifier
		// after recolouring.
		assertEquals(Color.RED, columns.getColumn(columns.getColumnIndex("Nitrate") + 1).getIdentifier());
		onEdt(() -> {
			// Moving Temperature back restores the earlier order for the later tests.
			moveBefore(table, "Temperature", "Arsenic");
			return null;
		});
	}

	@Test
	@Order(5)
	void theUnlockedWaterTestingGraphIsPrintedWithItsQuestions() throws Exception {
		// Before any GRAPH directive the water testing button is expected disabled.
		GraphSelectionFrame locked = onEdt(GraphSelectionFrame::new);
		assertFalse(locked.waterTestingEquipmentButton.isEnabled());
		onEdt(() -> {
			locked.dispose();
			return null;
		});
		// The GRAPH directive with "WTE" unlocks that graph; a newly built frame shows the
		// button's full title.
		TableCache.getInstance().processDirective("GRAPH", new Object[] { "WTE" });
		GraphSelectionFrame frame = onEdt(GraphSelectionFrame::new);
		assertEquals("Water Testing Equipment Graph", frame.waterTestingEquipmentButton.getText());
		assertFalse(frame.eutrophicationButton.isEnabled());

		// Arsenic has one value (no graph) and phosphate none.
		onEdt(() -> {
			frame.waterTestingEquipmentButton.doClick();
			return null;
		});
		LineGraph graph = showing(LineGraph.class);
		// Only Nitrate and Temperature have two or more values, hence two images.
		assertEquals(2, graph.graphImages.size());
		JTable printable = graph.printableTable;
		// The printable table lists test columns only, without their Units columns.
		assertEquals("Location,Nitrate,Arsenic,Temperature", columns(printable));
		int row = rowOf(printable, "100");
		// Row "100" is outcrop 502's row: Nitrate 4, Arsenic 0.02, Temperature 13.0.
		assertEquals(4, printable.getValueAt(row, 1));
		assertEquals(0.02, printable.getValueAt(row, 2));
		assertEquals(13.0, printable.getValueAt(row, 3));

		AbstractButton print = onEdt(() -> find(graph, AbstractButton.class, b -> b.getText().equals("Print (to PDF)")));
		onEdt(() -> {
			print.doClick();
			return null;
		});
		// Printing is expected to report the task done; next() returns the first kept line.
		assertEquals(";#2421:task_finished()", server.next());
		// The printer writes to a private "file" field, read by reflection from the button's first
		// action listener.
		Field file = PDFPrinter.class.getDeclaredField("file");
		file.setAccessible(true);
		PdfReader pdf = new PdfReader(((File) file.get(print.getActionListeners()[0])).getPath());
		// Graphs, the table, the questions
		assertEquals(3, pdf.getNumberOfPages());
		// 612 points is the width of a US Letter page.
		assertEquals(612, (int) pdf.getPageSize(1).getWidth());
		PdfTextExtractor text = new PdfTextExtractor(pdf);
		assertTrue(text.getTextFromPage(1).contains("Geology Explorer 3D - Water Quality Data"));
		String questions = text.getTextFromPage(3);
		assertTrue(questions.contains("1) What has happened to the levels of arsenic from upstream to downstream?"), questions);
		assertTrue(questions.contains("4) What has happened to the levels of temperature"), questions);
		pdf.close();
		onEdt(() -> {
			graph.dispose();
			return null;
		});
	}

	@Test
	@Order(6)
	void aColumnWithOneValueGivesNoGraph() throws Exception {
		// Arsenic has one value, so drawGraph is expected to refuse it with this message.
		assertEquals("Select a table with at least 2 measured values to add to the graph.",
				errorOf(new Vector<String>(Arrays.asList("Arsenic;Water"))));
	}

	@Test
	@Order(7)
	void aBoxPlotOfNegativeValuesSpansTheWholeScale() throws Exception {
		BufferedImage drawn = onEdt(() -> {
			// All four values are negative, from -40 up to -10.
			BoxPlotData data = new BoxPlotData(Arrays.<Number>asList(-40, -30, -20, -10));
			data.setName("");
			BoxPlotPanel panel = new BoxPlotPanel();
			panel.addData(data);
			panel.setSize(700, 200);
			BufferedImage image = filled(700, 200, Color.WHITE);
			// The panel paints into a white 700x200 image rather than on screen.
			panel.paint(image.createGraphics());
			return image;
		});
		// The whiskers run along y = 50 from the smallest value to the largest, 600 pixels on.
		Rectangle whiskers = bounds(drawn.getSubimage(0, 50, 700, 1), Color.BLACK);
		assertEquals(5, whiskers.x);
		// A 600-pixel span counts both end pixels, so 601 pixels wide starting at x = 5.
		assertEquals(601, whiskers.width);
	}

	@Test
	@Order(8)
	void aUnitSharedByTwoCheckedColumnsStaysWhenOneIsUnchecked() throws Exception {
		assertEquals("PPM", onEdt(() -> {
			BoxPlotOptionsPanel options = new BoxPlotOptionsPanel();
			JCheckBox nitrate = new JCheckBox("Nitrate", true);
			nitrate.setName("Nitrate;Water");
			JCheckBox arsenic = new JCheckBox("Arsenic", true);
			arsenic.setName("Arsenic;Water");
			// Both columns are checked, then Arsenic is unchecked and passed again; Nitrate still
			// uses PPM, so the unit must stay.
			options.tableSelected(nitrate);
			options.tableSelected(arsenic);
			arsenic.setSelected(false);
			options.tableSelected(arsenic);
			return options.getUnits();
		}));
	}

	@Test
	@Order(9)
	void separateBoxPlotsKeepTheirTablesUnit() throws Exception {
		BoxPlotGraph graph = onEdt(() -> {
			BoxPlotOptionsPanel options = new BoxPlotOptionsPanel();
			// The chooser holds PPM, but separate charts hide it.
			options.addUnits("PPM");
			// With separate charts each table keeps its own unit, so Temperature's axis reads C,
			// not the PPM held by the chooser.
			options.differentTableButton.setSelected(true);
			BoxPlotGraph drawn = new BoxPlotGraph(options);
			// drawGraph returns 1 for one drawn column.
			assertEquals(1, drawn.drawGraph(new Vector<String>(Arrays.asList("Temperature;Water"))));
			return drawn;
		});
		CategoryPlot plot = onEdt(() -> find(graph, ChartPanel.class, p -> true).getChart().getCategoryPlot());
		assertEquals("Amount in C", plot.getRangeAxis().getLabel());
		// The top whisker should equal the hottest temperature in the shared Water table.
		double hottest = water.getValues("Temperature").stream().mapToDouble(Number::doubleValue).max().getAsDouble();
		assertEquals(hottest, ((BoxAndWhiskerCategoryDataset) plot.getDataset()).getMaxRegularValue(0, 0).doubleValue(), 0.001);
		onEdt(() -> {
			graph.dispose();
			return null;
		});
	}

	@Test
	@Order(10)
	void aPrintedGraphFillsTheImageableAreaAndTheTablePageFollows() throws Exception {
		// One red 640x200 graph and a one-row table, enough for a graph page and a table page.
		GraphPrinter printer = new GraphPrinter(new Vector<Image>(Arrays.asList(filled(640, 200, Color.RED))),
				new JTable(new DefaultTableModel(new Object[][] { { "100", 4 } }, new Object[] { "Location", "Nitrate" })));
		// As actionPerformed sets them before the print dialog
		printer.cal = Calendar.getInstance();
		printer.sdf = new SimpleDateFormat(printer.DATE_FORMAT_NOW);
		printer.tableScroll = new JScrollPane(printer.table);
		// Letter paper with one-inch margins: a 468x648 imageable area at 72,72
		PageFormat letter = new PageFormat();
		BufferedImage page = filled(612, 792, Color.WHITE);
		assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), letter, 0));
		// The graph, cut to the imageable width, is all there.
		Rectangle graph = bounds(page, Color.RED);
		// The 640-wide graph is cut to the 468-point imageable width starting at the 72-point
		// margin.
		assertEquals(72, graph.x);
		assertEquals(468, graph.width);
		// Page 1 is the table page; page 2 is past the end.
		assertEquals(Printable.PAGE_EXISTS, printer.print(filled(612, 792, Color.WHITE).createGraphics(), letter, 1));
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(filled(612, 792, Color.WHITE).createGraphics(), letter, 2));
	}

	@Test
	@Order(11)
	void javaPrintingDrawsEveryGraphWholeOnEachPassAndLeavesTheTableShown() throws Exception {
		Vector<Image> graphs = new Vector<Image>(Arrays.asList(filled(800, 600, Color.RED), filled(800, 600, Color.BLUE)));
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "100", 4 } }, new Object[] { "Location", "Nitrate" }));
		JScrollPane shown = new JScrollPane(table);
		// The table lives in a packed frame so the test can check it is back in its own scroll
		// pane after printing.
		JFrame window = onEdt(() -> {
			JFrame frame = new JFrame();
			frame.add(shown);
			frame.pack();
			return frame;
		});
		JavaImagePrinter printer = new JavaImagePrinter(graphs, table);
		PageFormat letter = new PageFormat();
		// The print system may render a page more than once.
		for (int pass = 0; pass < 2; pass++) {
			BufferedImage page = filled(612, 792, Color.WHITE);
			assertEquals(Printable.PAGE_EXISTS, onEdt(() -> printer.print(page.createGraphics(), letter, 0)));
			// The second graph keeps its 4:3 shape within the imageable area.
			Rectangle second = bounds(page, Color.BLUE);
			assertTrue(second.height > 200, second.toString());
			// 800x600 images keep width*3 equal to height*4, within 8 for rounding.
			assertEquals(second.width * 3, second.height * 4, 8);
			// 72 + 648 = 720 is the bottom of the imageable area.
			assertTrue(second.y + second.height <= 72 + 648, second.toString());
		}
		// Drawing the page twice must not change the list of graphs.
		assertEquals(2, graphs.size());
		assertEquals(Printable.PAGE_EXISTS, onEdt(() -> printer.print(filled(612, 792, Color.WHITE).createGraphics(), letter, 1)));
		// After the table page is drawn, the table must be back in the viewport of its own scroll
		// pane.
		assertSame(shown.getViewport(), table.getParent());
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(filled(612, 792, Color.WHITE).createGraphics(), letter, 2));
		onEdt(() -> {
			window.dispose();
			return null;
		});
	}

	@Test
	@Order(12)
	void everyGraphOfThePdfReportFitsOnItsPage() throws Exception {
		// The full name picks the graph package's PDFPrinter, not the imported util.printing one.
		edu.zalnefen.fishhook.gui.graph.PDFPrinter printer = new edu.zalnefen.fishhook.gui.graph.PDFPrinter(
				new Vector<Image>(Arrays.asList(filled(800, 600, Color.RED), filled(800, 600, Color.BLUE))), null);
		// As actionPerformed sets them, with the PDF page's size
		printer.cal = Calendar.getInstance();
		printer.sdf = new SimpleDateFormat(printer.DATE_FORMAT_NOW);
		// The page size a PDF Letter page has, in points.
		printer.pageDimensions = new Dimension(612, 792);
		BufferedImage page = filled(612, 792, Color.WHITE);
		printer.addHeader(page.createGraphics());
		// The header is drawn first and then the graphs; the blue second graph must keep 4:3 and
		// end above 792.
		printer.addGraphs(page.createGraphics());
		Rectangle second = bounds(page, Color.BLUE);
		assertEquals(second.width * 3, second.height * 4, 8);
		assertTrue(second.y + second.height <= 792, second.toString());
	}

	/** Hands OutcropCache a RESULT as the parser gives it and waits for the event thread. */
	private static void result(int outcrop, int isNew, Object[]... tests) throws Exception {
		// The arguments are the outcrop reference, the new-result flag, the kit id 913 from setup,
		// and one {name, amount, unit} array per test.
		OutcropCache.getInstance().processDirective("RESULT",
				new Object[] { new ObjectReference(outcrop), isNew, 913, tests });
		flush();
	}

	private static Object cell(int row, int column) {
		// Each data row is a Vector whose column 0 holds the location.
		return ((Vector<?>) water.getData().get(row)).get(column);
	}

	/** The value of a test at a location in the Water table, or the cell that many columns right. */
	private static Object value(String location, String test, int... right) {
		for (int row = 0; row < water.getData().size(); row++) {
			if (location.equals(cell(row, 0))) {
				// An extra offset of 1 reads the Units column beside the test column.
				return cell(row, water.getColumnIndexFromName(test) + (right.length > 0 ? right[0] : 0));
			}
		}
		throw new AssertionError("no row " + location);
	}

	private static Object[] test(String name, Number amount) {
		// Temperature is in C and every other test is in PPM.
		return new Object[] { name, amount, name.equals("Temperature") ? "C" : "PPM" };
	}

	/** Draws a custom line graph of the columns and returns the error shown, closing it. */
	private static String errorOf(Vector<String> columns) throws Exception {
		AtomicReference<Integer> drawn = new AtomicReference<Integer>();
		// invokeLater, because the error dialog may be modal; the result is stored once drawGraph
		// returns.
		SwingUtilities.invokeLater(() -> drawn.set(new LineGraph().drawGraph(columns)));
		String message = String.valueOf(waitFor(() -> closeMessage("Error")));
		// waitFor(drawn::get) waits until drawGraph has returned after the dialog was closed.
		assertEquals(0, waitFor(drawn::get));
		return message;
	}

	private static void clickHeader(JTable table, String name) throws Exception {
		onEdt(() -> {
			JTableHeader header = table.getTableHeader();
			// getColumnIndex gives the view index, so the header rectangle is where the column is
			// shown even with columns hidden or moved.
			Rectangle r = header.getHeaderRect(table.getColumnModel().getColumnIndex(name));
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
			return null;
		});
	}

	/** Moves a column and its units column to just left of another. */
	private static void moveBefore(JTable table, String name, String before) {
		int from = table.getColumnModel().getColumnIndex(name);
		int to = table.getColumnModel().getColumnIndex(before);
		// For a column right of the target, e.g. T at 5 and A at 3 in [L,N,Nu,A,Au,T,Tu], the
		// first move gives [L,N,Nu,T,A,Au,Tu] and the second brings Tu from 6 to 4.
		table.moveColumn(from, to);
		table.moveColumn(from + 1, to + 1);
	}

	private static String sum() throws Exception {
		List<String> labels = texts(water);
		// The sum is the label right after the "Sum:" label.
		return labels.get(labels.indexOf("Sum:") + 1);
	}

	private static String columns(JTable table) {
		List<String> names = new ArrayList<String>();
		// Model column names, so the order shown in the view does not matter.
		for (int i = 0; i < table.getModel().getColumnCount(); i++) {
			names.add(table.getModel().getColumnName(i));
		}
		return String.join(",", names);
	}

	private static int rowOf(JTable table, String location) {
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			if (location.equals(table.getModel().getValueAt(i, 0))) {
				return i;
			}
		}
		throw new AssertionError("no row " + location);
	}

	/** The texts of the labels in the container, in order. */
	private static List<String> texts(Container c) throws Exception {
		return onEdt(() -> {
			List<String> texts = new ArrayList<String>();
			collect(c, texts);
			return texts;
		});
	}

	private static void collect(Container c, List<String> texts) {
		for (Component child : c.getComponents()) {
			// Labels with no text are skipped so spacers don't shift the positions the tests read.
			if (child instanceof JLabel && ((JLabel) child).getText() != null && !((JLabel) child).getText().isEmpty()) {
				texts.add(((JLabel) child).getText());
			}
			if (child instanceof Container) {
				collect((Container) child, texts);
			}
		}
	}

	/** An image of one colour. */
	private static BufferedImage filled(int width, int height, Color colour) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	/** The smallest rectangle around the pixels of about that colour, empty if there are none. */
	private static Rectangle bounds(BufferedImage image, Color colour) {
		Rectangle found = null;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				Color c = new Color(image.getRGB(x, y));
				// A summed channel difference under 60 also counts anti-aliased pixels close to
				// the colour.
				if (Math.abs(c.getRed() - colour.getRed()) + Math.abs(c.getGreen() - colour.getGreen())
						+ Math.abs(c.getBlue() - colour.getBlue()) < 60) {
					if (found == null) {
						found = new Rectangle(x, y, 1, 1);
					} else {
						found.add(new Rectangle(x, y, 1, 1));
					}
				}
			}
		}
		// An empty Rectangle at 0,0 stands for no matching pixels.
		return found == null ? new Rectangle() : found;
	}

	private static void flush() throws Exception {
		// The first wait runs everything queued before it; the second runs what those tasks queued
		// in turn.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}
}
