/*
 * Builds one row of a discharge worksheet that shows a measurement's velocity, width and depth
 * next to an editable area field. It checks the student's area against width times depth, rounded
 * by significant digits. Key, focus, popup and mouse events forward to the parent
 * CalculateDischargeFrame, which re-sums the areas, saves the worksheet and highlights the
 * matching area bar. The panel name, set from the measurement index, identifies the row for
 * highlighting. A tutor button shows an ok icon when the typed area equals the computed answer and
 * otherwise explains what is wrong.
 */
package edu.zalnefen.fishhook.gui.discharge;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.gui.util.MessageDialog;
import edu.zalnefen.fishhook.util.measurements.GenericWaterMeasurement;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class AreaJPanel extends JPanel implements PopupListener
{
	JButton correctButton;
	CalculateDischargeFrame parent;
	PasteableJTextField areaTextField = new PasteableJTextField(3);
	BigDecimal width;
	BigDecimal height;
	BigDecimal velocity;
	
	/**
	 * Two-decimal format; width and depth are rounded through it before they are stored, so the
	 * expected area uses the values shown on screen.
	 */
	DecimalFormat form = new DecimalFormat("###0.00");
	
	ImageIcon tutorIcon = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/red_question_mark.png"));
	
	public AreaJPanel(GenericWaterMeasurement rect, CalculateDischargeFrame parent)
	{
		this.parent = parent;
		
		GridLayout itemLayout = new GridLayout(1, 6);
		itemLayout.setHgap(10);
		setLayout(itemLayout);
		
		DecimalFormat velocityFormat = new DecimalFormat("###0.00");
		// Velocity is rounded through the two-decimal format, for example 0.456 becomes 0.46.
		velocity = new BigDecimal(velocityFormat.format(rect.getVelocity()));
		add(new JLabel(velocityFormat.format(rect.getVelocity()) + " m/s"));
		
		JLabel widthLabel = new JLabel(form.format(rect.getWidth()) + " m ");
		width = new BigDecimal(form.format(rect.getWidth()));
		add(widthLabel);
		
		JLabel heightLabel = new JLabel(form.format(rect.getDepth()) + " m ");
		height = new BigDecimal(form.format(rect.getDepth()));
		add(heightLabel);
		
		areaTextField.setText("0.00");
		add(areaTextField);
		
		// The name carries the measurement index, so hovering over the row can tell the parent
		// which area bar to highlight.
		setName(rect.getIndex() + "");
		
		areaTextField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased( KeyEvent e )
			{
				sumAreas();
				activateCorrectIcon();
			}
		});
		
		areaTextField.addFocusListener(new FocusAdapter()
		{
			public void focusLost( FocusEvent e)
			{
				saveWorksheetToServer();
			}
		});
		
		areaTextField.addPopupListener( this );
		areaTextField.addMouseListener( new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if( e.isPopupTrigger() )
				{
					activateCorrectIcon();
				}
			}

			public void mouseReleased( MouseEvent e )
			{
				if( e.isPopupTrigger() )
				{
					activateCorrectIcon();
				}
			}
		});
		
		add(new JLabel("m\u00B2"));

		correctButton = new JButton(tutorIcon);
		correctButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				sendTutorMessage();
			}
		});
		add(correctButton);
		
		// Entering the row sends its index; leaving it sends "-1" instead of a row index.
		addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent arg0)
			{
				setActiveArea(getName());
			}
			
			public void mouseExited(MouseEvent arg0)
			{
				setActiveArea("-1");
			}
		});
	}
	
	public void setTextField(String data)
	{
		areaTextField.setText(data);
	}
	
	private void saveWorksheetToServer()
	{
		parent.saveWorksheetToServer();
	}
	
	protected void sendTutorMessage()
	{
		String message = "No, that is not right. Try again. Remember, multiply width by depth.";

		String guess = areaTextField.getText();
		String answer = getCorrectArea();
		
		// A guess that is empty or ends in a non-digit has no last digit (-1) and gets no rounding
		// hint.
		int guessLastDigit = guess.isEmpty() ? -1 : Character.digit(guess.charAt(guess.length() - 1), 10);
		// Assumes the answer ends in a digit; this last digit feeds the off-by-one rounding hints
		// below.
		int answerLastDigit = Integer.valueOf(answer.substring(answer.length() - 1, answer.length()));
				
		// The checks run in order and the first match sets the message; a guess that passes none
		// of them keeps the generic try-again text.
		if (guess.equals("0.00") || guess.equals(""))
		{
			message = "Enter a value for the area. Remember, multiply width by depth.";
		}
		// Is there the correct amount of sig digits
		else if (SignificantDigitUtils.getSignificantDigits(answer) < SignificantDigitUtils.getSignificantDigits(guess) )
		{
			message = "You have too many significant digits. Try again.";
		}
		// Is there the correct amount of sig digits
		else if (SignificantDigitUtils.getSignificantDigits(answer) > SignificantDigitUtils.getSignificantDigits(guess))
		{
			message = "You don't have enough significant digits. Try again.";
		}
		// A value below one should start with a leading 0
		else if (guess.charAt(0) == '.' && answer.charAt(0) == '0')
		{
			message = "You need to start the measurement with a 0.";
		}
		// The guess and answer differ by one on the last digit
		else if (guessLastDigit >= 0 && guessLastDigit == answerLastDigit - 1)
		{
			message = "Make sure you are rounding correctly. Round up if the second to last digit is 5-9.";
		}
		else if (guessLastDigit == answerLastDigit + 1)
		{
			message = "Make sure you are rounding correctly. Round down if the second to last digit is 0-4.";
		}
		else if (guess.equals(getCorrectArea()))
		{
			message = "You're right! Congratulations!";
		}

		MessageDialog dialog = new MessageDialog("Tutor", message);
		dialog.showDialog();
	}
		
	public void activateCorrectIcon()
	{
		String correctArea = getCorrectArea();
		
		if(areaTextField.getText().equals(correctArea))
		{
			correctButton.setIcon(new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/ok.gif")));
		}
		else
		{
			correctButton.setIcon(tutorIcon);
		}
		
		repaint();
	}
	
	/**
	 * This is an exact string match, so 2.4 and 2.40 are treated as different.
	 */
	public boolean isCorrect()
	{
		String correctArea = getCorrectArea();
		
		if(areaTextField.getText().equals(correctArea))
		{
			return true;
		}
		
		return false;
	}
	
	private void setActiveArea(String areaName)
	{
		parent.setActiveAreaBar(areaName);
	}
	
	private void sumAreas()
	{
		parent.sumAreas();
	}
	
	public String getAreaTextFieldValue()
	{
		return areaTextField.getText();
	}
	
	/**
	 * Multiplies the two-decimal strings of depth and width through SignificantDigitUtils, so the
	 * answer follows the significant-digit rounding that utility applies.
	 */
	public String getCorrectArea()
	{
		return SignificantDigitUtils.multiply(form.format(height), form.format(width));
	}
	
	public BigDecimal getVelocity()
	{
		return velocity;
	}

	/**
	 * Called through the field's popup listener; it refreshes the icon and the area total the same
	 * way a key release does.
	 */
	public void popupActivated()
	{
		activateCorrectIcon();
		sumAreas();
	}
}
