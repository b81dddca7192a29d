package edu.zalnefen.fishhook.communication;

import java.util.LinkedList;

/**
 * This class provides a thread safe buffer for the moo reader
 * and the moo parser to interact.
 *
 */
public class ReadBuffer {
	private LinkedList<String> buffer = new LinkedList<String>();
	private Object lock = new Object();
	
	/**
	 * Appends a string to the buffer
	 * @param s The string to append to the buffer when the lock is available
	 */
	public void append(String s){
		// Each append adds one entry, so waking one waiting pop() is enough.
		synchronized(lock){
			buffer.addLast(s);
			lock.notify();
		}
	}
	
	/**
	 * Function should be called from the executing thread. It
	 * will block until the buffer holds an entry and then
	 * retrieve the first String in the buffer and then return it.
	 * @return The String that was popped off the buffer.
	 * @exception InterruptedException in case of an interrupt while waiting on the lock
	 */
	public String pop() throws InterruptedException{
		synchronized(lock){
			// Re-checks after waking because wait() can return without a notify. Entries come out
			// in the order appended.
			while(buffer.isEmpty() == true){
				lock.wait();
			}
			return buffer.removeFirst();
		}
	}
}
