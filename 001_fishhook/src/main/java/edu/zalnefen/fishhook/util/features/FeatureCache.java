package edu.zalnefen.fishhook.util.features;

import edu.zalnefen.fishhook.ResourceManager;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.xml.sax.SAXException;

/**
 * FeatureCache maintains a list of 'features' that overlap the 3D terrain mesh
 *
 */
public class FeatureCache {

    /**
     * Filled only by the constructor. It holds no features if the bundled file is missing or fails
     * to parse.
     */
    Vector<GeologyFeature> features = new Vector<GeologyFeature>();

    /**
     * Hard-coded request for features in the area: loads a single aquifer from a bundled XML file.
     */
    private FeatureCache() {
        FeatureDigester digester = new FeatureDigester();
        String fileName = "resources/XML/worlds/OttoRiver/aquifer_1.xml";
        try {
            URL location = ResourceManager.getResourceAsURL(fileName);

            // A missing resource gives a null URL, so the cache stays empty and construction
            // carries on.
            if (location != null)
                features.add(digester.parse(location.openStream()));
            else
                System.out.println("Can not find task file: " + fileName);
        }
        catch (IOException e) {
            System.out.println("Unable to open: " + fileName);
        }
        catch (SAXException e) {
            System.out.println("Error processing: " + fileName);
            e.printStackTrace();
        }

        System.out.println("FeatureCache activated");
    }

    private static FeatureCache instance;

    /**
     * Synchronized so concurrent first calls build the cache, and parse the file, only once.
     */
    public static synchronized FeatureCache getInstance() {
        if (instance == null)
            instance = new FeatureCache();
        return instance;
    }

    /**
     * Given the ray beginning at a point and going into the terrain (in the direction of vector), return a collection of features this ray might
     * intersect
     * 
     * @param pt starting point of the ray
     * @param vect direction of the ray
     * @return the features found along the ray
     */
    public Collection<GeologyFeature> pickFeatures(Point3d pt, Vector3d vect) {
        HashSet<GeologyFeature> retval = new HashSet<GeologyFeature>();
        // Check every 10cm, 100m down
        for (double i = 0; i > -100; i -= 0.1) {
            retval.addAll(featuresContaining(new Point3d(pt.x, i, pt.z)));
        }
        return retval;
    }

    /**
     * 
     * @param pt point to test
     * @return the features that contain the point
     */
    public Collection<GeologyFeature> featuresContaining(Point3d pt) {
        // Returns an empty Vector, never null, when no feature contains the point.
        Vector<GeologyFeature> retval = new Vector<GeologyFeature>();
        Iterator<GeologyFeature> i = features.iterator();
        while (i.hasNext()) {
            GeologyFeature feature = i.next();
            if (feature.contains(pt))
                retval.add(feature);
        }
        return retval;
    }
}
