package edu.zalnefen.wwwic.calculator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * This is the frame for the java calculator.
 */
public class CalculatorFrame extends JFrame {

	/**
	 * Constructs the panel that will act as a calculator
	 */
	public CalculatorFrame() {

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				// Closing the window ends the whole program.
				System.exit(0);
			}
		});
		
		this.add(new CalculatorPanel());
				
		this.setTitle("Calculator");
	}
	

	public static void main(String[] args) {
		CalculatorFrame frame = new CalculatorFrame();
		// Set before pack() so the packed frame takes this size.
		frame.setPreferredSize(new Dimension(240,250));
		frame.pack();
		frame.setVisible(true);
	}
}
