package edu.zalnefen.fishhook.communication;

import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.fishhook.app.GameState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Test helper: a game server on a loopback socket. It takes one client, either a communicator
 * that connect() hands to the game state as FishhookGame does (so processors created afterwards
 * subscribe to it), or the game itself started against getPort(). Lines sent here reach the
 * processors through the directive parser, and the lines the client writes can be read back.
 */
public class LoopbackServer {

	private final ServerSocket server;
	/** How long next() waits for a line. */
	private final int seconds;
	/** The lines the client wrote that the test keeps. */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final CountDownLatch accepted = new CountDownLatch(1);
	private volatile Writer out;

	/**
	 * A server with a communicator connected and handed to the game state; it keeps every
	 * non-empty line and next() waits five seconds.
	 */
	public LoopbackServer() throws Exception {
		this(5, line -> !line.isEmpty());
		connect();
	}

	/**
	 * A server waiting for its client, which keeps the lines that pass the test; next() waits this
	 * many seconds for one.
	 */
	public LoopbackServer(int seconds, Predicate<String> keep) throws IOException {
		this.seconds = seconds;
		server = new ServerSocket(0);
		Thread reader = new Thread(() -> {
			// The connection stays open: a server closing it is a lost connection.
			try {
				Socket client = server.accept();
				out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.US_ASCII);
				accepted.countDown();
				try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(),
						StandardCharsets.ISO_8859_1))) {
					for (String line; (line = in.readLine()) != null;) {
						if (keep.test(line)) {
							received.add(line);
						}
					}
				}
			} catch (Exception e) {
				received.add(e.toString());
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** The port the game is to be started against. */
	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Connects a communicator to this server and hands it to the game state, as FishhookGame does
	 * before it subscribes the processors.
	 */
	public MooCommunicator connect() throws Exception {
		MooCommunicator comm = new MooCommunicator("localhost", server.getLocalPort());
		assertTrue(comm.connect());
		accepted.await();
		Method set = GameState.class.getDeclaredMethod("setCommunicator", MooCommunicator.class);
		set.setAccessible(true);
		set.invoke(GameState.getInstance(), comm);
		return comm;
	}

	public void send(String line) throws Exception {
		assertTrue(accepted.await(seconds, TimeUnit.SECONDS), "no client");
		out.write(line + "\n");
		out.flush();
	}

	/** The next line the client wrote, or null after the server's seconds. */
	public String next() throws InterruptedException {
		return received.poll(seconds, TimeUnit.SECONDS);
	}

	/** The next line the client wrote, or null after this many milliseconds. */
	public String next(long millis) throws InterruptedException {
		return received.poll(millis, TimeUnit.MILLISECONDS);
	}

	/** Forgets the lines written so far. */
	public void clear() {
		received.clear();
	}
}
