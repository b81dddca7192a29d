package edu.zalnefen.fishhook.app;

import edu.zalnefen.fishhook.communication.MooCommunicationInterface;
import edu.zalnefen.fishhook.communication.MooCommunicator;
import edu.zalnefen.fishhook.gui.discharge.CalculateDischargeFrame;
import edu.zalnefen.fishhook.util.NameCache;
import edu.zalnefen.fishhook.util.PlayerCache;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import javax.swing.event.EventListenerList;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Represents the current state of the game.
 */
public class GameState {

	/**
	 * Shown in the About dialog through getVersion().
	 */
	private static String version = "14Dec2010";

	public static String getVersion() {
		return version;
	}

	private GameState() {
		super();
	}

	/**
	 * Lazy singleton. It is synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized GameState getInstance() {
		if (instance == null)
			instance = new GameState();
		return instance;
	}

	
	/**
	 * Getter for the Calculate Discharge Dialog. There should be only one calculate discharge dailog and so it is stored
	 * in the gamestate in a lazy loaded way. I.e. don't create the dialog if it is not used.
	 * 
	 */
	public CalculateDischargeFrame getDischargeFrame() {
		// Created on first call and reused afterwards.
		if (dischargeFrame==null)
			dischargeFrame = new CalculateDischargeFrame();
		return dischargeFrame;
	}
	
	
	/**
	 * Sets the object that represents this player in the game.
	 * 
	 * @param p
	 *            - This player.
	 */
	public void setPlayer(ThisPlayer p) {
		this.player = p;
	}

	/**
	 * Returns the object that represents this player in the game.
	 * 
	 */
	public ThisPlayer getPlayer() {
		return player;
	}

	/**
	 * Called by FishhookGame once the communicator has been created. Until then, getCommunicator()
	 * returns null.
	 */
	protected void setCommunicator(MooCommunicator communicator) {
		this.communicator = communicator;

		postInit();
	}

	private void postInit() {
	}

	/**
	 * Returns the object which is responsible for communicating with the
	 * server.
	 * 
	 */
	public MooCommunicationInterface getCommunicator() {
		return communicator;
	}

	/**
	 * Sets the player's name.
	 */
	public void setPlayerName(String name) {
		// The player is created with the field, so this works before setPlayer() is ever called.
		player.setName(name);
	}

	/**
	 * Returns the document for communication, created on the first call; the communication log
	 * appender and the debug window share it.
	 */
	public Document getCommLogDoc() {
		if (communicationDoc == null)
			communicationDoc = new PlainDocument();
		return communicationDoc;
	}

	public void setNameCache(NameCache nameCache) {
		this.nameCache = nameCache;
	}

	public NameCache getNameCache() {
		return nameCache;
	}

    public PlayerCache getPlayerCache()
    {
        return playerCache;
    }

    public void setPlayerCache(PlayerCache playerCache) {
        this.playerCache = playerCache;
    }

    /** Contains a list of registered listeners. */
	protected EventListenerList listenerList = new EventListenerList();

	/** Singleton that stores this class. */
	private static GameState instance = null;

	private NameCache nameCache;

	private PlayerCache playerCache;

	/** Communicator responsible for exchanging messages between client and server. */
	private MooCommunicator communicator;

	/** The object that represents this player in the game. */
	private ThisPlayer player = new ThisPlayer();

	/** The document stores all communication between client and server. */
	private Document communicationDoc;
		
	
	private CalculateDischargeFrame dischargeFrame;


}
