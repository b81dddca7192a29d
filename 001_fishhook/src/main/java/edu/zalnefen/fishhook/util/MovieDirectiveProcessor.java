package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.app.FishhookGame;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.loading.X3DLoadingPanel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Shows a cut-scene. The directive is #MOVIE|"image"|"sound"|. A loading panel covers the browser
 * until the next world load ends; then it shows resources/images/loading/image, plays
 * resources/sounds/cutscenes/sound and hides itself.
 */
public class MovieDirectiveProcessor implements DirectiveProcessor {

	/**
	 * Matched against the incoming directive name.
	 */
	public static final String DIRECTIVE = "MOVIE";

	private static Logger log = Logger.getLogger(MovieDirectiveProcessor.class);

	/** The game window the panel is placed on. */
	private FishhookGame game;

	public MovieDirectiveProcessor(FishhookGame game) {
		this.game = game;
	}

	/**
	 * @see edu.zalnefen.fishhook.communication.DirectiveProcessor#processDirective(java.lang.String,
	 *      java.lang.Object[])
	 */
	public void processDirective(String directive, Object[] args) {
		if (directive.equals(DIRECTIVE)) {
			// args[0] is the image and args[1] the sound.
			final String image = (String) args[0];
			final String sound = (String) args[1];
			log.info("Cut-scene " + image + " with " + sound);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					X3DLoadingPanel panel = new X3DLoadingPanel(image, sound);
					game.addLoadingPanel(panel);
					// The panel's run() waits until the game removes the loading panel.
					new Thread(panel, "Cut-scene").start();
				}
			});
		}
	}
}
