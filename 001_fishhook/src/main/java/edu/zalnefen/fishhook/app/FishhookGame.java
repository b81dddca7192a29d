package edu.zalnefen.fishhook.app;

import edu.zalnefen.fishhook.app.preferences.GameSettings;
import edu.zalnefen.fishhook.app.preferences.PlayerSettings;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.communication.MooCommunicator;
import edu.zalnefen.fishhook.gui.avatar.SelectAvatarDialog;
import edu.zalnefen.fishhook.gui.help.HelpFrame;
import edu.zalnefen.fishhook.gui.inventory.InventoryPanel;
import edu.zalnefen.fishhook.gui.loading.X3DLoadingPanel;
import edu.zalnefen.fishhook.gui.logbook.Logbook;
import edu.zalnefen.fishhook.gui.login.FishhookLogin;
import edu.zalnefen.fishhook.gui.map.OverheadMap;
import edu.zalnefen.fishhook.gui.minigame.MinigameProcessor;
import edu.zalnefen.fishhook.gui.minigame.trivia.TriviaProcessor;
import edu.zalnefen.fishhook.gui.preferences.TextSettingsInternalFrame;
import edu.zalnefen.fishhook.gui.util.DebugTextFrame;
import edu.zalnefen.fishhook.gui.util.MooTextInternalFrame;
import edu.zalnefen.fishhook.gui.util.PositionDisplay;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.DocumentAppender;
import edu.zalnefen.fishhook.util.MessageBoxProcessor;
import edu.zalnefen.fishhook.util.MovieDirectiveProcessor;
import edu.zalnefen.fishhook.util.NewArea;
import edu.zalnefen.fishhook.util.ObjectReference;
import edu.zalnefen.fishhook.util.PlayerMessageLog;
import edu.zalnefen.fishhook.util.SafePoint;
import edu.zalnefen.fishhook.util.bulletinboard.BoardController;
import edu.zalnefen.fishhook.util.conversation.BotConversations;
import edu.zalnefen.fishhook.util.conversation.BotDirectiveProcessor;
import edu.zalnefen.fishhook.util.group.GroupController;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;
import edu.zalnefen.fishhook.util.object.ObjectCache;
import edu.zalnefen.fishhook.util.object.ThisPlayer;
import edu.zalnefen.fishhook.util.outcrop.OutcropCache;
import edu.zalnefen.fishhook.util.task.TaskCache;
import edu.zalnefen.fishhook.util.tutorial.LessonCache;
import edu.zalnefen.fishhook.util.tutorial.StuckLesson;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.text.Document;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.LogLog;

/**
 * Main game window. It also handles the MY_OBJ directive, which sets the ID of this player.
 */
public class FishhookGame extends JFrame implements DirectiveProcessor {
	/**
	 * Only logged in init(); the frame size is fixed at 1000 x 750 regardless of the screen.
	 */
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/** The internal frame to communicate text to other players. */
	private MooTextInternalFrame mooTextFrame;

	/** Prints all communication between client and server. */
	private DebugTextFrame debugTextFrame;

	/** Displays help from Fishhook. */
	private HelpFrame helpFrame;

	/** The MenuEnableListener listens for internal frame events. */
	private MenuEnableListener mel;

	/** The MenuListener sets up menu options and listens for menu events. */
	private MenuListener menuListener;

	/** Directive to get the ID of this player. */
	private static final String MY_OBJ = "MY_OBJ";

	/** Log information to the console and/or a file. */
	private static Logger log= Logger.getLogger(FishhookGame.class);

	/**
	 * The area in which the user is playing.
	 */
	public NewArea currentArea = new NewArea();
	/* Menu */
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenu optionMenu;
	private JMenu helpMenu;

	private JMenuItem aboutMenuItem;
	private JMenuItem exitMenuItem;
	private JMenuItem mooTextMenuItem;
	private JMenuItem textSettingsMenuItem;
	private JMenuItem chooseAvatarMenuItem;
	private JMenuItem debugTextMenuItem;
	private JMenuItem stuckMenuItem;
	private JMenuItem helpMenuItem;

	private JMenuItem restartTutorialMenuItem;

	MooCommunicator communicator = null;

	private GameState state;

	/**
	 * Configures the main frame.
	 */
	public FishhookGame() {
		setResizable(false);
		setTitle("eGEO");
	}

	/**
	 * Creates the communicator from the game settings and registers it with the game state.
	 */
	private void initializeCommunicator() {

		// Assigned here as well as in init() because the startup worker calls this method first.
		state = GameState.getInstance();
		try {
			GameSettings gameSettings = GameSettings.getInstance();

			communicator = new MooCommunicator(gameSettings.getHost(), gameSettings.getPort());
			state.setCommunicator(communicator);

		} catch (IOException e) {
			// On failure the exception is only logged and communicator stays null.
			log.fatal("Failing to create the MooCommunicator exception.", e);
		}
	}
	/**
	 * Sets up the desktop, listeners and menus, and sizes the main frame.
	 */
	public void init() {

		// The desktop becomes the content pane, so every later getContentPane().add() lands on
		// this desktop.
		desktop = new JDesktopPane();

		setContentPane(desktop);

		// Listener for internal frame events.
		mel = new MenuEnableListener();

		// Option listener for main frame.
		menuListener = new MenuListener();

		state = GameState.getInstance();

		// Anonymous listener will perform application shutdown logic
		// when this frame closes.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm();
			}
		});

		addMenus();
		pack();

		log.info("Screen size: " + screenSize.getWidth() + " " + screenSize.getHeight());
		// Replaces the packed size. The width is 640 for the browser plus 360 for the log book,
		// which gives 1000.
		setSize(new Dimension(1000, 750));
		setLocationRelativeTo(null);

	}

	/**
	 * Stores the server host and port in the game settings, using defaults for missing values.
	 * 
	 * @param host
	 * @param port
	 */
	public void setHostAndPort(String host, Integer port) {
		// These values are read later by initializeCommunicator(), so this must run before the
		// startup worker executes.
		GameSettings gameSettings = GameSettings.getInstance();
		if (host != null) {
			gameSettings.setHost(host);
		} else {
			gameSettings.setHost("game.example");
		}
		if (port != null) {
			gameSettings.setPort(port);
		} else {
			gameSettings.setPort(5559);
		}

	}

	/**
	 * Opens the login screen.
	 */
	public void showLogin() {
		// open the login screen
        FishhookLogin newLogin = new FishhookLogin(this);
        
        // already listening to the communicator -- new screen should especially listen for
        // the login mooparse
        GameState.getInstance().getCommunicator().subscribeDirective(newLogin, "LOGIN");

        // The LOGIN subscription above needs the communicator that the startup worker created.
        newLogin.setVisible(true);

	}
	
	/**
	 * Subscribes the directive processors to the communicator.
	 */
	public void addDirectives() {
		// MY_OBJ is handled by processDirective() below, which sets the player's ID.
		communicator.subscribeDirective(this, MY_OBJ);
		communicator.subscribeDirective(currentArea, "NEW_AREA");
		
		// Called only to create the singleton; the returned instance is not kept.
		ObjectCache.getInstance();

		MessageBoxProcessor mb = new MessageBoxProcessor();
		communicator.subscribeDirective(mb, "MESSAGE");

		MovieDirectiveProcessor mdp = new MovieDirectiveProcessor(this);
		communicator.subscribeDirective(mdp, "MOVIE");

		TriviaProcessor tp = new TriviaProcessor();
		communicator.subscribeDirective(tp, "TRIVIA");
		// One processor handles both TRIVIA and YESNO directives.
		communicator.subscribeDirective(tp, "YESNO");

		MinigameProcessor mgp = new MinigameProcessor();
		communicator.subscribeDirective(mgp, "MINIGAME");

		// Bot conversations get a processor directly instead of a communicator subscription here.
		BotConversations.getInstance().setDirectiveProcessor(BotDirectiveProcessor.getInstance());

		LessonCache lessonCache = new LessonCache();
		communicator.subscribeDirective(lessonCache, "TUTORIAL");

		communicator.subscribeDirective(MeasurementCache.getInstance(), "VEL");

		// call the Group Controller and Board controller, they're singletons, so it gets them directives
		GroupController.getInstance();
		BoardController.getInstance();
		OutcropCache.getInstance();

	}

	public static void main(String args[]) {

		// Sets up console logging before anything else logs.
		BasicConfigurator.configure();

		LogLog.setInternalDebugging(false);
		// Use the Metal look and feel.
		try {
			// If the look and feel cannot be set, the failure is ignored and the default stays.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (Exception e) {
		}

		FishhookGame client = new FishhookGame();

		String host = null;
		Integer port = null;
		// The optional first argument is the host and the second is the port. A port that is not
		// numeric makes Integer.valueOf throw before anything starts.
		if ( args.length > 0 ) { host = args[0]; }
		if ( args.length > 1 ) { port = Integer.valueOf( args[1] ); }
		
		client.setHostAndPort( host, port );

		// Startup runs off the event dispatch thread; the login screen opens from done().
		client.getWorker().execute();
		// The worker's threads are daemon threads, so main waits for the start-up to end; this also
		// logs a start-up failure instead of losing it.
		try {
			client.getWorker().get();
		} catch (Exception e) {
			log.fatal("Start-up failed", e);
		}
	
	}
	
	SwingWorker<Void, Void> getWorker() {
		return worker;
	}
	SwingWorker worker = new SwingWorker<Void, Void>() {
			 
		// Order matters: the communicator must exist before directives are subscribed and before
		// the appender is attached to it.
		@Override
		public Void doInBackground() {
 
			initializeCommunicator();
			addDirectives();
			init();

			// The same document is shown by the debug window, because getCommDoc() always returns
			// one shared instance.
			DocumentAppender appender = new DocumentAppender( null, getCommDoc() );
			communicator.setCommAppender( appender );
			communicator.setCommLogEnabled( true );
			communicator.setCommAdditivity( false );	//don't let it go to log4j.
			map = new OverheadMap();
			// displayMap() later reads the map back from PlayerSettings.
			PlayerSettings.getInstance().setOverheadMap( map );
			pDisplay = new PositionDisplay();
			return null;
		}
		 
		// Runs on the event dispatch thread after doInBackground() returns, even if it threw.
		@Override
		public void done() {
			showLogin();
		}
	};

	InventoryPanel inventory;
	PositionDisplay pDisplay;
	OverheadMap map;
	private X3DLoadingPanel loadingPanel;
	

	/**
	 * Saves the player's location, quits the session and shuts down this program.
	 */
	private void exitForm() {
		ThisPlayer p = state.getPlayer();

		// "#.##" keeps at most two decimals, for example 12.3456 becomes "12.35", with a point
		// whatever the locale, since the numbers are separated by commas.
		DecimalFormat twoDecimalPlacesFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

		// Converts rotation W[1] from radians to degrees; for example, PI/2 becomes "90".
		String sRot = twoDecimalPlacesFormat.format((p.getW()[1] * 180)
				/ Math.PI);
		String sX = twoDecimalPlacesFormat.format(p.getX());
		String sY = twoDecimalPlacesFormat.format(p.getY());
		String sZ = twoDecimalPlacesFormat.format(p.getZ());

		// Override the position we go back to next time we login.
		state.getCommunicator().write(
				";$g.game_player:set_location(" + p.getId() + "," + sRot + ","
						+ sX + "," + sY + "," + sZ + ")");

		// The location must be written before @quit and before close(), or it never reaches the
		// server.
		state.getCommunicator().write("@quit");

		state.getCommunicator().close();

		System.exit(0);
	}

	/**
	 * Sets up the menu options for Fishhook.
	 */
	private void addMenus() {
		menuBar = new JMenuBar();

		// Use heavyweight popups so menus appear above heavyweight components.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);

		fileMenu = new JMenu("File");
		optionMenu = new JMenu("Options");
		helpMenu = new JMenu("Help");

		mooTextMenuItem = new JMenuItem("Open Chat Window");
		mooTextMenuItem.addActionListener(menuListener);
		fileMenu.add(mooTextMenuItem);

		debugTextMenuItem = new JMenuItem("Open Debug Window");
		debugTextMenuItem.addActionListener(menuListener);
		fileMenu.add(debugTextMenuItem);

		exitMenuItem = new JMenuItem("Exit");
		exitMenuItem.addActionListener(menuListener);
		fileMenu.add(exitMenuItem);

		textSettingsMenuItem = new JMenuItem("Text Settings");
		textSettingsMenuItem.addActionListener(menuListener);
		optionMenu.add(textSettingsMenuItem);

		chooseAvatarMenuItem = new JMenuItem("Choose Avatar");
		chooseAvatarMenuItem.addActionListener(menuListener);
		optionMenu.add(chooseAvatarMenuItem);

		helpMenuItem = new JMenuItem("Game Help");
		helpMenuItem.addActionListener(menuListener);
		helpMenu.add(helpMenuItem);

		stuckMenuItem = new JMenuItem("I can't move. Help me!");
		stuckMenuItem.addActionListener(menuListener);
		helpMenu.add(stuckMenuItem);

		restartTutorialMenuItem = new JMenuItem("Start the Tutorial");
		restartTutorialMenuItem.addActionListener(menuListener);
		helpMenu.add(restartTutorialMenuItem);

		aboutMenuItem = new JMenuItem("About");
		aboutMenuItem.addActionListener(menuListener);
		helpMenu.add(aboutMenuItem);

		menuBar.add(fileMenu);
		menuBar.add(optionMenu);
		menuBar.add(helpMenu);

		setJMenuBar(menuBar);
	}

	/**
	 * Inserts the log book, the InventoryPanel, the Moo text communication
	 * frame, the position display, the BrowserPanel and the overhead map.
	 */
	private void addIFrames() {

           
		this.inventory = new InventoryPanel();
                
		 // This custom property manager makes sure some frames are not movable 
                desktop.setDesktopManager(new NoDragDesktopManager());
		
		// The log book sits to the right of the 640-wide browser and is 700 high.
		Logbook guide = Logbook.getInstance();
		guide.setSize(360, 700);
		guide.addInternalFrameListener(mel);
		guide.setLocation(640, 0);
		guide.setTitle("Log Book");
		guide.setResizable( false );
                // "fixed" is the value NoDragDesktopManager checks to refuse dragging.
                guide.putClientProperty("dragMode", "fixed");
                
		desktop.add(guide);
		guide.setVisible(true);
                
              
		 
                // Unset borders of inventory panel
		inventory.setSize(640, 78);
		inventory.addInternalFrameListener(mel);

		// Placed directly below the 475-high browser area.
		inventory.setLocation(0, 475);
		inventory.setTitle("Your Inventory");
		BasicInternalFrameUI ui = (BasicInternalFrameUI) inventory.getUI();
		// Removing the north pane removes the title bar, so the title set above is not displayed.
		ui.setNorthPane(null);
                
		desktop.add(inventory);
                
		inventory.setVisible(true);
             
		
		// Add the text frame (i.e. the Moo text communication frame that is
		// seen in world.)
		openMooText();

		// Unset borders of Position Display
		JInternalFrame positionframe = new JInternalFrame("Position", true);
		ui = (BasicInternalFrameUI) (positionframe).getUI();
		ui.setNorthPane(null);
		positionframe.setResizable(false);
		positionframe.getContentPane().add(pDisplay);
		positionframe.setBorder(null);
		positionframe.setSize(320, 145);
		// The position display (x 0 to 320) and the chat frame (x 320 to 640) both start at y 548.
		positionframe.setLocation(0, 548);
		desktop.add(positionframe);
		positionframe.setVisible(true);
		
		// add browser diretly.
		BrowserPanel.getInstance().setBounds(0, 0, 640, 475);
		// The content pane is the desktop, so the browser is placed on the desktop under the
		// internal frames.
		getContentPane().add(BrowserPanel.getInstance());
		
		//START map
		map.setLocation( 0, 0 );
		// Index 0 puts the map in front within its layer; it stays hidden until shown.
		desktop.add( map, 0 );
		map.setVisible( false );
	}

	/**
	 * Places the loading panel over the browser area and shows it.
	 */
	public void addLoadingPanel(X3DLoadingPanel cover) {

		// A cover still waiting for a load is released, so it does not stay over the browser.
		if (this.loadingPanel != null) {
			this.loadingPanel.removeLoadingPanel();
		}
		this.loadingPanel = cover;
		
		// Covers the 640 x 475 browser area. The height of 480 is slightly taller than that area.
		cover.setSize(640, 480);
		cover.setLocation(0, 0);
		cover.setIconifiable( false );
		cover.setClosable( false );
		cover.setResizable( false );
		
		BasicInternalFrameUI ui = (BasicInternalFrameUI) (cover).getUI();
		
		ui.setNorthPane(null);
		// Index 0 places the cover in front of the browser.
		desktop.add(cover,0);
		cover.setVisible(true);

		
	}

	/**
	 * Hides the browser and adds the overhead map to the desktop.
	 */
	public void displayMap() {
		
		BrowserPanel.getInstance().setVisible( false );
		// Adding a component that already has a parent removes it from that parent first.
		desktop.add( PlayerSettings.getInstance().getOverheadMap(), 0 );
		
		
	}
	/**
	 * Releases the loading panel later on the event dispatch thread. The panel then shows its
	 * cut-scene, if it has one, and hides itself.
	 */
	public void removeLoadingPanel() {
		// May be called from any thread; the change is deferred to the event dispatch thread.
		// Does nothing when no panel is waiting.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		        if (loadingPanel != null) {
		            loadingPanel.removeLoadingPanel();
		            loadingPanel = null;
		        }
		    }
		});
		
	}

	/**
	 * Returns the loading panel that waits for the end of a load, or null if there is none.
	 */
	public X3DLoadingPanel getLoadingPanel() {
		return loadingPanel;
	}
	
	
	/**
	 * Adds the MooTextInternalFrame to the desktop and shows it.
	 * 
	 */
	private void openMooText() {
		// The chat frame is created once and reused; later calls only select it and restore it
		// from an icon.
		if (mooTextFrame == null) {
			PlayerMessageLog messageLog = new PlayerMessageLog(state.getCommunicator(), state.getNameCache());
			mooTextFrame = new MooTextInternalFrame(messageLog);
			mooTextFrame.addInternalFrameListener(mel);
			mooTextFrame.setLocation(320, 548);
			mooTextFrame.setSize(320, 150);
			mooTextFrame.setResizable(false);
                        mooTextFrame.putClientProperty("dragMode", "fixed");

			desktop.add(mooTextFrame);
		
			// Registers the chat frame with PlayerSettings.
			PlayerSettings.getInstance().setMooTextFrame( mooTextFrame );
		}
		// A veto only leaves the frame unselected or iconified; the frame is still shown.
		try {
			mooTextFrame.setSelected(true);
			mooTextFrame.setIcon(false);
		} catch (PropertyVetoException e) {
		}
		mooTextFrame.show();
	}

	/**
	 * Adds the TextSettingsInternalFrame to the desktop and shows it.
	 * 
	 */

	private void openTextSettings() {
		// Disabled while the frame is open; MenuEnableListener enables it again when any
		// TextSettingsInternalFrame closes.
		textSettingsMenuItem.setEnabled(false);

		TextSettingsInternalFrame newTextSettings = new TextSettingsInternalFrame();
		newTextSettings.addInternalFrameListener(mel);
		desktop.add(newTextSettings);

		try {
			newTextSettings.setSelected(true);
		} catch (PropertyVetoException e) {
		}
		newTextSettings.show();
	}

	private void openChooseAvatarDialog() {
		SelectAvatarDialog avatarDialog = new SelectAvatarDialog();
		avatarDialog.setVisible(true);
	}

	public void showAfterLogin() {
		
		// The request for player properties is sent on the caller's thread; the frames are built
		// later on the event dispatch thread.
		postInit();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addIFrames();
				setVisible(true);
				
			}
		});
		
	}
	
	/**
	 * Sets the player_props for this player.
	 */
	private void postInit() {
		// Subscribe before sending the request so the PLAYER_PROPS reply is not missed.
		state.getCommunicator().subscribeDirective(PlayerSettings.getInstance(), "PLAYER_PROPS");

		//call the method to get the player props
		String cmd = ";$g.client_utils:return_client_props()";
		state.getCommunicator().write( cmd );
	}

	/**
	 * Creates the DebugTextFrame if needed and shows it.
	 */
	private void openDebugText() {
		
		if (debugTextFrame == null) {
			debugTextFrame = new DebugTextFrame( getCommDoc() );
		}

		debugTextFrame.setVisible(true);
	}

	private Document getCommDoc() {
		// Shared by the communication log appender and the debug window; it is the game state's
		// communication log.
		return state.getCommLogDoc();
	}
	
	/**
	 * Gets the ID of this player.
	 */
	public void processDirective(String directive, Object[] args) {
		// Only MY_OBJ is handled, and args[0] must be an ObjectReference.
		if (directive.equals(MY_OBJ)) {
			ThisPlayer p = state.getPlayer();
			p.setId((ObjectReference) args[0]);
		} 
	}

	/**
	 * This class sets the menu enables/disables depending on certain internal
	 * frame events.
	 * 
	 */
	private class MenuEnableListener extends InternalFrameAdapter {
		/**
		 * Updates menu items when internal frame is about to be closed.
		 */
		public void internalFrameClosing(InternalFrameEvent e) {
			processEvent(e);
		}

		/**
		 * Updates menu items when internal frame is closed.
		 */
		public void internalFrameClosed(InternalFrameEvent e) {
			processEvent(e);
		}

		/**
		 * Occurs when internal frame closes or begins to close. Updates the
		 * menu to allow the user to create another internal frame of the
		 * corresponding type.
		 * 
		 * @param e
		 *            The InternalFrameEvent object.
		 */
		private void processEvent(InternalFrameEvent e) {

			// Both closing and closed events reach here, so an item may be enabled twice; that has
			// no further effect.
			Object o = e.getSource();

			// Debug text frame.
			if (o == debugTextFrame) {
				debugTextMenuItem.setEnabled(true);
			}

			// Communication frame.
			else if (o == mooTextFrame) {
				mooTextMenuItem.setEnabled(true);
			}

			// Text settings dialog.
			else if (o instanceof TextSettingsInternalFrame) {
				textSettingsMenuItem.setEnabled(true);
			}

		}
	}

	/**
	 * This class listens for menu option clicks.
	 * 
	 */
	private class MenuListener implements ActionListener {
		/**
		 * Takes appropriate action when a menu item is clicked.
		 * 
		 * @param event
		 *            The ActionEvent object that was fired.
		 */
		public void actionPerformed(ActionEvent event) {
			Object o = event.getSource();

			// File menu option to show/move text internal frame.
			if (o.equals(mooTextMenuItem)) {
				openMooText();
			} else if (o.equals(debugTextMenuItem)) {
				openDebugText();
			} // File menu option exits app and shuts down.
			else if (o.equals(exitMenuItem)) {
				exitForm();
			}
			// Opens text settings window.
			else if (o.equals(textSettingsMenuItem)) {
				openTextSettings();
			}// Opens avatar selection dialog.
			else if (o.equals(chooseAvatarMenuItem)) {
				openChooseAvatarDialog();
			} // Help menu
			else if (o.equals(helpMenuItem)) {
				if (helpFrame == null) {
					helpFrame = new HelpFrame();
				}
				helpFrame.setLocationRelativeTo(null);
				helpFrame.setVisible(true);
				helpFrame.toFront();
				// Clears only the iconified bit and keeps the others. For example, ICONIFIED |
				// MAXIMIZED_BOTH becomes MAXIMIZED_BOTH.
				int state = helpFrame.getExtendedState();
				state &= ~JFrame.ICONIFIED;
				helpFrame.setExtendedState(state);
			}
			// About menu item
			else if (o.equals(aboutMenuItem)) {

				JOptionPane.showMessageDialog(null, "eGEO v" + GameState.getVersion() + "\n" + "Copyright 2004-2010 Example Lab, Example Instruction Co\n" + "http://lab.example/ \n\n" + "Software by:\n" + "Alex Doe\n"
				        +"Sam Roe\n"
				        +"Jamie Poe\n"
				        +"Casey Moe\n"
				        +"Robin Loe\n"
				        +"Taylor Koe\n", "About eGEO", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (o.equals( stuckMenuItem )) {
				
				ThisPlayer me = GameState.getInstance().getPlayer();
				SafePoint pt = me.getSafePoint();
				// A stored safe point is used when one exists. Otherwise the player is raised 2
				// units in y, keeping x, z and rotation W[1].
				if ( pt != null ) {
					BrowserPanel.getInstance()
						.setPlayerLocation( pt.getX(), pt.getY(), pt.getZ(), pt.getW() );
				}
				else {
					BrowserPanel.getInstance().setPlayerLocation( me.getX(), ( float )( me.getY() + 2.0 ), me.getZ(),
						( float )me.getW()[ 1 ]);
					JOptionPane.showMessageDialog( null, "Moving you up 2 units...", "Unsticking",
						JOptionPane.INFORMATION_MESSAGE ); 
				}
				
				// There may be no current StuckLesson, so check for null before using it.
				if ( StuckLesson.getInstance() != null )
					StuckLesson.getInstance().stuckClicked();
			}
			else if ( o.equals( restartTutorialMenuItem ) ) {
				
				// The tutorial command is sent only when no tutorial is running.
				if ( TaskCache.getInstance().isTutorialRunning() ) {
					JOptionPane.showMessageDialog(
						null,
						"The tutorial is already running. Click on the tab labeled with a question mark on your Tasks tab.",
						"Tutorial already running",
						JOptionPane.ERROR_MESSAGE );
				}
				else
					GameState.getInstance().getCommunicator().write( "cheat tutorial" );
				
			}
			
		}

	}


	/**
	 * The desktop for the game, where all the windows are placed.
	 */
	private JDesktopPane desktop;

        
        /**
         * Desktop manager that prevents frames marked with the "fixed" drag mode from being dragged.
         */
        static class NoDragDesktopManager extends DefaultDesktopManager {
            
            /**
             * If the frame is not movable, the desktop manager doesn't do anything
             * @param f The frame to drag
             */
            @Override
            public void beginDraggingFrame(JComponent f) {
                // All three drag callbacks check the same property, so a fixed frame never starts,
                // moves or ends a drag.
                if (!"fixed".equals(f.getClientProperty("dragMode"))) {
                    super.beginDraggingFrame(f);
                }
            }
            
            /**
             * If the frame is not movable, the desktop manager doesn't do anything
             * @param f The frame to drag
             * @param newX The new x position
             * @param newY The new y position
             */
            @Override
            public void dragFrame(JComponent f, int newX, int newY) {
                if (!"fixed".equals(f.getClientProperty("dragMode"))) {
                    super.dragFrame(f, newX, newY);
                }
            }
            
            /**
             * If the frame is not movable, the desktop manager doesn't do anything
             * @param f The frame to drag
             */
            @Override
            public void endDraggingFrame(JComponent f) {
                if (!"fixed".equals(f.getClientProperty("dragMode"))) {
                    super.endDraggingFrame(f);
                }
            }
            
        }
        
        
}
