/*
 * Draws the river cross-section. It observes MeasurementCache and, on each change, rebuilds a
 * scaled rectangle for every measured section plus a velocity marker at 60% of the section's
 * depth, all over a background image. Rectangles are painted red, the selected one blue, and the
 * markers green. The Calculate Discharge button is enabled once a refresh finds no section with
 * zero depth; pressing it brings the discharge frame to the front, restored from minimized.
 */
package edu.zalnefen.fishhook.gui.discharge;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.measurements.GenericWaterMeasurement;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CrossSectionPanel extends JPanel implements Observer
{
	Vector<JLabel> velocityPoints = new Vector<JLabel>();
	
	JButton calcDischargeButton = new JButton("Calculate Discharge");
	
	/**
	 * One-based section index held as a string; "-1" matches no rectangle, so none is painted
	 * blue.
	 */
	String selected = "-1";
	
	/**
	 * Indexed by measurement index minus one; slots not yet measured stay null and are skipped
	 * while painting.
	 */
	Rectangle[] rectangles = new Rectangle[MeasurementCache.RIVER_SECTIONS];
	
	public CrossSectionPanel()
	{
		setPreferredSize(new Dimension(300, 360));
		
		MeasurementCache.getInstance().addObserver(this);
			
		// Null layout, so the background, the button and the markers sit at absolute bounds.
		setLayout( null );
		
		JLabel background = new JLabel(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/discharge/csback.png")));
		background.setBounds(0, 0, 344, 320);
		add(background);
		
		calcDischargeButton.setEnabled(false);
		calcDischargeButton.setBounds(0, 321, 344, 30);
		add(calcDischargeButton);
		calcDischargeButton.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent ae)
                {
                	CalculateDischargeFrame dischargeFrame = GameState.getInstance().getDischargeFrame();
                        dischargeFrame.setVisible(true);
                        int state = dischargeFrame.getExtendedState();
                        // Clears only the iconified bit, so a minimized frame is restored while
                        // any maximized state is kept.
                        state &= ~JFrame.ICONIFIED;
                        dischargeFrame.setExtendedState(state);
                        dischargeFrame.toFront();
                }
        });
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint( Graphics g )
	{
		super.paint( g );
		// Painting after super.paint puts the section rectangles and the green marker squares on
		// top of the background and the child labels.
		g.setColor(Color.BLACK);
		
		for(int i = 0; i < rectangles.length; i ++)
		{
			if(i == Integer.parseInt(selected) - 1)
			{
				g.setColor(Color.BLUE);
			}
			else
			{
				g.setColor(Color.RED);
			}
			
			Rectangle nextRect = rectangles[i];
			if ( nextRect != null )
			{
				g.fillRect( nextRect.x, nextRect.y, nextRect.width, nextRect.height );
			}
		}
		
		Iterator<JLabel> velIter = velocityPoints.iterator();
		while ( velIter.hasNext() )
		{
			g.setColor(Color.GREEN);
			JLabel next = velIter.next();
			g.fillRect( next.getX(), next.getY(), next.getWidth(), next.getHeight() );
		}
	}
	
	public void redrawRects()
	{
		// Old markers are removed first so that repeated updates do not stack duplicate labels.
		clearVelocityPoints();
		
		Iterator<GenericWaterMeasurement> iter = MeasurementCache.getInstance().getRectanglesIterator();
		boolean ready = true;
		
		while ( iter.hasNext() )
		{
			GenericWaterMeasurement incomingRect = iter.next();
			
			if(incomingRect.getDepth() == 0)
			{
				ready = false;
			}
			
			Rectangle rectangleToDraw = new Rectangle();
						
			// Map stream coordinates onto the background image
			rectangleToDraw.x = (int)((incomingRect.getX() - 179.566F) * 17.4F);
			rectangleToDraw.y = (int)((incomingRect.getTopY() + 0.08F) * 35.0);
			rectangleToDraw.width = (int)(incomingRect.getWidth() * 17.4F) + 1;
			rectangleToDraw.height = (int)(incomingRect.getDepth() * 35.0);
			
			int index = incomingRect.getIndex();
			rectangles[index - 1] = rectangleToDraw;
			JLabel velocityPoint = new JLabel( new ImageIcon( ResourceManager.getResourceAsURL( "resources/images/icons/discharge/point_blue.png" ) ) );
			
			int topY = rectangleToDraw.y;
			int bottomY = topY + rectangleToDraw.height;
			int x = (int)((incomingRect.getMeasuredX() - 179.566F) * 17.4F);
			// The marker sits 60% of the way down the section; for example, top 10 and height 50
			// put it at y 40, centred by the offset of 2 within its 4x4 bounds.
			int velY = (int)((bottomY - topY) * 0.6) + topY;
			velocityPoint.setBounds(x - 2, velY - 2, 4, 4);
			
			DecimalFormat velocityFormat = new DecimalFormat("###0.00");
			velocityPoint.setToolTipText("Velocity == " + velocityFormat.format(incomingRect.getVelocity()) + " m/s");

			// Added at index 0 so each marker sits above the background label in z-order and
			// receives its tooltip.
			add(velocityPoint, 0);
			
			velocityPoints.add( velocityPoint );
		}

		// The button is only ever enabled here; this class never disables it again.
		if(ready)
		{
			calcDischargeButton.setEnabled(true);
		}
		
		repaint();
	}



	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update( Observable o, Object arg )
	{
		
		if ( o instanceof MeasurementCache )
		{
			// Observer callbacks may arrive off the event thread, so the rebuild is queued onto
			// it.
			SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							redrawRects();
						}
					}
			);
		}
	}
	
	private void clearVelocityPoints()
	{
		Iterator<JLabel> iter = velocityPoints.iterator();

		while ( iter.hasNext() )
		{
			JLabel velocityPoint = iter.next();
			remove(velocityPoint);
		}

		velocityPoints.clear();
	}

	/**
	 * @param name the name of the selected area
	 */
	public void setSelected( String name )
	{
		selected = name;
	}
}
