/*
 * Shows a pie chart of each area's rock composition from the composition cache, one chart at a
 * time, with Previous and Next buttons that cycle through them. All charts are built once in init
 * as 280-by-280 images, so the panel keeps showing what the cache held at construction. Each rock
 * type's slice is a random value within one standard deviation of its stated amount, so the same
 * area can chart differently each time a panel is built.
 */
package edu.zalnefen.fishhook.gui.chart;

import edu.zalnefen.fishhook.util.compositions.Area;
import edu.zalnefen.fishhook.util.compositions.CompositionCache;
import edu.zalnefen.fishhook.util.compositions.RockType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class ChartLookupPanel extends JPanel implements ActionListener{

    private JButton back;
    private JButton forward;
    private Vector<BufferedImage> compositionImages;
    JLabel lblChart;
    /**
     * Index of the image on display; actionPerformed keeps it between 0 and size minus 1 by
     * wrapping.
     */
    int imageIndex;

    public ChartLookupPanel() {
	super();
	imageIndex = 0;
	lblChart = new JLabel();
	compositionImages = new Vector<BufferedImage>();
	back = new JButton("Previous");
	forward = new JButton("Next");
	init();
    }

    private void init() {
		this.setLayout(new BorderLayout());
		
		JPanel topPanel = new JPanel(new FlowLayout());
		back.addActionListener(this);
		topPanel.add(back);
		forward.addActionListener(this);
		topPanel.add(forward);
		this.add(topPanel, BorderLayout.NORTH);

		JPanel bottomPanel = new JPanel(new GridBagLayout());
		// Both buttons stay disabled unless at least one area yields a chart, so actionPerformed
		// is not reached through them while the image list is empty.
		back.setEnabled(false);
		forward.setEnabled(false);
		Iterator areas = CompositionCache.getInstance().getCompositionsIterator();

		while(areas.hasNext()){
		    //A piechart of the area will have to be created from its information and then converted to a buffered image.
		    DefaultPieDataset testDataset = new DefaultPieDataset();
		    Area thisArea = (Area)areas.next();
		    Iterator<RockType> rockTypeIterator = thisArea.getRockTypes().iterator();
		    double totalAmount = 0;
		    while(rockTypeIterator.hasNext()){
				RockType thisRockType = rockTypeIterator.next();
				String name = thisRockType.getName();
				double amount = thisRockType.getAmount();
				double standardDeviation = thisRockType.getStandardDeviation();
		
				double baseAmount = amount - standardDeviation;
		
				Random generator = new Random();
				double range = generator.nextDouble()*standardDeviation*2;
		
				// The slice is drawn uniformly from amount - sd up to amount + sd: with amount 40
				// and deviation 5 it falls between 35 and 45.
				double finalAmount = baseAmount + (float)range;
				totalAmount += finalAmount;
				testDataset.setValue(name, finalAmount);
			}
		
		    // Any shortfall below 100 is shown as an Unknown slice: a jittered total of 92 adds
		    // Unknown = 8, while totals of 100 or more are left as they are.
		    if(totalAmount < 100){
				testDataset.setValue("Unknown", 100-totalAmount);
			}

		    // The legend and tooltips are turned on and URLs are turned off.
		    JFreeChart chart = ChartFactory.createPieChart(thisArea.getName() + " Composition", testDataset, true, true, false);
    
		    // Rendered at the same 280-by-280 size as the label's preferred size set below.
		    BufferedImage image = chart.createBufferedImage(280, 280);
    
		    compositionImages.add(image);
		    
		    //enable the buttons
		    back.setEnabled(true);
		    forward.setEnabled(true);
		}
		

		//show the first image
		lblChart.setPreferredSize(new Dimension(280,280));
		if(!compositionImages.isEmpty()){
			lblChart.setIcon(new ImageIcon(compositionImages.get(0)));
		}
		bottomPanel.add(lblChart);
		this.add(bottomPanel, BorderLayout.CENTER);
    }

   public void actionPerformed(ActionEvent e)
   {
		if(e.getSource() == back)
		{
			// Stepping back from the first chart wraps to the last, and stepping forward from the
			// last wraps to the first; with three charts, Next on index 2 shows index 0.
			imageIndex--;
			if(imageIndex < 0)
				imageIndex = compositionImages.size() - 1;
		}
		else if(e.getSource() == forward)
		{
			imageIndex++;
			if(imageIndex >= compositionImages.size())
				imageIndex = 0;
		}
		lblChart.setIcon(new ImageIcon(compositionImages.get(imageIndex)));
   }
}
