/*
 * Builds a BorderVector from border XML with Commons Digester rules. The border element's
 * attributes set the vector's properties, and each point and safe child becomes a BorderPoint or
 * SafePoint added to it in document order. parse then hands the safe point to the player and takes
 * it out of the vector, leaving only vertices.
 */
package edu.zalnefen.fishhook.util.border;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.SafePoint;
import edu.zalnefen.fishhook.util.object.ThisPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * This class is for parsing XML border files and setting the player's safe point
 *
 */
public class BorderDigester {

    private Digester digester = null;

    /**
     * Creates a new instance of BorderDigester
     */
    public BorderDigester()
    {
        digester = new Digester();
        digester.setValidating( false );

        digester.addObjectCreate("border", BorderVector.class );
        // Attributes map to setters by name, so stayInside="1" calls setStayInside(1).
        digester.addSetProperties("border");

        digester.addObjectCreate("border/point", BorderPoint.class );
        digester.addSetProperties("border/point");
        // Vector.add appends in document order, which becomes the polygon's vertex order.
        digester.addSetNext("border/point", "add" );


        digester.addObjectCreate("border/safe", SafePoint.class );
        digester.addSetProperties("border/safe");
        digester.addSetNext("border/safe", "add" );

    }


    /**
     * Parse a given input stream and return a BorderVector of border points.
     */
    public BorderVector parse ( InputStream input) throws IOException, SAXException
    {
        BorderVector retval = ( BorderVector ) digester.parse (input);

        Iterator i = retval.iterator();
        // With several safe elements, each is set on the player in turn and only the last is
        // removed.
        SafePoint objectToRemove = null;
        while (i.hasNext())
        {
            Object obj = i.next();
            if (obj instanceof SafePoint)
            {
                ThisPlayer me = GameState.getInstance().getPlayer();
                me.setSafePoint( (SafePoint) obj );
                objectToRemove = (SafePoint)obj;
            }
        }

        // Removal waits until the loop ends, because removing during iteration would make the
        // iterator throw ConcurrentModificationException.
        if (objectToRemove != null)
            retval.remove(objectToRemove);

        return retval;
    }


}
