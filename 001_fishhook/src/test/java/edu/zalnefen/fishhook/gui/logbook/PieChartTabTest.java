package edu.zalnefen.fishhook.gui.logbook;

import static edu.zalnefen.fishhook.communication.SwingHelper.dialog;
import static edu.zalnefen.fishhook.communication.SwingHelper.find;
import static edu.zalnefen.fishhook.communication.SwingHelper.onEdt;
import static edu.zalnefen.fishhook.communication.SwingHelper.press;
import static edu.zalnefen.fishhook.communication.SwingHelper.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.Test;

/**
 * Works the editable pie chart with the mouse and its buttons as a player does, and reads the
 * pieces from the chart's data.
 */
class PieChartTabTest {

	private PieChartTab tab;
	private ChartPanel chart;

	@Test
	void aRemovedPieceGivesItsUnitsBackAndTheNextClickRemovesNothing() throws Exception {
		onEdt(() -> {
			tab = new PieChartTab();
			JFrame frame = new JFrame();
			frame.add(tab);
			frame.pack();
			frame.setVisible(true);
			chart = find(tab, ChartPanel.class, c -> true);
			return null;
		});
		addPiece("Rock");
		Point rock = waitFor(() -> pointOf("Rock"));
		mouse(MouseEvent.MOUSE_MOVED, rock.x, rock.y, 0);
		mouse(MouseEvent.MOUSE_PRESSED, rock.x, rock.y, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, rock.x, rock.y, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, rock.x + 20, rock.y, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, rock.x + 20, rock.y, 0);
		assertEquals("{Empty=100}", pieces());

		addPiece("Sand");
		Point sand = waitFor(() -> pointOf("Sand"));
		mouse(MouseEvent.MOUSE_MOVED, sand.x, sand.y, 0);
		mouse(MouseEvent.MOUSE_PRESSED, sand.x, sand.y, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, sand.x, sand.y, 0);
		assertEquals("{Empty=90, Sand=10}", pieces());

		// A click picks the piece for "-", which gives its units back too.
		mouse(MouseEvent.MOUSE_CLICKED, sand.x, sand.y, 0);
		press(tab, "-");
		waitFor(() -> !pieces().contains("Sand"));
		assertEquals("{Empty=100}", pieces());
	}

	/** Presses "+" and names the new piece in the dialog it opens. */
	private void addPiece(String name) throws Exception {
		press(tab, "+");
		JDialog input = dialog("Input");
		onEdt(() -> { find(input, JTextField.class, c -> true).setText(name); return null; });
		press(input, "OK");
		waitFor(() -> pieces().contains(name));
	}

	/** A point of the chart that shows the piece with this name, once it is drawn. */
	private Point pointOf(String name) {
		for (int x = 0; x < chart.getWidth(); x += 2) {
			for (int y = 0; y < chart.getHeight(); y += 2) {
				ChartEntity e = chart.getEntityForPoint(x, y);
				if (e instanceof PieSectionEntity && ((PieSectionEntity) e).getSectionKey().equals(name)) {
					return new Point(x, y);
				}
			}
		}
		return null;
	}

	private void mouse(int id, int x, int y, int modifiers) throws Exception {
		int button = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
		onEdt(() -> {
			chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button));
			return null;
		});
	}

	/** The pieces with their units, sorted by name, as {name=units, ...}. */
	private String pieces() throws Exception {
		return onEdt(() -> {
			PieDataset data = ((PiePlot) chart.getChart().getPlot()).getDataset();
			TreeMap<String, Integer> units = new TreeMap<String, Integer>();
			for (int i = 0; i < data.getItemCount(); i++) {
				units.put((String) data.getKey(i), data.getValue(i).intValue());
			}
			return units.toString();
		});
	}
}
