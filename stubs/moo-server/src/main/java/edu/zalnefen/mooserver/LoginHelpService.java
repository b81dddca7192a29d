/*
 * Part of the stand-in for the game (MOO) server: the login-help service the login window asks
 * for a password hint or a password e-mail.
 */
package edu.zalnefen.mooserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The login-help service: sends one greeting line, reads a request line ("password_hint" or
 * "password_request") and a player-name line (the client writes both with writeBytes, one byte a
 * character), and answers one line looked up in the rules as "REQUEST NAME". The client shows the
 * third |-separated field of the answer.
 */
public class LoginHelpService implements Runnable {

	private final Rules rules;
	private final int port;

	public LoginHelpService(Rules rules, int port) {
		this.rules = rules;
		this.port = port;
	}

	/**
	 * Starts serving on a daemon thread; a port that cannot be opened is reported and skipped.
	 */
	public void start() {
		Thread t = new Thread(this, "login-help");
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("login help: listening on port " + port);
			while (true) {
				try (Socket socket = server.accept()) {
					answer(socket);
				} catch (IOException e) {
					System.out.println("login help: " + e);
				}
			}
		} catch (IOException e) {
			System.out.println("login help: cannot listen on port " + port + ": " + e);
		}
	}

	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
				StandardCharsets.ISO_8859_1));
		Writer out = new OutputStreamWriter(socket.getOutputStream(), MooServer.CLIENT_CHARSET);
		out.write("login help (stand-in)\n");
		out.flush();
		String request = in.readLine();
		String name = in.readLine();
		String key = request + " " + name;
		System.out.println("login help < " + key);
		List<String> replies = rules.answer(key);
		String reply = replies.isEmpty() ? "fail|" + name + "|No answer for this request." : replies.get(0);
		out.write(reply + "\n");
		out.flush();
		System.out.println("login help > " + reply);
	}
}
