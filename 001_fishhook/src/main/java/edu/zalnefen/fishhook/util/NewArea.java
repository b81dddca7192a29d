package edu.zalnefen.fishhook.util;

import edu.zalnefen.fishhook.app.FishhookGame;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.loading.X3DLoadingPanel;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.border.BorderCache;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Loads the area the player is in. The directive is
 * #NEW_AREA|"world .x3d path"|x|y|z|heading|, optionally followed by "border .xml path"|. The
 * player starts at (x, y, z) facing the heading, given in degrees. The world is loaded under a
 * loading panel, which the end of the load removes.
 */
public class NewArea implements DirectiveProcessor {

	/**
	 * Matched against the incoming directive name.
	 */
	public static final String DIRECTIVE = "NEW_AREA";

	private static Logger log = Logger.getLogger(NewArea.class);

	/** Keeps the player inside or outside the border of this area, if it has one. */
	private BorderCache border;

	/**
	 * @see edu.zalnefen.fishhook.communication.DirectiveProcessor#processDirective(java.lang.String,
	 *      java.lang.Object[])
	 */
	public void processDirective(String directive, Object[] args) {
		if (!directive.equals(DIRECTIVE)) {
			return;
		}
		String x3dFile = (String) args[0];
		// Numbers may come as Integer ("5") or Double ("5.0").
		float x = ((Number) args[1]).floatValue();
		float y = ((Number) args[2]).floatValue();
		float z = ((Number) args[3]).floatValue();
		// Degrees to radians, so 90 becomes π/2.
		float w = (float) ((((Number) args[4]).doubleValue() * Math.PI) / 180);
		log.info("New area " + x3dFile + " at " + x + "," + y + "," + z + "," + w);

		// The border of the last area no longer applies.
		if (border != null) {
			border.clear();
			border = null;
			GameState.getInstance().getPlayer().setSafePoint(null);
		}
		if (args.length > 5) {
			border = new BorderCache((String) args[5]);
		}

		final BrowserPanel browser = BrowserPanel.getInstance();
		try {
			// Waits until the panel covers the browser. A cut-scene panel that already waits for
			// the end of the load serves as the cover.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (browser.getTopLevelAncestor() instanceof FishhookGame) {
						FishhookGame game = (FishhookGame) browser.getTopLevelAncestor();
						if (game.getLoadingPanel() == null) {
							X3DLoadingPanel cover = new X3DLoadingPanel("test.gif", null);
							game.addLoadingPanel(cover);
							new Thread(cover, "Loading panel").start();
						}
					}
				}
			});
		} catch (InterruptedException e) {
			log.error("Interrupted while covering the browser.", e);
		} catch (InvocationTargetException e) {
			log.error("Could not cover the browser.", e);
		}

		browser.setBrowserLoadStartTime();
		browser.loadWorldFromURL(x3dFile, x, y, z, w);
	}
}
