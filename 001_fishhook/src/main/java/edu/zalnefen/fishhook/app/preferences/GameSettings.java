package edu.zalnefen.fishhook.app.preferences;

/**
 * GameSettings is a singleton that holds the host and port of the game server. They are set from
 * the command line before the communicator is created; nothing is stored.
 */
public class GameSettings {

	private String host;
	private int port;
	private static GameSettings instance;

	/**
	 * The constructor is private so it cannot be called externally. In other words, it's a
	 * singleton.
	 */
	private GameSettings() {
	}

	/**
	 * Returns the one GameSettings object, creating it on the first call.
	 */
	public static synchronized GameSettings getInstance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
