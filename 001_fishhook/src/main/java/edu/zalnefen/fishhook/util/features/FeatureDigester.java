/*
 * Turns an XML feature description into Java objects with a commons Digester whose rules are all
 * registered once in the constructor. The rules make a Vector the root object, create an Aquifer
 * for each aquifer_feature element, gather vertex points into shape vectors, attach an optional
 * velocity content, and add each finished aquifer to the root. parse then runs those rules over a
 * stream and returns the first element of that root.
 */
package edu.zalnefen.fishhook.util.features;

import edu.zalnefen.fishhook.util.features.content.VelocityContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.vecmath.Point3d;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * FeatureDigester is the parser for features, using apache commons digester to turn XML into Java objects
 * 
 * 
 */

public class FeatureDigester {

    private Digester digester;

    public FeatureDigester() {
        digester = new Digester();
        // With validation off, the document is not checked against a DTD before the rules run, so
        // the element paths below are the only structure that matters.
        digester.setValidating( false);
    
        digester.addObjectCreate( "geology_feature", Vector.class );
        
        digester.addObjectCreate( "geology_feature/aquifer_feature", Aquifer.class );
        digester.addSetProperties( "geology_feature/aquifer_feature" );
        
        digester.addObjectCreate("geology_feature/aquifer_feature/shape", Vector.class);
        digester.addObjectCreate("geology_feature/aquifer_feature/shape/vertex", Point3d.class);
        digester.addSetProperties("geology_feature/aquifer_feature/shape/vertex");
        // Set-next rules fire when an element ends: each vertex is added to the shape Vector
        // beneath it on the stack, and the finished shape is then passed to addVertices on the
        // aquifer below that.
        digester.addSetNext("geology_feature/aquifer_feature/shape/vertex", "add");
        digester.addSetNext("geology_feature/aquifer_feature/shape", "addVertices");

        digester.addObjectCreate("geology_feature/aquifer_feature/velocity_content", VelocityContent.class );
        digester.addSetProperties( "geology_feature/aquifer_feature/velocity_content" );
        digester.addObjectCreate("geology_feature/aquifer_feature/velocity_content/shape", Vector.class);
        digester.addObjectCreate("geology_feature/aquifer_feature/velocity_content/shape/vertex", Point3d.class);
        digester.addSetProperties("geology_feature/aquifer_feature/velocity_content/shape/vertex");
        digester.addSetNext("geology_feature/aquifer_feature/velocity_content/shape/vertex", "add");
        // The velocity content repeats the shape pattern because it is itself a GeologyFeature
        // through GenericContent, so it takes addVertices; the whole content is then handed to the
        // aquifer with setVelocityContent.
        digester.addSetNext("geology_feature/aquifer_feature/velocity_content/shape", "addVertices");
        digester.addSetNext("geology_feature/aquifer_feature/velocity_content", "setVelocityContent" );
        
        digester.addSetNext( "geology_feature/aquifer_feature", "add" );
    }
    

    /**
     * Parse an XML Stream containing a "geology_feature" which is an aquifer, river, lake, wetland or other feature
     * 
     * @param input XML stream
     * @return the requested GeologyFeature
     * @throws IOException
     * @throws SAXException
     */
    public synchronized GeologyFeature parse(InputStream input) throws IOException,
            SAXException {
        // The root Vector holds one Aquifer per aquifer_feature element, in document order, and
        // only the first is returned; a document with none makes get(0) throw
        // ArrayIndexOutOfBoundsException. The method is synchronized because every call shares the
        // one Digester.
        Vector featureList = (Vector)digester.parse(input);
System.out.println(featureList);        
        return (GeologyFeature)featureList.get(0);
    }

}
