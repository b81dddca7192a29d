package edu.zalnefen.wwwic.calculator;

import java.math.BigDecimal;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This class implements the logic required for the arithmetic. It has methods
 * for each operation, addition, subtraction, multiplication, division, equal.
 * 
 * The class takes in an operand, which can be a stream of number digits or the
 * result of a previous operation.
 */
public class ArithmeticStateMachine {

	// Operation constants
	private static final int PLUS = 0;
	private static final int MINUS = 1;
	private static final int TIMES = 2;
	private static final int DIVIDE = 3;
	/**
	 * Means no operator has been chosen yet. equals() has no case for it and leaves the result
	 * unchanged.
	 */
	private static final int NULL = 4;
	// The current operation this calculator is to perform
	private int operator;

	// The operands this machine is working on.
	private BigDecimal firstOperand = null;
	private BigDecimal secondOperand;

	// The display field this machine is displaying
	// to the user.
	private JTextField display;

	// Flag for number input. True means a number has been ended, false while
	// digits of a number are still being entered.
	private boolean numberFinished = true;

	public ArithmeticStateMachine() {
		super();
		this.operator = NULL;
	}

	public void setDisplay(JTextField display) {
		this.display = display;
	}

	/**
	 * Currently does nothing.
	 */
	public synchronized void blinkDisplay() {
	}

	public boolean isNumberFinished() {
		return numberFinished;
	}

	public void continueNumber() {
		this.numberFinished = false;
	}

	/**
	 * Checks the current operator and performs the plus function accordingly
	 */
	public void plus() {

		this.secondOperand = BigDecimal.ZERO;

		// If there was a previous result, we need to clear it and make it the operand.
		if (result != null) {
			// A shown result becomes the first operand, so 2+3= followed by + continues from 5.
			firstOperand = result;
			result = null;
		}
		// Handles the case where there is no first operand but one has been entered.
		if (firstOperand == null && !display.getText().equals("")) {
			firstOperand = new BigDecimal(this.display.getText());
		} else if (firstOperand != null && !numberFinished && !justHitEquals) {
			// Handles case where operand has been entered, an entry made, and then a
			// different operator selected
			// i.e. 1+2+ -> 3 becomes the first operand
			equals();
			// The pending operation used the display as second operand. The result is cleared
			// again so the next equals() reads the display. After a failed division the result is
			// null, and the chain restarts without a first operand.
			firstOperand = result;
			result = null;
		}

		operator = PLUS;
		// Cleared so the next operator key may fold the following entry into the first operand.
		justHitEquals = false;
		blinkDisplay();
		// The next digit key replaces the display instead of appending to it.
		this.numberFinished = true;
	}

	/**
	 * Checks the current operator and performs the minus function accordingly
	 */
	public void minus() {
		this.secondOperand = BigDecimal.ZERO;
		
		if (result != null) {
			firstOperand = result;
			result = null;
		}
		// Handles the case where there is no first operand but one has been entered.
		if (firstOperand == null && !display.getText().equals("")) {
			firstOperand = new BigDecimal(this.display.getText());
		} else if (firstOperand != null && !numberFinished && !justHitEquals) {
			// Handles case where operand has been entered, an entry made, and then a
			// different operator selected
			// i.e. 1+2- -> 3 becomes the first operand
			equals();
			firstOperand = result;
			result = null;
		}
		operator = MINUS;
		justHitEquals = false;
		blinkDisplay();
		this.numberFinished = true;
	}

	/**
	 * Checks the current operator and performs the times function accordingly
	 */
	public void times() {		
		this.secondOperand = BigDecimal.ZERO;

		if (result != null) {
			firstOperand = result;
			result = null;
		}
		
		// Handles the case where there is no first operand but one has been entered.
		if (firstOperand == null && !display.getText().equals("")) {
			firstOperand = new BigDecimal(this.display.getText());
		} else if (firstOperand != null && !numberFinished && !justHitEquals) {
			// Handles case where operand has been entered, an entry made, and then a
			// different operator selected
			// i.e. 1+2X -> 3 becomes the first operand
			equals();
			firstOperand = result;
			result = null;
		}
		operator = TIMES;
		
		justHitEquals = false;
		blinkDisplay();
		this.numberFinished = true;
	}

	/**
	 * Checks the current operator and performs the divide function accordingly
	 */
	public void divide() {
		this.secondOperand = BigDecimal.ZERO;

		if (result != null) {
			firstOperand = result;
			result = null;
		}
		// Handles the case where there is no first operand but one has been entered.
		if (firstOperand == null && !display.getText().equals("")) {
			firstOperand = new BigDecimal(this.display.getText());
		} else if (firstOperand != null && !numberFinished && !justHitEquals) {
			// Handles case where operand has been entered, an entry made, and then a
			// different operator selected
			// i.e. 1+2/ -> 3 becomes the first operand
			equals();
			firstOperand = result;
			result = null;
		}
		operator = DIVIDE;
		
		justHitEquals = false;
		blinkDisplay();
		this.numberFinished = true;
	}
	
	public boolean isResultBlank() {
		if (result == null) {
			return true;
		}
		
		return false;
	}


	// Store the result of the current operation in question.
	private BigDecimal result = null;

	// Store boolean flag if the equals button has been hit
	// this cycle
	private boolean justHitEquals = false; 
	
	/**
	 * Checks the current operator and performs the assigned operation.
	 */
	public void equals() {		
		// If there is no first operand then there is nothing to do.
		if (firstOperand == null) {
			return;
		}
		
		// Without a previous result, the second operand comes from the display;
		// otherwise the previous result is used as the first operand again.
		if (result == null) {
			// If there is a second operand entered we will perform the requested operation
			// on it.
			String displayText = display.getText();
			// For example, 5 + = with an empty display gives 5 + 5 = 10.
			if (!displayText.equals("")) {
				secondOperand = new BigDecimal(display.getText());
			} else {
				//Otherwise assume the last operand to be the second one
				secondOperand = firstOperand;
			}

		} else {
			// Repeated equals reuses the last second operand: 2+3 = gives 5, and a second = gives
			// 8.
			firstOperand = result;
		}
		
		switch (operator) {
			case PLUS:
				result = firstOperand.add(secondOperand);
				break;
			case MINUS:
				result = firstOperand.subtract(secondOperand);
				break;
			case TIMES:
				result = firstOperand.multiply(secondOperand);
				break;
			case DIVIDE:
				try {
					// Quotients keep eight decimal places, so 2/3 gives 0.66666667. A zero divisor
					// throws ArithmeticException.
					result = firstOperand.divide(secondOperand, 8, BigDecimal.ROUND_HALF_DOWN);

					String resultString = result.toPlainString();
					// Trailing zeros are stripped only after a decimal point, so 10 stays 10 while
					// 6/4 becomes 1.5. 4/2 gives "2." which parses to 2.
					if (resultString.contains(".")) {
						while (resultString.endsWith("0")) {
							resultString = resultString.substring(0, resultString.length() - 1);
						}
					}

					result = new BigDecimal(resultString);
				} catch (ArithmeticException e) {
					JOptionPane.showMessageDialog(display, "Divide by Zero Error", "Can not divide by zero.",
							JOptionPane.ERROR_MESSAGE);

					// Resets the operands and shows 0. The result stays null, so the display is
					// not overwritten below.
					clearResult();
				}
				break;
		}

		blinkDisplay();
		this.numberFinished = true;

		if (result != null) {
			display.setText(result.toString());
		}
		
		// Keeps the next operator key from running equals() again on the result now shown.
		justHitEquals = true;
	}
	
	/**
	 * Clears the result displayed and sets all the operands to null
	 */
	public void clearResult() {
		// The operator and justHitEquals keep their values.
		firstOperand = null;
		secondOperand = null;
		result = null;
		display.setText("0");
		this.numberFinished = true;
	}
	
	public void addDecimalPoint() {
		// After a result the point begins a new calculation, as a digit does.
		if (!isResultBlank()) {
			clearResult();
		}
		String displayText = display.getText();
		//If the current number has ended, start a new one
		if (numberFinished) {
			// The new number starts as 0., so the check below finds the point and adds nothing.
			displayText = "0.";
			display.setText(displayText);
			continueNumber();
		}
		
		//If there is no decimal point, add it.
		if (displayText.indexOf('.') == -1) {
			displayText += ".";
			display.setText(displayText);
			continueNumber();
		}
	}
}
