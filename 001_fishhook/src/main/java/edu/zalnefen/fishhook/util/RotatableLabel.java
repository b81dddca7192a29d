/*
 * Label that paints its icon rotated about the icon's centre and keeps a matching rotated outline
 * for collision checks. setBounds rebuilds the outline at the new location and turns it by the
 * full current rotation. setRotation turns the outline by the change in angle only. paintComponent
 * applies the same rotation when drawing.
 */
package edu.zalnefen.fishhook.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class RotatableLabel extends JLabel {
    private Dimension origin;
    private double rotation = 0;
    private Shape polygonRepresentation;
    public RotatableLabel(String str, ImageIcon icon, int horiz) {
        super(str, icon, horiz);
        // The icon must be non-null, since its size sets the preferred size and the pivot.
        int height = icon.getIconHeight();
        int width = icon.getIconWidth();
        setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        // polygon requires x points, y points and # of points
        origin = new Dimension(width/2, height/2);
        // The outline starts as an unrotated, icon-sized rectangle at the current location.
        polygonRepresentation = new Polygon(new int[] {getLocation().x, getLocation().x + width, getLocation().x + width, getLocation().x}, new int[] {getLocation().y, getLocation().y, getLocation().y + height, getLocation().y + height}, 4);
    }
    
    // used for the polygon representation rotation transform 
    //  (for collision detection)
    Dimension polyRotateTrans = null;
    
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // The pivot is the center at the new location, so the shape turns in place there.
        polygonRepresentation = new Polygon(new int[] {getLocation().x, getLocation().x + width, getLocation().x + width, getLocation().x}, new int[] {getLocation().y, getLocation().y, getLocation().y + height, getLocation().y + height}, 4);
        AffineTransform tx = new AffineTransform();
        // The pivot is in parent coordinates: location (10, 20) with a 32x16 icon gives (26, 28).
        polyRotateTrans = new Dimension(this.getLocation().x + this.getIcon().getIconWidth() / 2, this.getLocation().y + this.getIcon().getIconHeight() / 2);
        tx.translate(polyRotateTrans.getWidth(), polyRotateTrans.getHeight());
        tx.rotate(rotation);
        tx.translate(-polyRotateTrans.getWidth(), -polyRotateTrans.getHeight());
        polygonRepresentation = tx.createTransformedShape(polygonRepresentation);
    }
    
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // Clearing the clip lets corners that stick out once the icon is rotated still be drawn.
        g2d.setClip(null);
        
        // The origin is half the icon size in the label's own coordinates, so the icon turns about
        // its centre. Only the icon is painted, not the label text.
        g2d.translate(origin.getWidth(), origin.getHeight());
        g2d.rotate(rotation);
        g2d.translate(-origin.getWidth(), -origin.getHeight());
        
        getIcon().paintIcon(this, g2d, 0, 0);
    }

    public double getRotation() {
        return rotation;
    };
    
    /**
     * Angles are in radians, as AffineTransform.rotate expects. setBounds must run first, because
     * polyRotateTrans stays null until then.
     */
    public void setRotation(double rotation) {
        double old_rotation = this.rotation;
        this.rotation = rotation;
        
        AffineTransform tx = new AffineTransform();
        tx.translate(polyRotateTrans.getWidth(), polyRotateTrans.getHeight());
        // Rotates by the difference, e.g. by 0.3 when going from 0.5 to 0.8, since the outline
        // already carries the old angle.
        tx.rotate(this.rotation - old_rotation);
        tx.translate(-polyRotateTrans.getWidth(), -polyRotateTrans.getHeight());
        polygonRepresentation = tx.createTransformedShape(polygonRepresentation);
    };
    
    public Shape getRepresenation() {
        return polygonRepresentation;
    }

}
