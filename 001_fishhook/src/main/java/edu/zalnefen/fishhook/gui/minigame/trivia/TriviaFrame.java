package edu.zalnefen.fishhook.gui.minigame.trivia;

import edu.zalnefen.fishhook.ResourceManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The frame which displays the question and possible answers to the user. The
 * frame can contain up to 6 answer choices.
 */
public class TriviaFrame extends JFrame implements AreaButtonListener {

	/** The area which displays the question text. */
	private JEditorPane questionArea = new JEditorPane( "text/html", "" );

	/** The scroll pane which wraps around the question text area. */
	private JScrollPane questionScroll = new JScrollPane( questionArea );

	/** The maximum number of answers this frame can display. */
	private static final int MAX_ANSWERS = 6;

	/** The list of buttons the user can use to select an answer. */
	private Vector<JAreaButton> answerButtons = new Vector<JAreaButton>(
			MAX_ANSWERS );

	/** The labels for the answer buttons. */
	private Vector<JLabel> letterLabels = new Vector<JLabel>( MAX_ANSWERS );

	/** The question this frame is displaying. */
	private TriviaQuestion question;

	/**
	 * Answer i is labelled by character i; only the first MAX_ANSWERS letters (A to F) are ever
	 * used.
	 */
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Constructor.
	 * 
	 * @param question
	 *            The question this frame will display.
	 */
	public TriviaFrame( TriviaQuestion question ) {
		super( "Questions" );
		// Construction errors are printed and swallowed, so the frame can be left partly built.
		try {
			this.question = question;
			jbInit();
			pack();
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/** Updates the frame's contents to reflect the current question. */
	public void updateContents() {
		String questionAreaText = question.getQuestionNumber() + ") "
				+ question.getQuestionText() + "<p>";

		// Collapse all existing answer buttons.
		for ( int i = 0; i < MAX_ANSWERS; ++i ) {
			JAreaButton button = answerButtons.get( i );
			button.setVisible( false );
			JLabel label = letterLabels.get( i );
			label.setVisible( false );
		}

		// Show only the answer buttons which exist for this question.
		setSize( new Dimension( 620, 320 + question.getNumberOfAnswers() * 35 ) );

		// The frame height set above grows 35 px per answer: 4 answers give 620 x 460.
		StringBuffer answersText = new StringBuffer();

		// More than MAX_ANSWERS answers is not supported: answerButtons.get(i) throws past index
		// 5.
		for ( int i = 0; i < question.getNumberOfAnswers(); ++i ) {
			answersText.append( ALPHABET.charAt( i ) + ") " );
			answersText.append( question.getAnswerText( i ) );
			answersText.append( "<br>" );
			JAreaButton button = answerButtons.get( i );
			button.setVisible( true );
			JLabel label = letterLabels.get( i );
			label.setVisible( true );
		}

		repaint();
		questionArea.setText( questionAreaText + answersText );
	}

	/** Initial GUI code. */
	private void jbInit() throws Exception {
		// Grid rows: 0 holds the question scroll across all columns, 1 the confidence labels, and
		// 2 to 7 the letter and button for each answer.
		JPanel panel1 = new JPanel();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		panel1.setLayout( gridBagLayout1 );
		questionArea.setEditable( false );
		panel1
				.add(
						questionScroll,
						new GridBagConstraints( 0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.BOTH, new Insets( 0, 0,
										3, 0 ), 530, 210 ) );
		panel1.add( new JLabel( "Less sure" ), new GridBagConstraints( 1, 1, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets( 0, 3, 3, 0 ), 220, 0 ) );
		panel1.add( new JLabel( "More sure" ), new GridBagConstraints( 2, 1, 1,
				1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets( 0, 200, 3, 0 ), 0, 0 ) );

		// All six buttons are created once; updateContents only toggles their visibility.
		// answerButtons and letterLabels stay index-aligned.
		for ( int i = 0; i < MAX_ANSWERS; ++i ) {
			String letter = ALPHABET.substring( i, i + 1 );
			JLabel label = new JLabel( letter + ") " );
			JAreaButton answerButton = new JAreaButton( this );
			answerButton.setIcon( new ImageIcon( ResourceManager
					.getResourceAsURL( "resources/images/minigame/gradient_button.png" ) ) );
			answerButton.setContentAreaFilled( false );
			answerButton.setMargin( new Insets( 0, 0, 0, 0 ) );
			answerButton.setName( letter );
			panel1.add( label, new GridBagConstraints( 0, i + 2, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets( 0, 3, 3, 0 ), 0, 0 ) );
			panel1.add( answerButton, new GridBagConstraints( 1, i + 2, GridBagConstraints.REMAINDER, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 3, 3, 0 ), 0, 0 ) );
			answerButtons.add( answerButton );
			letterLabels.add( label );
		}

		getContentPane().add( panel1 );
	}

	/**
	 * @see edu.zalnefen.fishhook.gui.minigame.trivia.AreaButtonListener#buttonClicked(java.lang.String,
	 *      java.awt.Point)
	 */
	public void buttonClicked( String answerChoice, Point position ) {
		// Confidence is the click's x position as a fraction of the button width. All buttons
		// share one icon, so the first button's width is used for every answer. For example, x =
		// 100 on a 200-wide button gives 0.5.
		float componentLength = answerButtons.get( 0 ).getWidth();
		float comfortLevel = (float)position.x / componentLength;

		// Clicks within about 2.5% of either end snap to exactly 1 or 0.
		if ( comfortLevel >= .97482014 ) {
			comfortLevel = 1;
		} else if ( comfortLevel <= 0.025179856 ) {
			comfortLevel = 0;
		}

		question.sendAnswer( answerChoice, comfortLevel );
	}

}
