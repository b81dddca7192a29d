/*
 * Builds a non-modal, always-on-top results dialog owned by the browser panel's top-level window.
 * The constructor puts a heading label in row 0. Each addMeasurement call appends one label on the
 * next grid row, and addOkButton ends the layout with a centered OK button. One GridBagConstraints
 * carries the row counter between these calls, so measurements should be added before addOkButton.
 * Enter on the button or a click on it hides the dialog without disposing it.
 */
package edu.zalnefen.fishhook.gui.outcrop;

import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Shows results of a test
 *
 */
public class AddTableMeasurementDialog extends JDialog {

	/**
	 * Shared by the constructor and both add methods; its gridy is the running row counter, so
	 * each new component lands one row below the previous one.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	private JButton okButton = new JButton("Ok");

	// Logger
	private static Logger log = Logger.getLogger(AddTableMeasurementDialog.class);

	/**
	 * Constructor
	 *
	 * @param outcropName text shown above the results
	 */
	public AddTableMeasurementDialog(String outcropName) {

		// Make this a top level frame and set the title bar
		super ( (JFrame) BrowserPanel.getInstance().getTopLevelAncestor() );
		setResizable(false);
		setTitle("Results");
		setLayout(new GridBagLayout());

		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;

		JLabel measurementLabel = new JLabel(outcropName);
		add(measurementLabel, gbc);

		addWindowListener( new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Focusing the button lets the Enter key listener below fire without a click. This
                // only takes effect if addOkButton ran before the dialog was shown.
                okButton.requestFocus();
            }
        });

		okButton.addKeyListener( new KeyAdapter() {
			// Catch the enter key.
			public void keyReleased( KeyEvent e ) {
				if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
					closeDialog();
				}
			}
		});

		setModal(false);
		setAlwaysOnTop(true);
	}

	public void addMeasurement(String resultString) {
		// The heading sits in row 0, so measurements start at row 1; for example, two calls fill
		// rows 1 and 2.
		gbc.gridy++;
		gbc.insets = new Insets(2, 10, 0, 10);
		JLabel resultLabel = new JLabel(resultString);
		add(resultLabel, gbc);
	}

	private void closeDialog() {
		setVisible(false);
	}

	public void addOkButton() {
		// The anchor switches from WEST to CENTER and stays so for anything added later.
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridy++;
		gbc.insets = new Insets(10, 5, 5, 5);
		okButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				closeDialog();
		}});
		add(okButton, gbc);
	}
}
