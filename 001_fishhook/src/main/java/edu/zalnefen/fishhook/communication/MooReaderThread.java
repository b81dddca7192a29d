package edu.zalnefen.fishhook.communication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.swing.JOptionPane;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Reads server lines on its own thread named "Reader" and appends each one to the shared buffer
 * for the parser.
 */
public class MooReaderThread implements MooReader, Runnable {

	private static Logger log = Logger.getLogger(MooReaderThread.class);
	private ReadBuffer buffer;

	private Thread t;
	/**
	 * Set by end() or when the socket is found closed; checked once per loop pass.
	 */
	private volatile boolean stop = false;

	private static Logger commLog = Logger.getLogger(MooReaderThread.class
			.getName()
			+ ".comm");
	private java.net.Socket socket = null;
	private BufferedReader m_cin = null;

	/**
	 * Holds the last line read and starts as an empty string.
	 */
	private String incomingData = "";

	public MooReaderThread() {
		setCommAdditivity(false);
		setCommLogEnabled(false);
	}

	/*
	 * (non-Javadoc)
	 * @see edu.zalnefen.fishhook.communication.MooReader#begin()
	 */
	public void begin() throws NullPointerException {
		if (buffer == null) {
			NullPointerException npe = new NullPointerException(
					"Buffer has not been set");
			log.fatal("Buffer not set before starting producer", npe);
			throw npe;
		}

		t = new Thread(this, "Reader");
		t.start();
	}

	/*
	 * (non-Javadoc)
	 * @see edu.zalnefen.fishhook.communication.MooReader#end()
	 */
	public void end() {
		stop = true;
		// The interrupt cuts short the 500 ms sleep and closing the socket ends a readLine waiting
		// on it, so the loop sees stop; join then waits for run() to return.
		t.interrupt();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		try {
			t.join();
		} catch (InterruptedException e) {
		}
		log.info("Stopping reader thread via join");
	}

	/*
	 * (non-Javadoc)
	 * @see edu.zalnefen.fishhook.communication.MooReader#setSocket(java.net.Socket)
	 */
	public void setSocket(Socket channel) {
		socket = channel;
		try {
			m_cin = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Three cases per pass: connected socket, read a line; socket set but not connected, stop;
		// no socket yet, sleep.
		while (!stop) {
			if (socket != null && socket.isConnected()) {
				try {
					// readLine returns null at end of stream: the server closed the connection,
					// which is a lost connection unless end() was called.
					incomingData = m_cin.readLine();
					if (incomingData == null && !stop) {
						throw new IOException("Connection closed by the server");
					}
				} catch (IOException e) {
					// A socket closed by end() is no lost connection.
					if (stop) {
						break;
					}
					e.printStackTrace();
					JOptionPane
							.showMessageDialog(
									null,
									"You have unexpectedly lost your Internet connection. Please restart the client. Your progress has been saved.",
									"Restart client",
									JOptionPane.ERROR_MESSAGE);
					// Ends the whole process after the user dismisses the dialog.
					System.exit(0);
					stop = true;
				} catch (NullPointerException e2){
					// The input stream may not be available yet; wait before trying again.
					try {
						System.out.println("NPE caught. Sleep for 500 ms"); 
						Thread.sleep(500);
					} catch (InterruptedException e) {}
				}
				
				buffer.append(incomingData);
				if (commLog.isDebugEnabled()) {
					commLog.debug("Read: " + incomingData);
				}
			} else if (socket != null && !socket.isConnected()) {
				stop = true;
				log.error("Socket unexpectedly closed");
			} else {
				// No socket yet -- wait a little bit before checking again.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}

			}
		}
		log.info("Ending reading thread via end of run() function");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * edu.zalnefen.fishhook.communication.MooReader#setCommLogEnabled(boolean)
	 */
	public void setCommLogEnabled(boolean enabled) {
		if (enabled) {
			commLog.setLevel(Level.ALL);
		} else {
			commLog.setLevel(Level.OFF);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see edu.zalnefen.fishhook.communication.MooReader#isCommLogEnabled()
	 */
	public boolean isCommLogEnabled() {
		return commLog.isDebugEnabled();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * edu.zalnefen.fishhook.communication.MooReader#setBuffer(edu.zalnefen.fishhook.
	 * communication.ReadBuffer)
	 */
	public void setBuffer(ReadBuffer buffer) {
		this.buffer = buffer;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * edu.zalnefen.fishhook.communication.MooReader#setCommAppender(org.apache.
	 * log4j.Appender)
	 */
	public void setCommAppender(Appender appender) {
		if (appender != null) {
			commLog.removeAllAppenders();
			commLog.addAppender(appender);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * edu.zalnefen.fishhook.communication.MooReader#addCommAppender(org.apache.
	 * log4j.Appender)
	 */
	public void addCommAppender(Appender appender) {
		if (appender != null) {
			commLog.addAppender(appender);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * edu.zalnefen.fishhook.communication.MooReader#setCommAdditivity(boolean)
	 */
	public void setCommAdditivity(boolean additivity) {
		commLog.setAdditivity(additivity);
	}

	/*
	 * (non-Javadoc)
	 * @see edu.zalnefen.fishhook.communication.MooReader#getCommAdditivity()
	 */
	public boolean getCommAdditivity() {
		return commLog.getAdditivity();
	}
}
