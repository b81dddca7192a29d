package edu.zalnefen.fishhook.communication;

import java.net.Socket;

import org.apache.log4j.Appender;

/**
 * Producer side of the communication layer: reads lines from a socket and appends them to a
 * ReadBuffer. setBuffer must come before begin(); setSocket may come later, and reading starts
 * once a socket is set.
 */
public interface MooReader
{
	/**
	 * This function starts up the MooReader. Once this function is called the
	 * other functions should be able to be called. Before it is called there is
	 * no guarantee that any of the other functions will work properly.
	 * 
	 * @throws NullPointerException
	 *             if the buffer has not been set.
	 */
	public void begin() throws NullPointerException;

	/**
	 * This function will tell the reader to stop reading. Basically, this call
	 * will force the reader to stop reading as soon as it possibly can. Most
	 * likely when it is done processing the current message that it is during.
	 */
	public void end();

	/**
	 * Sets the current communication appender; removes all others.
	 * 
	 * @param appender
	 *            The appender that should to be used and all others to be
	 *            removed
	 */
	public abstract void setCommAppender(Appender appender);

	/**
	 * Adds an appender to the current communication appenders.
	 * 
	 * @param appender
	 *            The appender to be added
	 */
	public abstract void addCommAppender(Appender appender);

	/**
	 * False keeps communication log lines from also going to the parent loggers' appenders.
	 */
	public abstract void setCommAdditivity(boolean additivity);

	public abstract boolean getCommAdditivity();

	/**
	 * This function sets whether or not the reader will be logging.
	 * @param enabled True if the comm should be logged.
	 */
	public abstract void setCommLogEnabled(boolean enabled);

	/**
	 * This function returns whether or not the comm logging is enabled.
	 * @return if the comm is logged.
	 */
	public abstract boolean isCommLogEnabled();

	/**
	 * Sets up the buffer that the reader will be using.
	 * @param buffer The buffer to append communication to.
	 */
	public abstract void setBuffer(ReadBuffer buffer);

	/**
	 * Sets a Socket channel for the reader to read communication from.
	 * 
	 * @param channel
	 *            The channel with which to read communications from.
	 */
	public abstract void setSocket(Socket channel);
	
}
