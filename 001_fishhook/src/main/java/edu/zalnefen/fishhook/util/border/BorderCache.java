/*
 * Holds the player on one side of a polygon read from an XML resource. The constructor parses the
 * file with BorderDigester, which also sets the player's safe point, scales each vertex by 100
 * into an integer Polygon and registers for player position events. On each event locationChanged
 * tests the x and z position against the polygon: on the allowed side it records the position as
 * the last good location, and on the other side it moves the player back to that location through
 * BrowserPanel. clear unregisters the listener.
 */
package edu.zalnefen.fishhook.util.border;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.util.PositionEvent;
import edu.zalnefen.fishhook.gui.util.PositionListener;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.SafePoint;

import java.awt.Polygon;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import org.xml.sax.SAXException;

public class BorderCache implements PositionListener
{
    private Polygon border;
    /**
     * True keeps the player inside the polygon; false keeps the player outside it.
     */
    private boolean stayInside = false;
    /**
     * Last position seen on the allowed side; null until the first event.
     */
    private SafePoint old_location = null;

    public BorderCache(String xmlFile)
    {
        BorderDigester digester = new BorderDigester();
        try
        {
            URL xmlURL = ResourceManager.getResourceAsURL(xmlFile);
            // If the resource is missing, border stays null and no listener is registered.
            if (xmlURL != null)
            {
                BorderVector borderPoints = digester.parse(xmlURL.openStream());
                border = new Polygon();

                stayInside = borderPoints.shouldStayInside();
                GameState.getInstance().getPlayer().addPositionListener(this);

                Iterator pointIterator = borderPoints.iterator();
                while (pointIterator.hasNext())
                {
                    BorderPoint pt = (BorderPoint)pointIterator.next();
                    // Polygon holds ints, so coordinates keep two decimals, truncated toward zero:
                    // 1.234 becomes 123 and -0.567 becomes -56.
                    border.addPoint( (int)(pt.getX() * 100), (int)(pt.getY() * 100));
                }

            }
        }
        catch (IOException e)
        {
            // On a read or parse error the stack trace is printed and no listener is registered.
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }

    }

    public void clear()
    {
        // Only the listener is removed; the polygon is kept.
        GameState.getInstance().getPlayer().removePositionListener(this);
    }

    public void locationChanged(PositionEvent evt)
    {
        float overheadX = evt.getX();
        // The ground plane is x and z, so height (y) plays no part in the test.
        float overheadY = evt.getZ();

        if (old_location == null)
        {
            // On the first event the fallback is seeded from the player's safe point, so a player
            // who starts on the forbidden side is sent there.
            SafePoint safePoint = GameState.getInstance().getPlayer().getSafePoint();
            old_location = new SafePoint(safePoint.getX(), safePoint.getY(), safePoint.getZ());
        }

        if (border.contains( (int) (overheadX * 100), (int)(overheadY * 100) ) )
        {
            if (stayInside)
            {
                old_location = new SafePoint (evt.getX(), evt.getY(), evt.getZ());
            }
            else
            {
                // The move is issued only when the player's coordinates differ from the stored
                // location, so a player already standing there is not moved again.
                if ((GameState.getInstance().getPlayer().getX() != old_location.getX())
                        || (GameState.getInstance().getPlayer().getY() != old_location.getY())
                        || (GameState.getInstance().getPlayer().getZ() != old_location.getZ()))
                {
                    BrowserPanel.getInstance().setPlayerLocation(old_location.getX(),
                                                                 old_location.getY(),
                                                                 old_location.getZ(),
                                                                 (float) GameState.getInstance().getPlayer().getW()[1]);
                }
            }
        }
        else
        {
            //The player not in the polygon
            if (stayInside)
            {
                System.out.println("Outside of polygon! " + old_location.getX() + "," +
                                   old_location.getY() + "," + old_location.getZ());
                if ((GameState.getInstance().getPlayer().getX() != old_location.getX())
                        || (GameState.getInstance().getPlayer().getY() != old_location.getY())
                        || (GameState.getInstance().getPlayer().getZ() != old_location.getZ()))
                {
                    BrowserPanel.getInstance().setPlayerLocation(old_location.getX(),
                                                                 old_location.getY(),
                                                                 old_location.getZ(),
                                                                 (float) GameState.getInstance().getPlayer().getW()[1]);
                }

            }
            else // this border is the the player can go outside of
            {
                old_location = new SafePoint (evt.getX(), evt.getY(), evt.getZ());
            }
        }
    }

}
