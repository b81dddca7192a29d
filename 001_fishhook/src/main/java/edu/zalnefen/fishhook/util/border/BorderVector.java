/*
 * Vector of border points carrying a stayInside flag, exposed as 0 or 1 for Digester and as a
 * boolean.
 */
package edu.zalnefen.fishhook.util.border;

import java.util.Vector;

public class BorderVector extends Vector {

    private boolean stayInside;

    public int getStayInside()
    {
        if (stayInside) return 1;
        return 0;
    }

    public void setStayInside( int stayInside )
    {
        // Any nonzero value means true.
        if (stayInside == 0)
            this.stayInside = false;
        else
            this.stayInside = true;
    }

    public boolean shouldStayInside()
    {
        return stayInside;
    }

}
