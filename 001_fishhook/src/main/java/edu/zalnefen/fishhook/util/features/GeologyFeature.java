package edu.zalnefen.fishhook.util.features;

import java.util.Vector;

import javax.vecmath.Point3d;

/**
 * A region of the ground under the terrain, such as an aquifer. Its shape is a prism: the outline
 * of its vertices seen from above (x and z), between the lowest and highest y of those vertices.
 * 
 */
public class GeologyFeature {

    /**
     * Outline of the feature in the order the shape lists them. Empty until addVertices is called,
     * and a feature with fewer than three vertices contains nothing.
     */
    protected Vector<Point3d> vertices = new Vector<Point3d>();

    /**
     * Adds the vertices of a shape to the outline. FeatureDigester calls this with the Vector of
     * points read from a shape element.
     * 
     * @param v the points of the shape
     */
    public void addVertices(Vector<Point3d> v) {
        vertices.addAll(v);
    }

    /**
     * Tells whether a point lies inside the feature: within the y range of the vertices and inside
     * their outline in the x-z plane. The outline test counts how often the outline winds around
     * the point, so an outline listed twice (for example the top and then the bottom face of a
     * block) still holds its inside points.
     * 
     * @param pt point to test
     * @return true if the feature contains the point
     */
    public boolean contains(Point3d pt) {
        int n = vertices.size();
        if (n < 3) {
            return false;
        }
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        for (Point3d v : vertices) {
            minY = Math.min(minY, v.y);
            maxY = Math.max(maxY, v.y);
        }
        if (pt.y < minY || pt.y > maxY) {
            return false;
        }
        int winding = 0;
        for (int i = 0; i < n; i++) {
            Point3d a = vertices.get(i);
            Point3d b = vertices.get((i + 1) % n);
            // Which side of the edge a-b the point lies on: positive to the left.
            double side = (b.x - a.x) * (pt.z - a.z) - (pt.x - a.x) * (b.z - a.z);
            if (a.z <= pt.z) {
                if (b.z > pt.z && side > 0) {
                    winding++;
                }
            } else if (b.z <= pt.z && side < 0) {
                winding--;
            }
        }
        return winding != 0;
    }
}
