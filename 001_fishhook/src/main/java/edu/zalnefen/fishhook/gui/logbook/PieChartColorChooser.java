package edu.zalnefen.fishhook.gui.logbook;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Colour chooser panel offering five fixed crayon colours as toggle buttons; each button's action
 * command names its colour.
 */
class PieChartColorChooser extends AbstractColorChooserPanel implements ActionListener {
	JToggleButton redCrayon;
	  JToggleButton yellowCrayon;
	  JToggleButton greenCrayon;
	  JToggleButton blueCrayon;
	  JToggleButton pinkCrayon;
	  /**
	   * Model colours are matched with equals(), so a colour outside these five selects no button.
	   */
	  Color red = new Color(255,85,85);
	  Color yellow = new Color(255,255,85);
	  Color green = new Color(85,255,85);
	  Color blue = new Color(85,85,255);
	  Color pink = new Color(255,85,255);


	  /**
	   * Called when the model's colour changes; with no match, the earlier selection is left as it
	   * was.
	   */
	  public void updateChooser() {
	    Color color = getColorFromModel();  // Get the color that is currently selected.
	    if(red.equals(color)){
	    	redCrayon.setSelected(true);
	    }
	    else if(yellow.equals(color)){
		    yellowCrayon.setSelected(true);

	    }
	    else if(green.equals(color)){
		    greenCrayon.setSelected(true);

	    }
	    else if(blue.equals(color)){
		    blueCrayon.setSelected(true);

	    }
	    else if(pink.equals(color)){
		    pinkCrayon.setSelected(true);

	    }
	    
	    
	  }



	  /**
	   * Buttons are added left to right in this order; the group keeps at most one crayon
	   * selected.
	   */
	  protected void buildChooser() {
	    setLayout( new GridLayout(1, 0) );  // One row, one column per crayon.
	    ButtonGroup boxOfCrayons = new ButtonGroup();  // (for grouping the crayon buttons)

	    // Four-pixel empty margin on every side of each button.
	    Border border = BorderFactory.createEmptyBorder(4, 4, 4, 4);
	    redCrayon = createCrayon("red", border);
	    boxOfCrayons.add(redCrayon);  // Add the button to the button group.
	    add(redCrayon);  // Add the button to the GUI.
	    yellowCrayon = createCrayon("yellow", border);
	    boxOfCrayons.add(yellowCrayon);  // Add the button to the button group.
	    add(yellowCrayon);  // Add the button to the GUI.
	    greenCrayon = createCrayon("green", border);
	    boxOfCrayons.add(greenCrayon);  // Add the button to the button group.
	    add(greenCrayon);  // Add the button to the GUI.
	    blueCrayon = createCrayon("blue", border);
	    boxOfCrayons.add(blueCrayon);  // Add the button to the button group.
	    add(blueCrayon);  // Add the button to the GUI.
	    pinkCrayon = createCrayon("pink", border);
	    boxOfCrayons.add(pinkCrayon);  // Add the button to the button group.
	    add(pinkCrayon);  // Add the button to the GUI.
	    
	    
	    
	  }

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the five command strings map to a colour; any other command leaves newColor null.
		Color newColor = null;
		String command = ((JToggleButton) e.getSource()).getActionCommand();
		if ( "green".equals(command) )
			newColor = green;
		else if ( "red".equals(command) )
			newColor = red;
		else if ( "yellow".equals(command) )
			newColor = yellow;
		else if ( "blue".equals(command) )
			newColor = blue;
		else if ( "pink".equals(command) )
			newColor = pink;
		getColorSelectionModel().setSelectedColor(newColor);
	}

	  /* The following get methods simply return constants describing colors and appearance for this
	   * panel.  They satisfy various requirements of an abstract parent class.
	   */

	  public String getDisplayName() {
	    return "Colors";
	  }

	  public Icon getSmallDisplayIcon() {
	    return null;
	  }

	  public Icon getLargeDisplayIcon() {
	    return null;
	  }
	  
	  /**
	   * The name sets both the action command and the 20x20 swatch colour; any name that is not
	   * red, blue, green or yellow is painted pink.
	   */
	  protected JToggleButton createCrayon(String name, Border normalBorder) {
		    JToggleButton crayon = new JToggleButton();
		    crayon.setActionCommand(name);
		    crayon.addActionListener(this);
		    int width = 20;
		    int height = 20;
		    
		    // TYPE_INT_RGB has no alpha channel, so the swatch is opaque.
		    BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		    Graphics g = buffer.createGraphics();
		    if(name.equals("red"))
			    g.setColor(red);
		    else if(name.equals("blue"))
			    g.setColor(blue);
		    else if(name.equals("green"))
			    g.setColor(green);
		    else if(name.equals("yellow"))
			    g.setColor(yellow);
		    else
			    g.setColor(pink);
			    
		    g.fillRect(0, 0, width, height);

		    // Creates the ImageIcon
		    ImageIcon icon = new ImageIcon(buffer);

		    crayon.setIcon(icon);
		    crayon.setBorder(normalBorder);
		    return crayon;
		  }
}
