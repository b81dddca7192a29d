package edu.zalnefen.fishhook.app.preferences;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.map.OverheadMap;
import edu.zalnefen.fishhook.gui.util.MooTextInternalFrame;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Singleton that holds the text colours and wizard flag, updated from a directive carrying the
 * colour list.
 */
public class PlayerSettings implements DirectiveProcessor {
	/*
	 * the client settings color defaults
	 * Every player has the settings, but the client component stores them
	 * they are exchanged as hex strings in the format "RRGGBB"
	 */
	// color for received radios
	private Color radioSpeak = Color.BLUE;
	// color for speaking
	private Color playerSpeak = Color.GREEN;
	// color for passively sent commands(object commands)
	private Color mooCommand = Color.BLACK;
	// color for bot sent directives
	private Color botSpeak = Color.DARK_GRAY;
	// for all other text we receive
	private Color other = Color.BLACK;
	//Default
	private boolean wizard = false;

	// color constants
	private static final int RADIO = 1;
	/**
	 * Keys passed to setColor; any other value changes no colour.
	 */
	private static final int PLAYER = 2;
	private static final int COMMAND = 3;
	private static final int BOT = 4;
	private static final int OTHER = 5;
	//data
	private OverheadMap overheadMap = null;
	//listener handling
	protected EventListenerList listenerList = new EventListenerList();
	//application singleton instance variable
	private static PlayerSettings instance;

	/**
	 * The Settings constructor is private so it cannot be called externally.
	 */
	private PlayerSettings() {
	}

	/**
	 * gets the settings singleton object. This insures only one copy of the
	 * settings ever exist at one time.
	 * 
	 * @return - Active settings object
	 */
	public static synchronized PlayerSettings getInstance() {
		// Lazily created; synchronized so every caller shares one instance.
		if (instance == null) {
			instance = new PlayerSettings();
		}
		return instance;
	}
	/**
	 * colorToHEX takes a Color object and returns the HEX code for it
	 * @param color A color object that is to be converted
	 * @return A String that contains the HEX code of the color
	 */
	private String colorToHEX(Color color){
		// Alpha is dropped. Each channel is padded to two lowercase hex digits: Color(10, 255, 0)
		// gives "a", "ff", "0", then "0aff00".
		/* Convert all the values to their hex representation */
		String r = Integer.toHexString(color.getRed());
		String g = Integer.toHexString(color.getGreen());
		String b = Integer.toHexString(color.getBlue());
		// Make sure they're properly padded and ordered then concat to string
		r = (r.length() < 2) ? "0" + r : r;
		g = (g.length() < 2) ? "0" + g : g;
		b = (b.length() < 2) ? "0" + b : b;
		return r + g + b;
	}
	
	/**
	 * hexToColor takes a string representation in the form of hex and converts it to
	 * a color object
	 * @param color A hex value in the form of a String. Format: "RRGGBB"
	 * @return A Color object representing that HEX value
	 */
	private Color hexToColor(String color) {
		String r, g, b;
		// Insert the hex operator to make it parsable by the Integer class 
		r = '#' + color.substring(0,2); 
		g = '#' + color.substring(2,4);
		b = '#' + color.substring(4);
		// Integer.decode reads the '#' prefixed values as hex
		int intr = Integer.decode(r);
		int intg = Integer.decode(g);
		int intb = Integer.decode(b);
		// Create a color object from the parsed values of the HEX string
		return new Color(intr, intg, intb);
	}
	
	/**
	 * setRadioSpeakColor takes a Color and sets the Color for radioSpeak
	 * @param input The color to be set as the radioSPeak color
	 */
	public void setRadioSpeakColor(Color input) {
		setColor(input, RADIO);
	}
	
	/**
	 * setPlayerSpeakColor takes a Color and sets the Color for playerSpeak
	 * @param input The color to be set as the playerSPeak color
	 */
	public void setPlayerSpeakColor(Color input) {
		setColor(input, PLAYER);
	}
	
	/**
	 * setMOOCommandColor takes a Color and sets the Color for mooCommand
	 * @param input The color to be set as the mooCommand color
	 */
	public void setMOOCommandColor(Color input) {
		setColor(input, COMMAND);
	}
	
	/**
	 * setBotSpeakColor takes a Color and sets the Color for botSpeak
	 * @param input The color to be set as the botSpeak color
	 */
	public void setBotSpeakColor(Color input) {
		setColor(input, BOT);
	}
	
	/**
	 * setOtherSpeakColor takes a Color and sets the Color for other
	 * @param input The color to be set as the other color
	 */
	public void setOtherSpeakColor(Color input) {
		setColor(input, OTHER);
	}
	/**
	 * The following methods, getRadioSpeakColor, getPlayerSpeakColor, getMOOCommandColor, getBotSpeakColor,
	 * and getOtherSpeakColor all return color objects based on the color type desired. 
	 * @return An instance of the appropriate color object
	 */
	public Color getRadioSpeakColor() {
		return radioSpeak;
	}
	
	public Color getPlayerSpeakColor() {
		return playerSpeak;
	}
	
	public Color getMOOCommandColor() {
		return mooCommand;
	}
	
	public Color getBotSpeakColor() {
		return botSpeak;
	}
	
	public Color getOtherSpeakColor() {
		return other;
	}
	/**
	 * The following methods, getRadioSpeakColorHEX, getPlayerSpeakColorHEX, getMOOCommandColorHEX, getBotSpeakColorHEX
	 * and getOtherSpeakColorHEX all return String objects that are the HEX representation of their respective Color object.
	 * colorToHEX is called to perform the conversion
	 * @return String - A String object which is the HEX representation of its respective color
	 */
	public String getRadioSpeakColorHEX() {
		return colorToHEX(radioSpeak);
	}
	
	public String getPlayerSpeakColorHEX() {
		return colorToHEX(playerSpeak);
	}
	
	public String getMOOCommandColorHEX() {
		return colorToHEX(mooCommand);
	}
	
	public String getBotSpeakColorHEX() {
		return colorToHEX(botSpeak);
	}
	
	public String getOtherSpeakColorHEX() {
		return colorToHEX(other);
	}
	
	/**
	 * setColor the actual code to toggle which color is set to what output
	 * 
	 * @param input
	 *            - color to set
	 * @param colorType
	 *            - color type to set
	 */
	private void setColor(Color input, int colorType) {
		// An unknown colorType falls through to default, and fireChange below still runs.
		switch (colorType) {
		case RADIO:
			radioSpeak = input;
			break;
		case PLAYER:
			playerSpeak = input;
			break;
		case COMMAND:
			mooCommand = input;
			break;
		case BOT:
			botSpeak = input;
			break;
		case OTHER:
			other = input;
			break;
		default:
			break;
		}
		
		// Called once per setter, so processDirective calls fireChange six times: five from the
		// setters and one at the end.
		fireChange(new ChangeEvent(this));
	}
	/**
	 * Add a ChangeListener to the change-listener list.
	 * 
	 * @param l the ChangeListener to add
	 */
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Remove a ChangeListener from the change-listener list.
	 * 
	 * @param l the ChangeListener to remove
	 */
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Notifies every registered ChangeListener of a change event.
	 * 
	 * @see javax.swing.event.EventListenerList
	 */
	void fireChange(ChangeEvent event) {
		// EventListenerList returns pairs, the listener class at even indices and the listener
		// after it, hence the step of 2.
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == ChangeListener.class) {
				((ChangeListener) listeners[i + 1]).stateChanged(event);
			}
		}
	}
	/**
	 * getSettings gets the current settings as a String in the following parsable format: 
	 * "{RADIO_HEX_STRING , PLAYER_HEX_STRING , MOO_COMMAND_HEX_STRING , BOT_HEX_STRING , OTHER_STRING}"
	 *  
	 * @return A String that is the parsable represntation of all the color objects stored in this class
	 */
	public String getSettings() {
		// Matches the quoted list form parseList reads. With the default colours the result is
		// {"0000ff" , "00ff00" , "000000" , "404040" , "000000" }.
		return "{\""+
			getRadioSpeakColorHEX() + "\" , \"" +
			getPlayerSpeakColorHEX() + "\" , \"" + 
			getMOOCommandColorHEX() + "\" , \"" + 
			getBotSpeakColorHEX() + "\" , \"" + 
			getOtherSpeakColorHEX() + "\" }";
	}
	
	/**
	 * processDirective takes a set of Color settings objects and sets them to the appropriate places
	 * @param directive The MOO based directive to be processed
	 * @param args The arguments for this directive to be processed
	 */
	public void processDirective(String directive, Object[] args) {
		/* args[1] holds the list of color settings */
		Object [] colorSettings = (Object[]) args[1];
		// args[1] must be an Object[] of at least five entries in getSettings order. Each one is
		// applied as it is read, so a bad entry leaves the earlier colours already changed.
		setRadioSpeakColor(hexToColor(colorSettings[0].toString()));
		setPlayerSpeakColor(hexToColor(colorSettings[1].toString()));
		setMOOCommandColor(hexToColor(colorSettings[2].toString()));
		setBotSpeakColor(hexToColor(colorSettings[3].toString()));
		setOtherSpeakColor(hexToColor(colorSettings[4].toString()));
		/* args[2], when present, is 1 for a wizard */
		if (args.length > 2 && (Integer)args[2] == 1) {
			// args[2] must be an Integer, or the cast throws. The flag is only ever set to true
			// here. A chat frame built later shows the toggle because it reads the flag.
			wizard = true;
			if (mooTextFrame != null) {
				mooTextFrame.enableCommandButton();
			}
		}
		fireChange(new ChangeEvent(this));
	}

	/**
	 * @return wizard
	 */
	public boolean isWizard() {
		return wizard;
	}
	/**
	 * @return the current overhead map component object
	 */
	public OverheadMap getOverheadMap() {
		return overheadMap;
	}
	/**
	 * setOverheadMap stores the overhead map so it can be reached through the player settings
	 * @param overheadMap
	 */
	public void setOverheadMap(OverheadMap overheadMap) {
		this.overheadMap = overheadMap;
	}
	
	/**
	 * Lets a later wizard flag show the command toggle in this chat frame.
	 */
	public void setMooTextFrame(MooTextInternalFrame mooTextFrame) {
		this.mooTextFrame = mooTextFrame;
	}

	MooTextInternalFrame mooTextFrame;
}
