package edu.zalnefen.fishhook.gui.pebble;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.util.compositions.Pebble;
import edu.zalnefen.fishhook.util.compositions.PebbleSample;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

/**
 * Window showing the gathered pebbles.
 */
public class PebbleViewer extends JFrame  {


	/* Constants. */

	public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";

	/* Components */

	/** Reset button */
	JButton B_Reset = null;
	// Help button
	JButton B_Help = null;

	Style def = StyleContext.getDefaultStyleContext().getStyle( StyleContext.DEFAULT_STYLE );

	JLayeredPane pebble_pane = new JLayeredPane();

	// Mapping for order of answer displays and actual pebble
	String[] m_event_text = { 
			"Gneiss",
			"Gneiss",
			"Gneiss",
			"Gneiss",
			"Gneiss",
	} ;
	// Actual pebbles
	String[] m_icon_names = { 
			"gneiss.gif",
			"gneiss.gif",
			"gneiss.gif",
			"gneiss.gif",
			"gneiss.gif",
	} ;

	/** Temporary string to hold the response after a check. */
	String m_score_string = null;

	/** Text that is being translated in the sound control affected object. */
	String m_trans_text = null;

	Vector m_ans_vec = new Vector(5);

	/** Answer-validating string. */
	String m_answer_string = "a d :e :b :h :k :c g :j i :f :";

	/** Whether or not the user has put any pebbles in the bag. */
	boolean virgin_panel = true;

	/** Bag icon label. */
	JLabel bagIcon = null;
	/** Are we in tutoring mode. */
	private boolean tutoring = false;

	/* Constructors. */

	/**
	 * Constructor.
	 */
	public PebbleViewer() {

		setLocation(100,100);

		try {

			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Generate GUI
	 */
	private void jbInit() throws Exception {

		// Set the layout
		this.getContentPane().setLayout( new BorderLayout() );

		// Handle the pebble labels
		pebble_pane.setSize(640,480);
		// Labels are placed absolutely in this pane, so its size bounds where pebbles may sit.
		pebble_pane.setPreferredSize( new Dimension(640,480) );

		//create image labels and add them	to the layered pane
		createPebbleLabels(m_event_text);

		this.add( pebble_pane );
		this.pack();
		// Overrides the packed size; the extra 100 pixels of height go beyond the pane's 480.
		this.setSize(640,580);
		this.setTitle("View Gathered Pebbles");


	}

	/* Getters */

	/**
	 * @return Returns the tutoring.
	 */
	public boolean isTutoring() {
		return tutoring;
	}



	/** Reset button pressed. */
	public void resetBoard(){

	}

	Random generator=new Random();
	/**
	 * Create a label for each gathered pebble at a random location.
	 * 
	 * @param events Names of the events (unused)
	 */
	private void createPebbleLabels( String[] events )    {


		// One label per pebble in the shared sample, in the sample's iteration order.
		Iterator<Pebble> pebbles = PebbleSample.getInstance().iterator();

		int pebble_index = 0;
		int x_location=0;
		int y_location=0;
		while(pebbles.hasNext()) {
			Pebble nextPebble = pebbles.next();

			// nextInt(515) and nextInt(434) give 0..514 and 0..433, inside the bounds PebbleLabel
			// clamps drops to.
			x_location = generator.nextInt(515);
			y_location = generator.nextInt(434);

			System.out.println(nextPebble.getName());
			PebbleLabel label = new PebbleLabel
			( 
					this, pebble_index, x_location, y_location,
					new ImageIcon( ResourceManager.class.getResource( "resources/images/icons/pebbles/"+nextPebble.getIconName()) ),
					nextPebble.getName(), nextPebble.getName() 
			);
			pebble_pane.add( label ); 

			// Each label's index is its position in the sample's iteration order.
			pebble_index++;     

		}



	}  

	/* Event handling */

	public void dispose() {
		super.dispose();
	}

	public void bringToFront(PebbleLabel label) {
		// Removing and re-adding at index 0 puts the label at the front of its layer in the
		// JLayeredPane, so it paints over the other pebbles.
		pebble_pane.remove(label);
		pebble_pane.add(label,0);
	}
}
