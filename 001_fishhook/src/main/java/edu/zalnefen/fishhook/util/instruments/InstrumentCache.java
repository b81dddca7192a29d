package edu.zalnefen.fishhook.util.instruments;

import edu.zalnefen.fishhook.util.features.Aquifer;
import edu.zalnefen.fishhook.util.features.GeologyFeature;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Point3d;

/**
 * This class is used to gather information about geology
 * based on a provided point in the environment. Aquifer
 * boundaries, etc., should be collected in this if possible.
 */
public class InstrumentCache {
    /**
     * Fixed at construction to a single Aquifer. Every featuresContaining call tests these
     * features in order.
     */
    Vector<GeologyFeature> features = new Vector<GeologyFeature>();
    /**
     * Created lazily by getInstance; no other code path assigns it.
     */
    private static InstrumentCache instance;

    /**
     * Private constructor to create a singleton.
     */
    private InstrumentCache() {
        // Need a list of features
        features.add(new Aquifer());
    }
    
    /**
     * Implementation for the singleton.
     */
    public static synchronized InstrumentCache getInstance() {
        // The synchronized method keeps concurrent first calls from building two caches.
        if (instance == null) {
            instance = new InstrumentCache();
        }
        return instance;
    }
    
    /**
     * Get all features at this point.
     */
    public Collection<GeologyFeature> featuresContaining(Point3d pt) {
        // A fresh collection on every call, empty when no feature contains the point, so callers
        // can modify it without touching the cache.
        Vector<GeologyFeature> retval = new Vector<GeologyFeature>();
        Iterator<GeologyFeature> i = features.iterator();
        while (i.hasNext()) {
            GeologyFeature feature = i.next();
            if (feature.contains(pt)) {
                retval.add(feature);
            }
        }
        return retval;
    }

}
