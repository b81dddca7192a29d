/*
 * Part of the stand-in for the game (MOO) server: the web page the Aqua Survivor minigame sends
 * its high scores to.
 */
package edu.zalnefen.mooserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers GET /geoed/aqua_survivor/highscore.php?name=..&amp;health=..&amp;elapsed=.. with "ok"
 * and prints the score it received; any other path gets 404. It also answers a request sent
 * through an HTTP proxy setting (http.proxyHost/http.proxyPort pointing here).
 */
public class HighScoreService {

	static final String PATH = "/geoed/aqua_survivor/highscore.php";

	/**
	 * Starts serving; a port that cannot be opened is reported and skipped.
	 */
	public static void start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
			server.createContext("/", HighScoreService::handle);
			server.start();
			System.out.println("high scores: listening on port " + port);
		} catch (IOException e) {
			System.out.println("high scores: cannot listen on port " + port + ": " + e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		System.out.println("high scores < " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		boolean known = exchange.getRequestMethod().equals("GET")
				&& PATH.equals(exchange.getRequestURI().getPath());
		if (known) {
			System.out.println("high scores: " + exchange.getRequestURI().getQuery());
		}
		byte[] body = (known ? "ok\n" : "not found\n").getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(known ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
