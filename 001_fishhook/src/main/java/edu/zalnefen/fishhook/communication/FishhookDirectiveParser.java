package edu.zalnefen.fishhook.communication;

import edu.zalnefen.fishhook.util.ObjectReference;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * FishhookDirectiveParser is a thread that constantly parses directives
 * It uses the parse functions and sends the request to the DirectiveWorker to
 * be fed into the processor
 */
public class FishhookDirectiveParser implements DirectiveParser, Runnable {

	// Instance Variables
	private static Logger log = Logger.getLogger(FishhookDirectiveParser.class);
	/**
	 * Starts true, so run exits at once unless begin cleared it first.
	 */
	private boolean stop = true;
	private Thread t;
	/**
	 * Hold the result of the last parse call; run reads them right after parsing.
	 */
	String directive;
	Object[] args;
	
	// buffer where thread is grabbing data
	private ReadBuffer buffer;

	private ThreadPoolExecutor defaultThreadPool;

	/**
	 * Directive name to executor. Names not listed use defaultThreadPool.
	 */
	private Hashtable<String, ExecutorService> threadPools = new Hashtable<String, ExecutorService>();

	/**
	 * Creates a parser with a single worker thread
	 */
	public FishhookDirectiveParser() {
		this(1);
	}
	
	public FishhookDirectiveParser(int workerCount){
		// The queue is unbounded, so the pool never grows beyond its core size. That is why the
		// core size is raised to workerCount afterwards. The keep-alive, in milliseconds, applies
		// only to threads above the core size. A workerCount below 1 makes the constructor throw
		// IllegalArgumentException.
		defaultThreadPool = new ThreadPoolExecutor(
				1, 
				workerCount, 
				100000, 
				TimeUnit.MILLISECONDS, 
				new LinkedBlockingQueue<Runnable>(), 
				new WorkerThreadFactory());
		defaultThreadPool.setCorePoolSize(workerCount);
	}

	/**
	 * This is the main loop for the parser. It operates much like a consumer
	 * thread With a buffer, string token, and object representation of a MOO
	 * based data format. After a string is put in, the functions of parse are
	 * called and then the object is processed.
	 * 
	 * @throws NullPointerException
	 * The run method loops until stop is set. It checks the buffer for data. If
	 * data is found the parse method is called to determine the directives, args,
	 * and then this information is put into a worker which will execute later
	 */
	public void run() throws NullPointerException {
		if (buffer == null) {
			NullPointerException npe = new NullPointerException(
					"Buffer has not been set");
			log.fatal("Buffer not set before starting Consumer", npe);
			throw npe;
		}

		while (!stop) {
			
			String s;
			DirectiveWorker worker;
			try {
				// end() interrupts this thread, which ends up here; the loop then sees stop and
				// exits. A null line is skipped.
				s = buffer.pop();
				if (s != null) {
					parse(s);
					worker = new DirectiveWorker(directive, args);
					// Workers whose directive is null are dropped inside execute.
					execute(directive,worker);
				}
			} catch (InterruptedException e) {
				// Interrupted while waiting on the buffer; the loop checks stop.
			}
		}
	}

	/**
	 * Called to start the thread, will set stop to false
	 */
	public void begin() {
		if (buffer == null) {
			NullPointerException npe = new NullPointerException(
					"Buffer has not been set");
			log.fatal("Buffer not set before starting producer", npe);
			throw npe;
		}
		// Must be cleared before the thread starts, or run returns at once.
		stop = false;
		t = new Thread(this, "Parser");
		t.start();
		log.info("Starting parser thread");
	}

	/**
	 * Stops the thread here, called externally
	 */
	public void end() {
		// Executors are only shut down: queued workers still run, new ones are rejected. Calling
		// end before begin throws NullPointerException, because t is null.
		stop = true;
		defaultThreadPool.shutdown();
		for (Enumeration<ExecutorService> e = threadPools.elements(); e.hasMoreElements();){
			e.nextElement().shutdown();
		}
		log.debug("Stopping parser thread");
		try {
			t.interrupt();
			t.join();
		} catch (InterruptedException e) {
		}
		log.info("Stopped parser thread.");
	}
	/**
	 * Sets the dispatcher so the parser directs directives to the proper places 
	 */
	public void setDispatcher(MooDirectiveDispatcher dispatcher) {
		DirectiveWorker.setDispatcher(dispatcher);
	}
	/**
	 * setBuffer binds the thread to a know buffer
	 */
	public void setBuffer(ReadBuffer buffer) {
		this.buffer = buffer;
	}
	
	private void parse(String s) {
		// Expected form is "#name|arg|arg|". An argument is kept only once the "|" after it is
		// read, so "#say|\"hi\"|5|" gives directive "say" with args ["hi", 5].
		if (s != null && s.length() > 3 && s.charAt(0) == '#' ) {
			if (s.length() > 3) {
				StringTokenizer tokens = new StringTokenizer(
						s.substring(1, s.length()), "|\"{\n", true);
				Vector tempArgs = new Vector();
				String token = null;
				Object tempResult = null;
				int state = 0;
				while (tokens.hasMoreTokens()) {
					// parseString and parseList switch the shared tokenizer's delimiters, so the
					// delimiters are set again on every read here.
					token = tokens.nextToken("|\"{\n");
					switch (state) {
					case 0: // Get directive
						tempArgs.addElement(token);
						state = 1;
						break;
					case 1: // Get gatekeeper
						if (token.equals("|")) {
							state = 2;
						} else {
							state = 9;
						}
						break;
					case 2: // Get argument
						if (token.equals("\"")) {
							try {
								tempResult = parseString(tokens);
								state = 3;
							} catch (ParseException sfe) {
								state = 9;
							}
						} else if (token.equals("{")) {
							try {
								tempResult = parseList(tokens);
								state = 3;
							} catch (ParseException sfe) {
								state = 9;
							}
						} else if (token.equals("|")) {
							state = 9;
						} else {
							try {
								tempResult = parseNumber(token);
								state = 3;
							} catch (ParseException sfe) {
								state = 9;
							}
						}

						break;
					case 3: // Add argument to list, get gatekeeper
						if (token.equals("|")) {
							tempArgs.addElement(tempResult);
							state = 2;
						} else {
							state = 9;
						}
						break;
					// Reached on the token after the bad one. directive becomes null, so execute
					// skips the line, and args keeps the raw text.
					case 9: // invalid token
						log.debug("Invalid directive: " + s);
						directive = null;
						args = new String[1];
						args[0] = s;
						return;
					}
				}

				if (state == 9) {
					log.debug("Malformed directive string: " + s);
					directive = null;
				} else {
					directive = (String) tempArgs.firstElement();
				}

				if (directive != null) {
					if (tempArgs.size() > 1) {

						// Drops the directive name: [say, hi, 5] becomes args [hi, 5].
						args = new Object[tempArgs.size() - 1];
						for (int counter = tempArgs.size() - 1; counter > 0; counter--) {
							args[counter - 1] = tempArgs.elementAt(counter);
						}
						return;
					} else {
						args = new Object[0];
					}
				} else {
					args = new String[1];
					args[0] = s;
					log.debug("Directive was null");
				}
			}
		} else {
			// Lines not starting with '#', or of 3 characters or fewer, clear both fields, and
			// execute ignores them.
			directive = null;
			args = null;
		}
	}

	/**
	 * Called after the opening quote. A backslash before a quote or backslash inserts that
	 * character, so a\"b" yields a"b. Running out of tokens before the closing quote throws
	 * ParseException.
	 */
	protected final String parseString(StringTokenizer input)
			throws ParseException {
		String token = null;
		StringBuffer b = new StringBuffer();
		boolean escape = false;

		while (input.hasMoreTokens()) {
			token = input.nextToken("\"\\");
			if (token.equals("\\")) {
				if (escape) {
					escape = false;
					b.append('\\');
				} else {
					escape = true;
				}
			} else if (token.equals("\"")) {
				if (escape) {
					escape = false;
					b.append('"');
				} else {
					return b.toString();
				}
			} else {
				b.append(token);
			}
		}
		throw (new ParseException("String parsing failed", 0));
	}

	/**
	 * Called after "{". Elements are separated by commas and nested lists recurse, so {"0000ff" ,
	 * "00ff00"} yields a two-element Object[] and "{}" an empty one.
	 */
	protected final Object parseList(StringTokenizer input)
			throws ParseException {
		String token;
		Vector result = new Vector();
		Object[] t;
		Object tempResult = null;
		while (input.hasMoreTokens()) {
			token = input.nextToken(" {},\"");
			if (token.equals(" ")) {
				// whitespace is skipped
			} else if (token.equals("{")) {
				tempResult = parseList(input);
			} else if (token.equals(",")) {
				result.addElement(tempResult);
				tempResult = null;
			} else if (token.equals("\"")) {
				if (tempResult != null)
					throw (new ParseException("Invalid token", 0));
				tempResult = parseString(input);
			} else if (token.equals("}")) {
				// No pending element ("{}" or a trailing comma): only the elements already read.
				if (tempResult != null) {
					result.addElement(tempResult);
				}
				t = new Object[result.size()];
				for (int counter = 0; counter < t.length; counter++) {
					t[counter] = result.elementAt(counter);
				}
				return t;
			} else {
				if (tempResult != null)
					throw (new ParseException("Invalid token", 0));
				tempResult = parseNumber(token);
			}
		}
		return null;
	}

	protected final Object parseNumber(String token) throws ParseException {
		if ('#' == token.charAt(0)) { // Object pointer
			try {
				return ObjectReference.parseReference(token);
			} catch (NumberFormatException nfe) {
				throw (new ParseException("Invalid object reference", 0));
			}
		} else { // Other number
			Object number = null;
			try {
				// Integer is tried first, so "5" gives Integer 5, while "5.0" or "3000000000"
				// (beyond int range) gives a Double.
				number = Integer.valueOf(token);
			} catch (NumberFormatException nfe) {
				try {
					number = Double.valueOf(token);
				} catch (NumberFormatException ne) {
					throw (new ParseException("Invalid number", 0));
				}
			}
			return number;
		}
	}

	public void addDirectiveHandlingExecutor(String directive,
			ExecutorService ex) {
		// Null arguments are ignored. Registering the same name again replaces the earlier
		// executor.
		if (directive==null || ex == null)
			return;
		threadPools .put(directive, ex);

	}

	public void addDirectiveHandlingExecutor(String[] directives,
			ExecutorService ex) {
		if (directives==null || ex == null)
			return;
		for (int i = 0; i < directives.length; i++) {
			threadPools.put(directives[i], ex);
		}

	}
	
	private void execute(String directive, DirectiveWorker worker){
		if (directive==null || worker ==null)
			return;
		if (threadPools.containsKey(directive)){
			threadPools.get(directive).execute(worker);
		}
		else{
			defaultThreadPool.execute(worker);
		}
	}
}
