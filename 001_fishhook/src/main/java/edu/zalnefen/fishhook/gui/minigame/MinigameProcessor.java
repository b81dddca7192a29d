package edu.zalnefen.fishhook.gui.minigame;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid.CollisionMatrix;
import edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid.GridBoard;
import edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid.GridHUDPanel;
import edu.zalnefen.wwwic.aqua_survivor.media.MP3Player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * This class processes directives sent from the server that tell the client to
 * display and run a minigame.
 */
public class MinigameProcessor implements DirectiveProcessor {

	/**
	 * Matched with a case-sensitive equals against the incoming directive name.
	 */
	public static final String DIRECTIVE = "MINIGAME";

	JFrame aquaSurvivorFrame = null;

	/**
	 * @see edu.zalnefen.fishhook.communication.DirectiveProcessor#processDirective(java.lang.String,
	 *      java.lang.Object[])
	 */
	public void processDirective( String directive, Object[] args ) {
		// Other directives and other game names are ignored. args[0] must be a String; an empty
		// args array throws.
		if ( directive.equals( DIRECTIVE ) ) {
			System.out.println( "Minigame Directive Received " + args[ 0 ] );
			if ( ( (String)args[ 0 ] ).equals( "Aqua Survivor" ) ) {
				// The frame is built once and reused while it is open. Closing it clears this
				// field, so a later directive builds a new game.
				if ( aquaSurvivorFrame == null ) {
					// Construct the main JFrame if it isn't already created.
					aquaSurvivorFrame = new JFrame();
					aquaSurvivorFrame.setTitle( "Aqua Survivor" );
					aquaSurvivorFrame.setLayout( new BorderLayout() );

					// Construct the main game panel.
					GridBoard board = new GridBoard();
					// CollisionMatrix is given the board before the HUD is built and the game
					// starts.
					CollisionMatrix.setBoard( board );
					MP3Player musicPlayer = new MP3Player();

					// Construct the HUDPanel for this instance of GridBoard.
					GridHUDPanel hudPanel = new GridHUDPanel( board,
							musicPlayer );
					board.setHUDPanel( hudPanel );

					// Assemble the components of the frame.
					aquaSurvivorFrame.add( board, BorderLayout.CENTER );
					aquaSurvivorFrame.add( hudPanel, BorderLayout.EAST );
					// Width is the board's 690 plus whatever the HUD prefers, e.g. a 200-wide HUD
					// gives 890 x 715.
					aquaSurvivorFrame
							.setPreferredSize( new Dimension( 690
									+ hudPanel.getPreferredSize().width, 715 ) );
					aquaSurvivorFrame
							.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );

					// Add a window listener so that on close the game can stop
					// the music loop.
					aquaSurvivorFrame.addWindowListener( new WindowAdapter() {

						// Closing the window alone does not stop the looping theme; it has to be
						// stopped here.
						public void windowClosing( WindowEvent e ) {
							musicPlayer.stopLoop( "SigFigTheme.mp3" );
							aquaSurvivorFrame = null;
						}
					} );

					// Prepare for game start
					board.setLevel( 1 );
					// The game is started before the frame is packed and shown.
					board.startGame();

					// Pack and display it in the middle of the screen.
					aquaSurvivorFrame.pack();
					aquaSurvivorFrame.setLocationRelativeTo( null );
					aquaSurvivorFrame.setVisible( true );
				} else {
					// If it is already created, just bring it to the front.
					aquaSurvivorFrame.toFront();
					// Clear the iconified bit so the frame is restored
					// ( see Java documentation for getExtendedState and
					// setExtendedState )
					int state = aquaSurvivorFrame.getExtendedState();
					// Clears only the iconified bit: ICONIFIED | MAXIMIZED_BOTH (7) becomes
					// MAXIMIZED_BOTH (6), so a maximized window comes back maximized.
					state &= ~JFrame.ICONIFIED;
					aquaSurvivorFrame.setExtendedState( state );
					aquaSurvivorFrame.setVisible( true );
				}
			}
		}
	}
}
