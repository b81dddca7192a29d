package edu.zalnefen.fishhook.util.features.content;

import edu.zalnefen.fishhook.util.features.GeologyFeature;

import javax.vecmath.Point3d;

/**
 * content is stuff inside geology features that is a function of position 
 * things like velocity, chemistry data and so on.
 * this function will return an object describing the content of the aquifer
 * at the supplied coordinate(s)
 * 
 */

public abstract class GenericContent extends GeologyFeature
{
    /**
     * For VelocityContent, value and units are filled from XML attributes by FeatureDigester.
     */
    double value;
    String units;
    
    /**
     * The type of the returned object depends on the subclass.
     */
    public abstract Object getData( Point3d coordinate );
    

    public void setValue( double value )
    {
        this.value = value;
    }
    public double getValue()
    {
        return value;
    }
    public void setUnits( String units )
    {
        this.units = units;
    }
    public String getUnits()
    {
        return units;
    }

}
