/*
 * Declares a runnable directive parser that takes a read buffer and dispatcher, starts and stops
 * via begin and end, and routes named directives to executors.
 */
package edu.zalnefen.fishhook.communication;

import java.util.concurrent.ExecutorService;

public interface DirectiveParser extends Runnable{
	public void setDispatcher(MooDirectiveDispatcher dispatcher);
	public void end();
	/**
	 * FishhookDirectiveParser throws NullPointerException here unless setBuffer was called first.
	 */
	public void begin();
	public void setBuffer(ReadBuffer buffer);
	public void addDirectiveHandlingExecutor(String directive, ExecutorService ex);
	public void addDirectiveHandlingExecutor(String[] directives, ExecutorService ex);
}
