package edu.zalnefen.fishhook.gui.discharge;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.gui.definition.DefinitionDialogHyperlinkListener;
import edu.zalnefen.fishhook.gui.definition.DefinitionEditorPane;
import edu.zalnefen.fishhook.gui.util.MessageDialog;
import edu.zalnefen.fishhook.util.measurements.GenericWaterMeasurement;
import edu.zalnefen.fishhook.util.measurements.MeasurementCache;
import edu.zalnefen.fishhook.util.printing.DischargePDFPrinter;
import edu.zalnefen.wwwic.calculator.CalculatorPanel;
import edu.zalnefen.wwwic.gui.minigame.grid.GridBoard;
import edu.zalnefen.wwwic.gui.minigame.grid.GridHUDPanel;
import edu.zalnefen.wwwic.media.MP3Player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This is the container frame for the discharge calculations.
 */
public class CalculateDischargeFrame extends JFrame {

	PasteableJTextField areaTextField = new PasteableJTextField();

	private boolean initialized = false;
	DecimalFormat velocityFormat = new DecimalFormat("####.00");
	PasteableJTextField velocityTextField = new PasteableJTextField(5);
	PasteableJTextField dischargeTextField = new PasteableJTextField(5);
	JButton printToPDFButton = new JButton("Print to PDF");
	CrossSectionPanel csPanel;
	CalculatorPanel calcPanel;
	ImageIcon tutorIcon = new ImageIcon(ResourceManager
			.getResourceAsURL("resources/images/icons/red_question_mark.png"));
	private String storedWorksheetData = "";
	
	Vector<AreaJPanel> areasVector = new Vector<AreaJPanel>();

	JLabel sumTotalLabel = new JLabel("(a): 0 of 0 complete");
	JLabel copySumTotalLabel = new JLabel("0 of 0 complete");
	JLabel velocityTotalLabel = new JLabel("0.0 m/s");
	final JLabel copyVelocityTotalLabel = new JLabel("Not Right");

	private JButton dischargeCorrectButton;
	private JButton velocityCorrectButton;

	// Discharge calculation variables
	private String sMeanVelocity; // velocity to calculate the discharge
	private String sDischarge; // correct discharge calculation

	// Correct levels for cumulative checks
	private static final int CORRECT = 0;
	private static final int DISCHARGE_INCORRECT = 1;
	private static final int VELOCITY_INCORRECT = 2;
	private static final int AREA_INCORRECT = 3;

	/**
	 * Initializes the container frame and sets up a center location for the
	 * frame
	 */
	public CalculateDischargeFrame() {
		super("Calculate Discharge");

		this.setPreferredSize(new Dimension(843, 663));
		addWindowListener(new WindowAdapter() {

			public void windowOpened(WindowEvent event) {

				// windowOpened fires on the first show, and the flag keeps the frame from being
				// built twice. The build is deferred with invokeLater, so csPanel, calcPanel and
				// the answer fields' checks exist only after the window has opened once.
				if (initialized == false) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								jbInit();
								// pack sizes the frame from the preferred size set in the
								// constructor. Centring must follow it so the final size is used.
								pack();
								setLocationRelativeTo(null);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}
		});

	}

	/**
	 * Initializes the actual window elements, placing the panels in the correct
	 * locations.
	 */
	private void jbInit() throws Exception {
		initialized = true;

		setResizable(false);

		csPanel = new CrossSectionPanel();
		calcPanel = new CalculatorPanel();

		JPanel westPanel = createAreasJPanel();
		westPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 3,
				Color.black));

		this.setLayout(new GridBagLayout());

		// Add the Areas panel to the frame...
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 2;

		this.add(westPanel, gbc);

		// Add the cross section panel to the frame...
		JPanel northeastPanel = new JPanel(new GridBagLayout());
		csPanel.setPreferredSize(new Dimension(344, 320));
		csPanel.redrawRects();

		GridBagConstraints negbc = new GridBagConstraints();
		negbc.insets = new Insets(0, 0, 75, 0);

		northeastPanel.add(csPanel, negbc);

		northeastPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 3, 0,
				Color.black));
		gbc.gridx++;
		gbc.gridheight = 1;
		this.add(northeastPanel, gbc);

		// Add the calculator panel to the frame...
		JPanel southeastPanel = new JPanel(new BorderLayout());
		JButton copyButton = new JButton("Copy Result");
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyMenuItem_actionPerformed();
			}
		});
		southeastPanel.add(copyButton, BorderLayout.NORTH);
		calcPanel.setSize(new Dimension(240, 240));
		southeastPanel.add(calcPanel, BorderLayout.SOUTH);
		gbc.gridy++;
		this.add(southeastPanel, gbc);

	}

	/**
	 * Copies the data in the text fields to the system clip board
	 */
	protected void copyMenuItem_actionPerformed() {

		String currentValue = "";
		// Get all the panels in the Calculator Panel...
		for (int i = 0; i < calcPanel.getComponentCount(); i++) {

			// Is the component a text field?
			if (calcPanel.getComponent(i) instanceof JTextField) {

				Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

				currentValue = ((JTextField) calcPanel.getComponent(i))
						.getText();
				StringSelection value = new StringSelection(currentValue);

				cb.setContents(value, value);
			}
		}
	}

	/**
	 * Creates the panel that contains instructions, the areas panel, the
	 * velocity text field, and the discharge text field, all of the panels used
	 * for as part of the discharge calculation.
	 * 
	 * @return The newly created panel.
	 */
	public JPanel createAreasJPanel() {
		JPanel retval = new JPanel();

		retval.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.NORTH;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 20, 15, 0);
		gbc.gridwidth = 7;

		DefinitionEditorPane helpPanel = new DefinitionEditorPane(
				new DefinitionDialogHyperlinkListener());
		helpPanel
				.setText("<p><u><b>Instructions</b></u><br>In order to calculate the <a href=\"17\">discharge</a> of the river, you need to determine<br>the <a href=\"74\">cross sectional area</a> (a) and <a href=\"13\">mean</a> velocity (v) of the river.<br>The discharge formula is Q = v x a (labeled below)<br>The sum of the areas and velocities are given for you.<br>See your goal text for more information about river discharge.<br>Click on the red ? buttons for hints.</p>");
		helpPanel.setBackground(getBackground());
		retval.add(helpPanel, gbc);

		gbc.insets = new Insets(0, 15, 5, 10);
		Iterator<GenericWaterMeasurement> i = MeasurementCache.getInstance()
				.getRectanglesIterator();
		JPanel allAreas = new JPanel();

		GridLayout myGridLayout = new GridLayout(1, 1);
		myGridLayout.setVgap(8);
		allAreas.setLayout(myGridLayout);

		// Main Header for Areas panel.
		JPanel headerPanel = new JPanel();
		GridLayout headerLayout = new GridLayout(1, 6);
		headerPanel.setLayout(headerLayout);

		headerPanel.add(new JLabel("Velocity"));
		headerPanel.add(new JLabel("Width"));
		headerPanel.add(new JLabel("Depth"));
		headerPanel.add(new JLabel("        Area"));
		headerPanel.add(new JLabel(""));
		headerPanel.add(new JLabel("Correct?"));

		allAreas.add(headerPanel);

		while (i.hasNext()) {
			// The layout starts with one row for the header and gains one per measurement, so
			// eight measurements give nine rows.
			myGridLayout.setRows(myGridLayout.getRows() + 1);

			GenericWaterMeasurement rect = i.next();

			AreaJPanel listValue = new AreaJPanel(rect, this);
			areasVector.add(listValue);

			allAreas.add(listValue);
		}
		// The row count is known only after the loop, so the initial "0 of 0" labels are replaced
		// here.
		sumTotalLabel.setText("(a): 0 of " + areasVector.size() + " complete");
		copySumTotalLabel.setText("0 of " + areasVector.size() + " complete");
		gbc.gridx = 1;
		gbc.gridy++;
		allAreas.setPreferredSize(new Dimension(400, 295));
		retval.add(allAreas, gbc);

		JPanel sumPanel = new JPanel();
		sumPanel.setLayout(new FlowLayout());

		sumPanel.add(new JLabel("Sum:"));
		sumPanel.add(velocityTotalLabel);
		sumPanel.add(new JLabel("(n = " + areasVector.size()
				+ ")                              "));
		sumPanel.add(sumTotalLabel);

		gbc.gridwidth = 7;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
		retval.add(sumPanel, gbc);

		JPanel velocityPanel = new JPanel();

		velocityPanel.setLayout(new FlowLayout());

		velocityPanel.add(new JLabel("Mean (v):"), gbc);
		velocityTextField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				velocityTextField_actionPerformed();
			}
		});
		// Runs the same check as keyReleased when the field's popup is activated.
		velocityTextField.addPopupListener(new PopupListener() {

			@Override
			public void popupActivated() {
				velocityTextField_actionPerformed();
			}
		});
		
		// Leaving either answer field saves the whole worksheet, so the server copy is refreshed
		// each time focus leaves it.
		velocityTextField.addFocusListener(new FocusAdapter(){
			
			public void focusLost(FocusEvent event){
				saveWorksheetToServer();
			}
		});

		velocityPanel.add(velocityTextField);

		velocityPanel.add(new JLabel(" m/s    "));
		velocityCorrectButton = new JButton(tutorIcon);
		velocityCorrectButton.setPreferredSize(new Dimension(49, 25));
		velocityCorrectButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				sendVelocityTutorMessage();
			}

		});
		velocityPanel.add(velocityCorrectButton, gbc);

		gbc.gridwidth = 7;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
		retval.add(velocityPanel, gbc);

		JPanel dischargePanel = new JPanel();

		dischargePanel.setLayout(new FlowLayout());

		dischargePanel.add(new JLabel("Discharge (Q): "));
		dischargeTextField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				dischargeTextField_actionPerformed();
			}
		});
		dischargeTextField.addPopupListener(new PopupListener() {

			@Override
			public void popupActivated() {
				dischargeTextField_actionPerformed();
			}
		});
		
		dischargeTextField.addFocusListener(new FocusAdapter(){
			
			public void focusLost(FocusEvent event){
				saveWorksheetToServer();
			}
		});

		dischargePanel.add(dischargeTextField);
		dischargePanel.add(new JLabel("m\u00B3/s   "));
		dischargeCorrectButton = new JButton(tutorIcon);
		dischargeCorrectButton.setPreferredSize(new Dimension(49, 25));
		dischargeCorrectButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				sendDischargeTutorMessage();
			}

		});
		dischargePanel.add(dischargeCorrectButton);
		gbc.gridwidth = 7;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
		retval.add(dischargePanel, gbc);

		JPanel dischargeFormulaPanel = new JPanel();
		dischargeFormulaPanel.setLayout(new FlowLayout());
		dischargeFormulaPanel.add(new JLabel("where Q = v ("));
		dischargeFormulaPanel.add(copyVelocityTotalLabel);
		dischargeFormulaPanel.add(new JLabel(") x a ("));
		dischargeFormulaPanel.add(copySumTotalLabel);
		dischargeFormulaPanel.add(new JLabel(")"));
		dischargeFormulaPanel.add(new JLabel(""));

		JButton submitButton = new JButton("Submit");
		submitButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				submitButton_actionPerformed();

			}

		});
		dischargeFormulaPanel.add(submitButton);

		// Button for the significant digits game
		JButton playGameButton = new JButton("Play Game");
		dischargeFormulaPanel.add(playGameButton);
		printToPDFButton.setEnabled(false);
		dischargeFormulaPanel.add(printToPDFButton);
		gbc.gridy++;
		retval.add(dischargeFormulaPanel, gbc);

		printToPDFButton.addActionListener(new DischargePDFPrinter(allAreas,
				velocityPanel, dischargePanel, csPanel));

		// Opens the significant digits game in its own frame
		playGameButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				JFrame frame = new JFrame();
				frame.setTitle("Learning Significant Digits");

				frame.setLayout(new BorderLayout());

				// Create a new GridBoard
				GridBoard board = new GridBoard();
				MP3Player musicPlayer = new MP3Player();
				GridHUDPanel hudPanel = new GridHUDPanel(board, musicPlayer);
				board.setHUDPanel(hudPanel);

				board.setLevel(1);

				frame.add(board, BorderLayout.CENTER);
				frame.add(hudPanel, BorderLayout.EAST);

				frame.setPreferredSize(new Dimension(568
						+ hudPanel.getPreferredSize().width, 600));
				frame.pack();

				frame.setVisible(true);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						musicPlayer.stopLoop("SigFigTheme.mp3");
					}
				});
				board.startGame();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}

		});

		// Get the correct answer for the velocity text field
		BigDecimal velocitySum = sumVelocities();
		// The correct mean velocity is the summed velocities divided by RIVER_SECTIONS (8). It keeps as
		// many significant digits as the sum's BigDecimal precision: a sum of 3.21 has precision
		// 3, so the answer carries 3 significant digits. sumVelocities also refreshes the velocity
		// total label here.
		sMeanVelocity = SignificantDigitUtils.divide(velocitySum.toPlainString(), String.valueOf(MeasurementCache.RIVER_SECTIONS), velocitySum.precision());
		
		// Get the correct answer for the discharge
		sDischarge = calculateCorrectDischarge();

		// If there was a previously saved file, reload all the data that was
		// there.
		if (storedWorksheetData.equals("") == false) {
			// Runs last so that the listeners, sMeanVelocity and sDischarge already exist, since
			// the reload calls the velocity and discharge checks that compare against those
			// strings. Saved data shows only if loadWorksheetFromServer was called before this
			// panel was built.
			loadWorksheetData();
		}

		return retval;
	}
	
	/**
	 * Checks to see if the worksheet is completed when the user presses the
	 * submit button.
	 */
	protected void submitButton_actionPerformed() {
		
		// For readability, we store the integer value and decipher it below
		int isCompleted = isCompleted();
		switch (isCompleted) {

		case CORRECT:
			JOptionPane.showMessageDialog(null, "Congratulations! You're right! Now open your Task tab and click on the My Findings button to answer some questions for us.", "Correct!", JOptionPane.INFORMATION_MESSAGE);
			this.setVisible(false);
			this.dispose();
			break;
		case DISCHARGE_INCORRECT:
			JOptionPane.showMessageDialog(null, "You still need to finish the discharge calculation.", "Not Done", JOptionPane.ERROR_MESSAGE);
			break;
		case VELOCITY_INCORRECT:
			JOptionPane.showMessageDialog(null, "You still need to finish the mean velocity calculation.", "Not Done", JOptionPane.ERROR_MESSAGE);
			break;
		case AREA_INCORRECT:
			JOptionPane.showMessageDialog(null, "You still need to finish the area calculations.", "Not Done", JOptionPane.ERROR_MESSAGE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Determines the completion state of the worksheet, checking the
	 * discharge, then the mean velocity, then the areas.
	 * 
	 * @return CORRECT or the level of the first incorrect part
	 */
	private int isCompleted() {

		// Checks go discharge, then velocity, then areas, so Submit names the first of those that
		// is wrong. Matches are exact string comparisons: "0.470" does not equal "0.47".
		int areasDone = countAreasComplete();
		if (!dischargeTextField.getText().equals(sDischarge)) {
			return DISCHARGE_INCORRECT;
		}
		if (!velocityTextField.getText().equals(sMeanVelocity)) {
			return VELOCITY_INCORRECT;
		}
		if (areasDone < areasVector.size()) {
			return AREA_INCORRECT;
		}
		return CORRECT;
	}

	/**
	 * Checks to see if the correct value for discharge has been calculated for
	 * printing to PDF/sending to server. If the value is correct the icon
	 * beside the discharge text field changes to a green checkmark, otherwise
	 * it gets changed to a red question mark.
	 */
	protected void dischargeTextField_actionPerformed() {

		// If the calculated value is correct activate the green check mark
		if (dischargeTextField.getText().equals(sDischarge)) {

			dischargeCorrectButton.setIcon(new ImageIcon(ResourceManager
					.getResourceAsURL("resources/images/icons/ok.gif")));
			// The PDF button is enabled only while the discharge text exactly matches sDischarge.
			// Any later edit that breaks the match disables it again.
			printToPDFButton.setEnabled(true);
		} else // The calculated value is incorrect
		{
			// Show the red question mark
			dischargeCorrectButton.setIcon(tutorIcon);
			printToPDFButton.setEnabled(false);
		}
	}

	/**
	 * Checks to see if the correct value for the velocity has been calculated.
	 * If the value is correct the icon beside the velocity text field changes
	 * to a green checkmark, otherwise it gets changed to a red question mark.
	 */
	protected void velocityTextField_actionPerformed() {
		
		String text = velocityTextField.getText();

		if (!sMeanVelocity.equals(text)) {
			copyVelocityTotalLabel.setText("Not Right");
			velocityCorrectButton.setIcon(tutorIcon);
		} else {
			// The formula line shows the typed velocity only when it matches exactly. Otherwise it
			// reads "Not Right", the same as its initial text.
			copyVelocityTotalLabel.setText(text + " m/s");
			velocityCorrectButton.setIcon(new ImageIcon(ResourceManager
					.getResourceAsURL("resources/images/icons/ok.gif")));
		}
	}
	
	/**
	 * Gets the correct values of the summed velocities.
	 * 
	 * @return BigDecimal calculation of the correct velocity
	 */
	protected BigDecimal sumVelocities() {

		Iterator<AreaJPanel> sumIter = areasVector.iterator();
		BigDecimal total = BigDecimal.ZERO;
		while (sumIter.hasNext()) {
			AreaJPanel field = sumIter.next();
			total = total.add(field.getVelocity());
		}
		
		// "####.00" always prints two decimals and drops a leading zero: a total of 3.2 shows as
		// "3.20" and 0.5 as ".50".
		this.velocityTotalLabel.setText(velocityFormat.format(total) + " m/s");
		
		return total;
	}
	
	/**
	 * Calculates the correct value of the discharge.
	 * Q = mean velocity * summed areas
	 * 
	 * @return String representing the correct value of the discharge
	 */
	protected String calculateCorrectDischarge() {

		Vector<String> values = new Vector<String>();
		Iterator<AreaJPanel> sumIter = areasVector.iterator();
		while (sumIter.hasNext()) {
			AreaJPanel field = sumIter.next();
			// Uses each row's correct area, not the typed one, so the expected discharge does not
			// change as the user edits areas.
			values.add(field.getCorrectArea());
		}
					
		// Calculate the cumulative area of the frame and multiply it to the mean velocity
		String areasTotal = SignificantDigitUtils.add(values);
		return SignificantDigitUtils.multiply(areasTotal, sMeanVelocity);
	}

	/**
	 * Get the values in the area panels so long as they're made up of valid
	 * numbers.
	 * */
	protected void sumAreas() {

		int areasDone = countAreasComplete();
		
		// The total is shown only once every row is correct; until then both labels show a count.
		// With no rows, 0 >= 0, so this branch runs on an empty list.
		if (areasDone >= areasVector.size()) {

			Vector<String> values = new Vector<String>();
			Iterator<AreaJPanel> sumIter = areasVector.iterator();
			while (sumIter.hasNext()) {
				AreaJPanel field = sumIter.next();
				try {
					// Any row whose text does not parse as a float sets both labels to NaN and
					// stops without a total.
					Float.parseFloat(field.getAreaTextFieldValue());
					values.add(field.getAreaTextFieldValue());
				} catch (Exception e) {
					sumTotalLabel.setText("(a): NaN");
					copySumTotalLabel.setText("NaN");
					return;
				}
			}

			String total = SignificantDigitUtils.add(values);
			sumTotalLabel.setText("(a): " + total + " m\u00B2");
			copySumTotalLabel.setText(total + " m\u00B2");
		} else {
			sumTotalLabel.setText("(a): " + areasDone + " of "
					+ areasVector.size() + " complete");
			copySumTotalLabel.setText(areasDone + " of " + areasVector.size()
					+ " complete");
		}
	}

	/**
	 * Set which panel is active.
	 * 
	 * @param name
	 *            - Name of the area displayed.
	 */
	public void setActiveAreaBar(String name) {
		// csPanel is null until the frame has opened and jbInit has run.
		csPanel.setSelected(name);
		csPanel.repaint();
	}

	/**
	 * Calculates the steps to determine what the correct velocity is and if
	 * the user is able to meet the criteria.
	 */
	protected void sendVelocityTutorMessage() {
		String message = "No, that is not right. Try again. "
				+ "Just divide the total velocity by the "
				+ "number of measurements.";		

		// Get the velocity in the velocity field
		String guess = velocityTextField.getText();

		// If it is blank, send an error message
		if (guess.equals("")) {
			message = "Enter a value for the mean velocity. Remember, "
					+ "just divide the total velocity by the number "
					+ "of measurements.";
		} else {
			
			// A guess ending in a non-digit has no last digit (-1) and gets no rounding hint.
			int guessLastDigit = Character.digit(guess.charAt(guess.length() - 1), 10);
			int answerLastDigit = Integer.valueOf(sMeanVelocity.substring(
					sMeanVelocity.length() - 1, sMeanVelocity.length()));

			// They tried to add too many significant digits
			if (SignificantDigitUtils.getSignificantDigits(sMeanVelocity) < SignificantDigitUtils
					.getSignificantDigits(guess)) {
				message = "You have too many significant digits. "
						+ "Try again.";
			} else // They didn't add enough significant digits
			if (SignificantDigitUtils.getSignificantDigits(sMeanVelocity) > SignificantDigitUtils
					.getSignificantDigits(guess)) {
				message = "You don't have enough significant digits. "
						+ "Try again.";
			}

			// Check if they started with a 0 or if they forgot to
			else if (guess.charAt(0) == '.' && sMeanVelocity.charAt(0) == '0') {
				message = "You need to start the measurement with a 0.";
			}

			// Check if they mistakenly rounded up
			else if (guessLastDigit >= 0 && guessLastDigit == answerLastDigit - 1) {
				message = "Make sure you are rounding correctly. "
						+ "Round up if the second to last digit is 5-9.";
			}

			// Check if they mistakenly rounded down
			else if ((guessLastDigit == answerLastDigit + 1)) {
				message = "Make sure you are rounding correctly. "
						+ "Round down if the second to last digit is 0-4.";
			}

			// If they have the correct value...
			else if (guess.equals(sMeanVelocity)) {
				message = "You're right! Congratulations!";
			}
		}
		MessageDialog dialog = new MessageDialog("Tutor", message);
		dialog.showDialog();
	}

	/**
	 * Calculates the steps to determine what the correct discharge is and if
	 * the user is able to meet the criteria.
	 */
	protected void sendDischargeTutorMessage() {
		String message = "No, that is not right. Try again. "
				+ "See the forumla filled out for you at the bottom of the page.";

		// Check the answer in the discharge text field box
		String guess = dischargeTextField.getText();

		// If they didn't enter in a value...
		if (guess.equals("")) {
			message = "Enter a value for the discharge. "
					+ "See the forumla filled out for you at the bottom of the page.";
		} else {

			// A guess ending in a non-digit has no last digit (-1) and gets no rounding hint.
			int guessLastDigit = Character.digit(guess.charAt(guess.length() - 1), 10);
			int answerLastDigit = Integer.valueOf(sDischarge.substring(
					sDischarge.length() - 1, sDischarge.length()));

			// They tried to add too many significant digits
			if (SignificantDigitUtils.getSignificantDigits(sDischarge) < SignificantDigitUtils
					.getSignificantDigits(guess)) {
				message = "You have too many significant digits. "
						+ "Try again.";
			} else // They didn't add enough significant digits
			if (SignificantDigitUtils.getSignificantDigits(sDischarge) > SignificantDigitUtils
					.getSignificantDigits(guess)) {
				message = "You don't have enough significant digits. "
						+ "Try again.";
			}

			// Check if their value started with 0 or they forgot the 0
			else if ((guess.charAt(0) == '.') && (sDischarge.charAt(0) == '0')) {
				message = "You need to start the measurement with a 0.";
			}

			// Check if they rounded up
			else if (guessLastDigit >= 0 && guessLastDigit == answerLastDigit - 1) {
				message = "Make sure you are rounding correctly. "
						+ "Round up if the second to last digit is 5-9.";
			}

			// Check if they rounded down
			else if ((guessLastDigit == answerLastDigit + 1)) {
				message = "Make sure you are rounding correctly. "
						+ "Round down if the second to last digit is 0-4.";
			}

			// If the value is correct!!
			else if (guess.equals(sDischarge)) {
				message = "You're right! Congratulations!";
			}
		}
		MessageDialog dialog = new MessageDialog("Tutor", message);
		dialog.showDialog();
	}

	/**
	 * Count the number of areas that have been given correct values.
	 * 
	 * @return the number of correct areas
	 */
	public int countAreasComplete() {
		Iterator<AreaJPanel> sumIter = areasVector.iterator();
		int retval = 0;
		while (sumIter.hasNext()) {
			AreaJPanel field = sumIter.next();
			if (field.isCorrect()) {
				retval++;
			}
		}

		return retval;
	}

	/**
	 * Removes any commas from text field values that are
	 * to be saved to the server or to the worksheet.
	 * 
	 * @param incoming	
	 * 			A <code>String</code> to be scrubbed
	 * @return retval  
	 * 			The string with commas removed
	 */
	private String prepareValueForSaving(String incoming) {
		String nextValue = incoming;
		// If the value is blank, set it to a single space. The reason
		// for this is because loading the values from the server
		// into the applet will not work correctly if there
		// are two consecutive commas.
		if (nextValue.equals("")) {
			// StringTokenizer drops empty tokens, so a blank between two commas would shift every
			// later value by one. A single space keeps the slot.
			nextValue = " ";
		}

		// Make sure there are no commas in the data.
		nextValue = nextValue.replaceAll(",", "");
		return nextValue;
	}
	
	/**
	 * Saves the contents of the worksheet to the server in a comma separated
	 * list.
	 */
	public void saveWorksheetToServer() {
		// The saved layout is one value per row in areasVector order, then the velocity, then the
		// discharge, plus a trailing CORRECT token when everything matches. Two rows give
		// something like "2.4,1.8,0.47,2.0".
		Iterator<AreaJPanel> iter = areasVector.iterator();
		StringBuffer buf = new StringBuffer();
		while (iter.hasNext()) {
			AreaJPanel panel = iter.next();
			String nextValue = prepareValueForSaving(panel.getAreaTextFieldValue());

			buf.append(nextValue + ",");
		}
		String valueToSave = buf.toString();

		// Add in the velocity
		String nextValue = prepareValueForSaving(velocityTextField.getText());

		valueToSave += nextValue + ",";

		// Add in the discharge value
		nextValue = prepareValueForSaving(dischargeTextField.getText());

		valueToSave += nextValue;

		// Mark the worksheet as correct when everything is filled in correctly
		if(isCompleted() == CORRECT){
			valueToSave += ",CORRECT";
		}

		System.out.println("Send saved form to server client_save_worksheet "
				+ MeasurementCache.getInstance().getObjectNumber() + " as "
				+ valueToSave);
		GameState
				.getInstance()
				.getCommunicator()
				.write(
						"client_save_worksheet "
								+ MeasurementCache.getInstance()
										.getObjectNumber() + " as "
								+ valueToSave);
	}

	/**
	 * Stores the saved worksheet data received from the server. It is loaded
	 * into the fields when the areas panel is created.
	 */
	public void loadWorksheetFromServer(String data) {
		// Only stores the text. It is applied when createAreasJPanel builds the rows.
		storedWorksheetData = data;
	}

	/**
	 * Reloads all the data contained in the stored worksheet variable, encoded
	 * as a comma separated list.
	 * 
	 * @see saveWorksheetToServer()
	 */
	private void loadWorksheetData() {
		
		// Parse the data stored in the server
		StringTokenizer st = new StringTokenizer(storedWorksheetData, ",");

		// Load all the area values
		Iterator<AreaJPanel> iter = areasVector.iterator();
		while (iter.hasNext()) {
			AreaJPanel panel = iter.next();
			if (st.hasMoreTokens()) {				
				// A blank was saved as a single space; it comes back empty.
				panel.setTextField(st.nextToken().trim());
				// sumAreas runs after each row so the sum labels match the rows loaded so far.
				sumAreas();
				panel.activateCorrectIcon();
			}
		}
		// Load the velocity value
		if (st.hasMoreTokens()) {
			String velocity = st.nextToken().trim();
			velocityTextField.setText(velocity);
			velocityTextField_actionPerformed();
		}
		// Load the discharge value.
		if (st.hasMoreTokens()) {
			String discharge = st.nextToken().trim();
			dischargeTextField.setText(discharge);
			dischargeTextField_actionPerformed();
		}

	}
}
