/*
 * Stand-in for the game (MOO) server the client talks to. The real server cannot be had; this
 * one only answers from a rule file and from what a person types, so the client can run.
 */
package edu.zalnefen.mooserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in game server. Reads the client's lines (sent with DataOutputStream.writeBytes, one
 * byte a char), prints each one, answers from a {@link Rules} file and sends every line typed on
 * standard input to the connected clients. A client that sends "@quit" is disconnected. It also
 * starts the {@link LoginHelpService} and the {@link HighScoreService}.
 * <p>
 * Usage: <code>MooServer [-help-port N] [-http-port N] [port [rule-file]]</code>; the defaults
 * are 5559, stubs/moo-server/world.rules, 5558 and 80.
 */
public class MooServer {

	/** The lines the client reads with readLine on an InputStreamReader of its default charset. */
	static final Charset CLIENT_CHARSET = Charset.defaultCharset();

	private final Rules rules;

	/** The open client connections, each written to under its own lock. */
	private final List<Writer> clients = new CopyOnWriteArrayList<Writer>();

	private int connections = 0;

	public MooServer(Rules rules) {
		this.rules = rules;
	}

	public static void main(String[] args) throws IOException {
		int port = 5559;
		int helpPort = 5558;
		int httpPort = 80;
		String ruleFile = "stubs/moo-server/world.rules";
		int positional = 0;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-help-port") && i + 1 < args.length) {
				helpPort = Integer.parseInt(args[++i]);
			} else if (args[i].equals("-http-port") && i + 1 < args.length) {
				httpPort = Integer.parseInt(args[++i]);
			} else if (positional++ == 0) {
				port = Integer.parseInt(args[i]);
			} else {
				ruleFile = args[i];
			}
		}
		Rules rules = Rules.load(Path.of(ruleFile));
		System.out.println("rules: " + ruleFile + " (" + rules.size() + ")");
		new LoginHelpService(rules, helpPort).start();
		HighScoreService.start(httpPort);
		new MooServer(rules).serve(port);
	}

	/**
	 * Forwards standard input to the clients, then accepts clients on the port until the process
	 * ends, each on its own thread.
	 */
	public void serve(int port) throws IOException {
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("game server: listening on port " + port);
			Thread console = new Thread(this::forwardConsole, "console");
			console.setDaemon(true);
			console.start();
			while (true) {
				Socket socket = server.accept();
				int id = ++connections;
				new Thread(() -> talk(socket, id), "client-" + id).start();
			}
		}
	}

	/**
	 * Reads one client's lines until it sends "@quit" or closes, answering each line from the
	 * rules.
	 */
	private void talk(Socket socket, int id) {
		String who = "[" + id + "] ";
		System.out.println(who + "connected from " + socket.getRemoteSocketAddress());
		Writer out = null;
		try {
			out = new OutputStreamWriter(socket.getOutputStream(), CLIENT_CHARSET);
			clients.add(out);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
					StandardCharsets.ISO_8859_1));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isEmpty()) {
					continue;
				}
				System.out.println(who + "< " + line);
				if (line.equals("@quit")) {
					break;
				}
				for (String reply : rules.answer(line)) {
					send(out, reply);
					System.out.println(who + "> " + reply);
				}
			}
		} catch (IOException e) {
			System.out.println(who + e);
		} finally {
			clients.remove(out);
			try {
				socket.close();
			} catch (IOException e) {
			}
			System.out.println(who + "closed");
		}
	}

	/**
	 * Sends each line typed on standard input, as it is, to every connected client.
	 */
	private void forwardConsole() {
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		try {
			String line;
			while ((line = console.readLine()) != null) {
				if (clients.isEmpty()) {
					System.out.println("no client connected; not sent: " + line);
				}
				for (Writer out : clients) {
					try {
						send(out, line);
					} catch (IOException e) {
						System.out.println("not sent: " + e);
					}
				}
			}
		} catch (IOException e) {
			System.out.println("standard input: " + e);
		}
	}

	private static void send(Writer out, String line) throws IOException {
		synchronized (out) {
			out.write(line + "\n");
			out.flush();
		}
	}
}
