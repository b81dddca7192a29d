/*
 * Builds the calculator's Swing panel: a read-only display field across the top and a grid of
 * digit, operator, decimal point, clear and equals buttons below it. Every button listener
 * forwards to one shared ArithmeticStateMachine, which reads and writes the same display field it
 * is handed here. Digit entry is handled in NumeralActionListener, which checks the machine's
 * result and number-finished flags to decide whether a digit replaces the display text or is
 * appended to it. A popup menu on the display copies its whole text.
 */
package edu.zalnefen.wwwic.calculator;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * This is the panel for the java calculator.
 */
public class CalculatorPanel extends JPanel {

	// The state machine handling the logic for the calculator
	ArithmeticStateMachine asm = new ArithmeticStateMachine();

	public CalculatorPanel() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		// REMAINDER makes the display fill the entire first row, however many button columns the
		// later rows use.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		
		// Contains the calculators display
		final JTextField display = new JTextField("0");
		
		Font currentFont = display.getFont();
		// The display font is the default family made bold and 4 points larger; the buttons derive
		// their font the same way from a default JButton font.
		display.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		
		this.add(display, gbc);
		// Disable editing of the textfield to ensure the program controls the display
		// only.
		display.setEditable(false);
		
		//Create a pop menu to allow the copying of answers.
		final JPopupMenu copyPopupMenu = new JPopupMenu();
		JMenuItem copyItem = new JMenuItem("Copy");
		copyItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				display.setSelectionStart(0);
				// JTextComponent.copy copies only the current selection, so the whole text is
				// selected first.
				display.setSelectionEnd(display.getText().length());
				display.copy();				
			}
		});
		
		copyPopupMenu.add(copyItem);
		display.add(copyPopupMenu);
		display.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent event) {
				// The popup trigger is checked on both press and release because platforms differ
				// on which mouse event reports it.
				if (event.isPopupTrigger()) {
					copyPopupMenu.show(display, event.getX(), event.getY());
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent event) {
				if (event.isPopupTrigger()) {
					copyPopupMenu.show(display, event.getX(), event.getY());
				}
			}
		});

		// The machine must hold the display before any button is used, since its operator and
		// equals methods call display.getText(); wiring it during construction ensures this.
		asm.setDisplay(display);

		// grid bag constraint stuff goes here
		gbc.gridwidth = 1;
		gbc.gridy = 1; // New row
		// Each row's loop adds 1 to gridx before placing a button, so starting at -1 puts the
		// first digit in column 0 and the operator after the loop in column 3.
		gbc.gridx = -1; // incremented to column 0 before the first button

		JButton button = new JButton();
		//Get the default font and store it to base the new fonts on.
		currentFont = button.getFont();
		for (int i = 7; i < 10; i++) {
			gbc.gridx += 1;
			button = new JButton(Integer.toString(i));	
			
			button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
			this.add(button, gbc);

			// Each listener keeps the digit it was built with, so the button labelled 8 always
			// appends 8.
			button.addActionListener(new NumeralActionListener(display, i));
		}

		gbc.gridx += 1;
		button = new JButton("C");
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new ClearActionListener());

		gbc.gridy += 1;
		gbc.gridx = -1; // incremented to column 0 before the first button
		for (int i = 4; i < 7; i++) {
			gbc.gridx += 1;
			button = new JButton(Integer.toString(i));
			
			button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
			this.add(button, gbc);

			button.addActionListener(new NumeralActionListener(display, i));
		}
		gbc.gridx += 1;
		button = new JButton("+");
		
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new PlusActionListener());

		gbc.gridy += 1;
		gbc.gridx = -1; // incremented to column 0 before the first button
		for (int i = 1; i < 4; i++) {
			gbc.gridx += 1;
			button = new JButton(Integer.toString(i));
			
			button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
			this.add(button, gbc);

			button.addActionListener(new NumeralActionListener(display, i));
		}
		gbc.gridx += 1;
		button = new JButton("-");
		
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new MinusActionListener());

		gbc.gridy += 1;
		// In this row "0" spans columns 0 and 1, so gridx moves by 2 to place "." in column 2 and
		// "X" in column 3.
		gbc.gridx = 0; // begin at column 0;
		gbc.gridwidth = 2;
		button = new JButton("0");
		
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new NumeralActionListener(display, 0));

		gbc.gridx += 2;
		gbc.gridwidth = 1;
		button = new JButton(".");
		
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new DecimalActionListener());

		gbc.gridx += 1;
		button = new JButton("X");
		
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new TimesActionListener());

		gbc.gridy += 1;
		gbc.gridx = 0; // begin at column 0;
		gbc.gridwidth = 3;
		// "=" spans columns 0 to 2, leaving column 3 for "/".
		button = new JButton("=");
		
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new EqualsActionListener());

		gbc.gridx += 3;
		gbc.gridwidth = 1;
		button = new JButton("/");
		
		button.setFont(new Font(currentFont.getFamily(), Font.BOLD, currentFont.getSize()+4));
		this.add(button, gbc);
		button.addActionListener(new DivideActionListener());

	}

	/**
	 * The operator listeners hold no state; the machine itself decides whether to fold a pending
	 * operation into a new first operand.
	 */
	class PlusActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			asm.plus();
		}
	}
	
	class MinusActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			asm.minus();
		}
	}
	
	class TimesActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			asm.times();			
		}
	}
	
	class DivideActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {	
			asm.divide();			
		}
	}
	
	class EqualsActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {	
			asm.equals();			
		}
	}
	
	class ClearActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			asm.clearResult();
		}
	}
	
	class DecimalActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			asm.addDecimalPoint();
		}
	}

	/**
	 * Handles digit keys only; the decimal point goes through the machine's addDecimalPoint
	 * instead.
	 */
	class NumeralActionListener implements ActionListener {
		JTextField display;
		int number;

		public NumeralActionListener(JTextField display, int number) {
			this.display = display;
			this.number = number;
		}

		public void actionPerformed(ActionEvent arg0) {				
			// If there is a result blank it out before proceeding.
			if (!asm.isResultBlank()) {
				// A shown result means a finished calculation: clearResult drops the operands,
				// resets the display to "0" and marks the number finished, so the digit below
				// starts a new entry. For example, after 2+3= shows 5, pressing 7 shows 7.
				asm.clearResult();
			}
			// If the current number has ended, clear out the display.
			if (asm.isNumberFinished()) {
				// A finished number, at start-up, after an operator or after clearing, is replaced
				// rather than extended; for example, display 12 followed by + then 4 shows 4.
				// continueNumber then makes later digits append.
				display.setText(Integer.toString(number));

				// Tell the machine to start a fresh number when a new entry is registered
				asm.continueNumber();
			} else {
				// Appends the digit as text, so display 4 followed by 2 becomes 42.
				display.setText(display.getText() + this.number);
			}
		}
	}
}
