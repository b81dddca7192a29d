package edu.zalnefen.fishhook.communication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;

import javax.swing.JOptionPane;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Connects to a MOO server and routes directives. A reader thread and a parser share one
 * ReadBuffer, and the parser calls back into this class to hand out each directive to the
 * processors subscribed by name.
 */
public class MooCommunicator implements MooCommunicationInterface {
	private static Logger log = Logger.getLogger(MooCommunicator.class);
	private static Logger commLog = Logger.getLogger(MooCommunicator.class
			.getName()
			+ ".comm");

	private MooReader reader = null;
	private DirectiveParser parser = null;
	private java.net.Socket socket = null;
	/**
	 * Each directive maps to an array that is replaced, never changed in place, so a dispatch
	 * already looping over the old array is not disturbed by a subscribe or unsubscribe.
	 */
	private Hashtable<String, DirectiveProcessor[]> subscribers = new Hashtable<String, DirectiveProcessor[]>();

	private String host;
	private int port;

	private DataOutputStream m_cout = null;

	/**
	 * A communicator to connect to MOO servers
	 * 
	 * @param host
	 *            host name or IP address of a MOO server
	 * @param port
	 *            port of the MOO server
	 * @throws IOException
	 */
	public MooCommunicator(String host, int port) throws IOException {
		// Both must be given the same buffer before begin(), since the reader's begin() throws if
		// no buffer is set.
		reader = new MooReaderThread();
		parser = new FishhookDirectiveParser();
		ReadBuffer buffer = new ReadBuffer();
		// wire everything together
		reader.setBuffer(buffer);
		parser.setBuffer(buffer);
		parser.setDispatcher(this);

		this.host = host;
		this.port = port;

		// setup some appenders
		setCommAdditivity(false);
		setCommLogEnabled(false);

		// Both threads start before connect(); until a socket is set, the reader just sleeps 500
		// ms per pass.
		parser.begin();
		reader.begin();
	}

	/**
	 * Connect to the configured host.
	 * 
	 * Retries the connection while the host can not be resolved and the user
	 * chooses to retry. If false is returned, the dialog was cancelled or the
	 * connection failed.
	 * 
	 * @return false if the user cancelled or the connection failed, true otherwise
	 */
	public boolean connect() {
		// A second call after a successful connect returns without opening another socket.
		if(socket != null && socket.isConnected()){
			return true;
		}
		// There may be some networking errors here, thus the try block.
		try {
			boolean connected = false;
			while(!connected){
				try{
					socket = new Socket(host, port);
					connected = socket.isConnected();
				}catch(UnknownHostException ex){
					int value = JOptionPane.showOptionDialog(
							null,
							"The Internet connection can not be found.\n Please reconnect to the Internet and try again.",
							"Internet Connection not found",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE, null, new Object[] {
									"Retry", "Cancel" }, "Retry");
					// Index 1 is "Cancel" in the options array; closing the dialog returns -1 and
					// so retries.
					if (value == 1) {
						return false;
					}
				}
			}
		} catch (IOException e) {
			// error creating connection to server, for example a refused connection
			e.printStackTrace();
			return false;
		}
		// The reader thread starts reading on its next pass once it sees this socket.
		reader.setSocket(socket);

		try {
			m_cout = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Synchronized so lines written from different threads are not interleaved. Null and empty
	 * strings are dropped, and the call polls every 100 ms until the socket reports connected.
	 */
	public synchronized void write(String s) {
		if (s == null || s.length() == 0) {
			return;
		}
		if (commLog.isDebugEnabled()) {
			commLog.debug("Wrote : " + s);
		}
		log.info("Wrote: " + s);
		while(socket.isConnected() == false){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		try {
			// writeBytes sends every char as one byte, as the login window does, so "hi\n" goes
			// out as 3 bytes.
			m_cout.writeBytes(s + "\n");

		} catch (IOException ioe) {
			log.error("Error writing", ioe);
		}
	}

	public void close() {
		reader.end();
		parser.end();
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Processors are called in the order they subscribed, on the caller's thread.
	 */
	public void dispatchDirective(String directive, Object[] args) {
		if (directive == null)
			return;
		
		DirectiveProcessor[] d = subscribers.get(directive);
		if (d != null) {
			for (int i = 0; i < d.length; i++) {
				d[i].processDirective(directive, args);
				log.info("Directive received: " + directive + " - "
						+ Arrays.toString(args));
			}
		} else {
			log.info("Nothing listening to " + directive);
		}
	}

	public synchronized void subscribeDirective(DirectiveProcessor proc,
			String directive) {
		// Grows by copy, e.g. [a, b] becomes [a, b, c]. Subscribing the same processor twice makes
		// it run twice per directive.
		DirectiveProcessor[] list = subscribers.get(directive);
		if (list == null) {
			list = new DirectiveProcessor[1];
		} else {
			DirectiveProcessor[] tempList = new DirectiveProcessor[list.length + 1];
			System.arraycopy(list, 0, tempList, 0, list.length);
			list = tempList;
		}
		list[list.length - 1] = proc;
		subscribers.put(directive, list);
		if (log.isInfoEnabled()) {
			log.info("Subscribing " + proc.getClass().toString() + " to "
					+ directive);
		}
	}

	public synchronized void unsubscribeDirective(DirectiveProcessor proc,
			String directive) {
		if (log.isInfoEnabled()) {
			log.info("Unsubscribing " + proc.getClass().toString() + " to "
					+ directive);
		}
		DirectiveProcessor[] list = subscribers.get(directive);
		if (list == null)
			return;

		{
			int index = -1;
			for (int i = 0; i < list.length; i++) {
				// Only the first equal entry is removed.
				if (list[i].equals(proc)) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				if (log.isInfoEnabled()) {
					log.info("Unsubscribing " + proc.getClass().toString()
							+ " to " + directive);
				}
				// Removing the last processor drops the key, so later dispatches log "Nothing
				// listening".
				if (list.length == 1) {
					subscribers.remove(directive);
				} else {
					// Example: [a, b, c] with index 1 copies a, then c into slot 1, giving [a, c].
					// When index is the last slot the second copy is skipped.
					DirectiveProcessor[] tempList = new DirectiveProcessor[list.length - 1];
					System.arraycopy(list, 0, tempList, 0, index);
					if (index < tempList.length) {
						System.arraycopy(list, index + 1, tempList, index, tempList.length
								- index);
					}
					subscribers.put(directive, tempList);
				}

			} else if (log.isInfoEnabled()) {
				log.info(proc.getClass().toString() + " was not listening to "
						+ directive);
			}
		}
	}

	/**
	 * This function sets whether or not the communication with the server
	 * will be logged, both here and in the reader.
	 * 
	 * @param enabled
	 *            true if the communication with mud should be logged
	 * 
	 */
	public void setCommLogEnabled(boolean enabled) {
		// ALL makes isCommLogEnabled() report true and OFF makes it report false, since that
		// method checks the debug level.
		if (enabled) {
			commLog.setLevel(Level.ALL);
		} else {
			commLog.setLevel(Level.OFF);
		}
		reader.setCommLogEnabled(enabled);
	}

	public boolean isCommLogEnabled() {
		return commLog.isDebugEnabled();
	}

	public void addCommAppender(Appender appender) {
		if (appender != null) {
			commLog.addAppender(appender);
			reader.addCommAppender(appender);
		}
	}

	/**
	 * This function will clear out any existing appenders that are tied to the
	 * logger and use only the passed in one.
	 * 
	 * @param appender The appender that should receive the logs.
	 */
	public void setCommAppender(Appender appender) {
		if (appender != null) {
			commLog.removeAllAppenders();
			commLog.addAppender(appender);
			reader.setCommAppender(appender);
		}
	}

	/**
	 * False keeps communication lines out of the parent loggers' appenders, here and in the
	 * reader.
	 */
	public void setCommAdditivity(boolean additivity) {
		commLog.setAdditivity(additivity);
		reader.setCommAdditivity(additivity);
	}

	public boolean getCommAdditivity() {
		return commLog.getAdditivity();
	}
	
	public boolean isConnected(){
		return socket == null ? false : socket.isConnected();
	}

	public void addDirectiveHandlingExecutor(String directive,
			ExecutorService executor) {
		parser.addDirectiveHandlingExecutor(directive, executor);
	}
	
	public void addDirectiveHandlingExecutor(String[] directives,
			ExecutorService executor) {
		parser.addDirectiveHandlingExecutor(directives, executor);
	}
}
