package edu.zalnefen.fishhook.util.instruments;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.features.FeatureCache;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This is a sounder to determine anything that really needs to be
 *  determined.  It primarilly will be called in order to determine
 *  what aquifer the player is in.
*/
public class Sounder extends Instrument {
    @Override
    public void measure() {
        // Measures at the player's current position rather than at a given point.
        ThisPlayer player = GameState.getInstance().getPlayer();
        // Uses player's location to determine location for now
        Point3d pt = new Point3d(player.getX(), player.getY(), player.getZ()); 
        // Echoes the sampled point to standard output on every measurement.
        System.out.println(pt);
        
        // UGLY REFERENCE TO FEATURECACHE TO USE 3D PICKING - figure out a different way to do this
        FeatureCache.getInstance().pickFeatures(pt, new Vector3d(0,0,-1));
    }
}
