/*
 * Tests CalculatorPanel by clicking its buttons, found by label among the panel's direct children,
 * then reading the first text field as the display. The display state carries over between press
 * calls within one test.
 */
package edu.zalnefen.wwwic.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Drives the calculator through its buttons as a user presses them.
 */
class CalculatorPanelTest {

	private final CalculatorPanel panel = new CalculatorPanel();

	/** Presses the buttons named by the space-separated labels and returns the display. */
	private String press(String keys) {
		for (String key : keys.split(" ")) {
			find(panel, key).doClick();
		}
		for (Component c : panel.getComponents()) {
			if (c instanceof JTextField) {
				return ((JTextField) c).getText();
			}
		}
		throw new AssertionError("no display");
	}

	private static AbstractButton find(Container container, String label) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError("no button " + label);
	}

	@Test
	void sumTypedIntoTheButtonsIsShown() {
		// 1 then 2 build 12, and 12 + 3 = 15.
		assertEquals("15", press("1 2 + 3 ="));
	}

	@Test
	void operatorRightAfterOperatorReplacesIt() {
		// The minus replaces the plus, giving 5 - 3 = 2.
		assertEquals("2", press("5 + - 3 ="));
		// C clears the earlier result, then the plus replaces X, giving 2 + 1 = 3.
		assertEquals("3", press("C 2 X + 1 ="));
	}

	@Test
	void pointRightAfterResultStartsANewNumber() {
		// After = shows 5, the point starts 0.5 instead of extending 5.
		assertEquals("0.5", press("2 + 3 = . 5"));
	}
}
