/*
 * A small stopwatch window where one button toggles a 100 ms Swing timer; each tick adds the
 * wall-clock time since the last tick to a running total and redraws it. Pausing sends that total
 * in milliseconds to the game communicator as a stored measurement tagged with the id, so setId
 * must be called before the first pause. Reset zeroes the total without stopping the timer.
 */
package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.app.GameState;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

class StopwatchFrame extends JFrame {
	private JButton resetButton = new JButton("Reset");
	private JButton pauseButton = new JButton("Start");
	private boolean running = false;
	private long timeOnStopwatch;
	/**
	 * Wall-clock time of the last tick or start; it is reset on each start so the time spent
	 * paused is not counted.
	 */
	private long startTime;
	private JTextField timeEntry = new JTextField();
	final TimeUpdater updater = new TimeUpdater();
	final Timer timer = new Timer(100, updater);
	private String id;

	public StopwatchFrame() {
		setSize(175, 100);
		setTitle("Stopwatch");

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		Border loweredbevel = BorderFactory.createLoweredBevelBorder();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		timeEntry.setText("00:00:00.0");
		timeEntry.setFont(timeEntry.getFont().deriveFont(
				timeEntry.getFont().getStyle() | Font.BOLD,
				timeEntry.getFont().getSize() + 8));
		timeEntry.setHorizontalAlignment(SwingConstants.CENTER);
		timeEntry.setBorder(loweredbevel);
		timeEntry.setEditable(false);
		add(timeEntry, gbc);

		gbc.gridy++;
		gbc.gridwidth = 1;
		add(resetButton, gbc);
		resetButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetClock();
			}

		});

		gbc.gridx++;

		add(pauseButton, gbc);

		pauseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (running) {
					pauseClock();
				} else {
					unPauseClock();
				}
			}
		});
	}

	public void setId(String id) {
		this.id = id;
	}

	public void resetClock() {
		timeOnStopwatch = 0;
		timeEntry.setText("00:00:00.0");
	}

	public void pauseClock() {
		pauseButton.setText("Start");
		// running flips here and in unPauseClock, so the single button alternates between the two
		// methods.
		running = !running;
		// Sends the total before the timer stops, as raw milliseconds rather than the formatted
		// text, e.g. 65400 for 00:01:05.4.
		GameState
		.getInstance()
		.getCommunicator()
		.write(";#" + id + ":store_measurement(" + timeOnStopwatch + ")");
		timer.stop();
	}

	public void unPauseClock() {
		pauseButton.setText("Pause");
		startTime = System.currentTimeMillis();
		timer.start();
		running = !running;
	}

	/**
	 * Turns milliseconds into hh:mm:ss.t, e.g. 3723456 gives ms 456, tenths 4, s 3723 then 3, m 62
	 * then 2, h 1, so "01:02:03.4"; hours are not capped at 24.
	 */
	public static String formatAsTimeText(long time) {
		// create values required to display numbers correctly
		long ms = time % 1000;
		long tenths = ms / 100; // only tenths of a second are shown
		long s = time / 1000;
		long m = s / 60;
		s = s % 60;
		long h = m / 60;
		m = m % 60;

		// zero-padded hours, minutes, seconds and tenths
		return String.format("%02d:%02d:%02d.%01d", h, m, s, tenths);
	}

	// class that is called by the timer to update the display
	class TimeUpdater implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			long currentTime = System.currentTimeMillis();
			timeOnStopwatch += (currentTime - startTime);
			startTime = currentTime;
			timeEntry.setText(formatAsTimeText(timeOnStopwatch));
		}
	}

}
