package edu.zalnefen.fishhook.gui.outcrop;

import edu.zalnefen.fishhook.util.outcrop.OutcropCache;
import edu.zalnefen.fishhook.util.outcrop.OutcropData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Marks a measured outcrop on the overhead map. A click opens the outcrop's information frame at
 * the label; the frame watches the outcrop's data, so later results appear in it.
 *
 */
public class OutcropLabel extends JLabel {

	OutcropData data;
	/**
	 * Created on the first click and reused after that.
	 */
	OutcropInfoFrame infoFrame;

	public OutcropLabel(OutcropData data) {
		this.data = data;
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				showInfoFrame();
			}
		});
	}

	/**
	 * Shows this outcrop's information frame next to the label, hiding any other one.
	 */
	void showInfoFrame() {
		if (infoFrame == null) {
			infoFrame = new OutcropInfoFrame(data);
			data.addObserver(infoFrame);
			// Lists the results that arrived before the frame existed.
			infoFrame.update(data, null);
		}
		OutcropCache.getInstance().setInfoFrameLocation(getX(), getY());
		OutcropCache.getInstance().setVisibleInfoFrame(infoFrame);
	}
}
