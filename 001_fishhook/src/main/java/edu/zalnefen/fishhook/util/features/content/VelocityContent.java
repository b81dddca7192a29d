package edu.zalnefen.fishhook.util.features.content;

import javax.vecmath.Point3d;

/**
 * velocity is a geological ingredient that is similar to chemical content, but involves a direction
 * this extension holds directional information along with the velocity
 * 
 * 
 */
public class VelocityContent extends GenericContent
{
    String direction; // 3d vector in a string

    @Override
    public Object getData( Point3d coordinate )
    {
        // Returns null for every coordinate. The stored value and direction do not vary with
        // position here.
        return null;
    }
    
    public void setDirection( String direction )
    {
        this.direction = direction;
    }
    public String getDirection()
    {
        return direction;
    }
}
