/*
 * Orders Point2D.Float objects by x, scaled by 1000 and truncated to an int.
 */
package edu.zalnefen.fishhook.util.measurements;

import java.awt.geom.Point2D;
import java.util.Comparator;

public class PointSortByXComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Point2D.Float obj1 = (Point2D.Float) o1;
        Point2D.Float obj2 = (Point2D.Float) o2;

        // Example: x 1.5 against 1.2 gives 300, and a gap under 0.001 gives 0.
        return (int) (obj1.getX() * 1000 - obj2.getX() * 1000);
    }

}
