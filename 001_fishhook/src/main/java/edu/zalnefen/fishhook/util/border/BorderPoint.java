package edu.zalnefen.fishhook.util.border;

/**
 * One corner of the border polygon, read from a point element of a border file. The polygon lies
 * in the overhead plane, so y holds the world z coordinate.
 *
 */
public class BorderPoint {

    private float x;
    private float y;

    public float getX()
    {
        return x;
    }

    public void setX( float x )
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY( float y )
    {
        this.y = y;
    }
}
