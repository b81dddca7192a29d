/*
 * A Swing login window that builds its form with GridBagLayout and sends every button press and
 * Enter key through one ButtonListener, which picks the action by event source. Login writes the
 * credentials through the game's communicator, and the verdict comes back later through
 * processDirective under the LOGIN directive. On success the window is disposed and the game is
 * shown. Hint and emailed-password requests each open a short-lived socket to a fixed host on port
 * 5558, send a two-line request and show the third '|'-separated field of the reply in the message
 * label. Cancel and closing the window end the whole process.
 */
package edu.zalnefen.fishhook.gui.login;

import edu.zalnefen.fishhook.app.FishhookGame;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Fishhook Login Window
 * 
 *
 */
public class FishhookLogin extends JFrame implements DirectiveProcessor
{

    private JButton login		= new JButton("Login");
    private JButton cancel		= new JButton("Cancel");
    private JButton clear		= new JButton("Clear");
    private JButton hint        = new JButton("Hint");
    private JButton email_pwd   = new JButton("Email Me My Password");

    /*
     * Game to show once the login has succeeded.
     */
    private FishhookGame fg;

    private JPanel panel        = new JPanel(new GridBagLayout());

    private JTextField    username = new JTextField("", 15);

    private JPasswordField password = new JPasswordField("", 15);

    private JLabel pwdhint = new JLabel();

    /**
     * Field initializers run after the JFrame superclass constructor, so the content pane already
     * exists here.
     */
    private Container contentPane = getContentPane();
    /**
     * One instance serves both text fields and all five buttons.
     */
    private ButtonListener listener = new ButtonListener();

    
    /**
     * Only directives with exactly this name are handled by processDirective.
     */
    public static final String DIRECTIVE = "LOGIN";

    
    public FishhookLogin(FishhookGame fg) 
    {
        super();

        setTitle("eGEO Login");

        this.fg = fg;
        // fg is stored before init so it is set before any listener fires.
        init();
    }

    private void init()
    {
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                exitForm();
            }
        });
        
        //for triggering the return to act like a login button
        username.addActionListener(listener);
        // Enter in the password field logs in, while Enter in the username field only moves focus
        // to the password field.
        password.addActionListener(listener);
        
        login.addActionListener(listener);
        cancel.addActionListener(listener);
        clear.addActionListener(listener);
        hint.addActionListener(listener);
        email_pwd.addActionListener(listener);
        
        contentPane.add(panel);
        
        makePanel();

        pack();
        // The size comes from the packed preferred size, and passing null to setLocationRelativeTo
        // centres the window on the screen.
        setSize(getPreferredSize());
        setLocationRelativeTo(null);
        requestFocus();
    }

    private void makePanel()
    {
        // One constraints object is reused for every component, so gridwidth, anchor and insets
        // carry over until reset. Rows 1 to 3 put a label in column 0 and a field spanning columns
        // 1 and 2, and the button row uses columns 0 to 3.
        GridBagConstraints gbc = new GridBagConstraints();

        // first row
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.insets	= new Insets(2, 0, 0, 2);
	
	panel.add(new JLabel("Username"), gbc);
	gbc.gridx++;
	gbc.gridwidth   = 2;
	panel.add(username, gbc);

        // second row
	gbc.gridx       = 0;
	gbc.gridy++;
	gbc.gridwidth   = 1;

	panel.add(new JLabel("Password"), gbc);
	gbc.gridx++;
	gbc.gridwidth   = 2;
	panel.add(password, gbc);

        // third row
	gbc.gridx       = 0;
	gbc.gridy++;
	gbc.gridwidth   = 1;

	panel.add(new JLabel("Message  "), gbc);
	gbc.gridx++;
	gbc.gridwidth   = 2;
        // WEST stays in force for every later component, including the button row and the last
        // row.
        gbc.anchor      = GridBagConstraints.WEST;
	panel.add(pwdhint, gbc);

        // fourth row
	gbc.gridx       = 0;
	gbc.gridy++;
	gbc.gridwidth   = 1;
	// Login and Cancel both get the wider left inset, and from Hint onward the left inset is
	// narrowed to 5.
	gbc.insets	= new Insets(6, 12, 2, 2);

	panel.add(login, gbc);
	gbc.gridx++;
	panel.add(cancel, gbc);
	gbc.gridx++;
	gbc.insets	= new Insets(6, 5, 2, 2);

	panel.add(hint, gbc);
	gbc.gridx++;
	gbc.insets	= new Insets(6, 5, 2, 2);
	
	panel.add(clear, gbc);
	
	// fifth row
	gbc.gridx       = 0;
	gbc.gridy++;
	gbc.gridwidth   = 3;
	gbc.anchor      = GridBagConstraints.WEST;
	gbc.insets	= new Insets(4, 12, 6, 2);
	
	panel.add(email_pwd, gbc);
	
	gbc.gridx = 3;
	gbc.gridwidth = 1;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets	= new Insets(4, 12, 6, 2);
	// The version label sits in column 3 of the last row, beside the email button that spans
	// columns 0 to 2.
	panel.add(new JLabel("ver. "+ GameState.getVersion()), gbc);
    }

    /*
     * creates a connection to the server for the login info entered
     * 
     */
    private void login()
    {
    	// The browser load start time is recorded before the username is checked, so it is set
    	// even when the blank-name dialog stops the login.
    	BrowserPanel.getInstance().setBrowserLoadStartTime();
    	
		String login = username.getText().trim();
		String pass = new String(password.getPassword()).trim();
		
		// make sure the username has not been left blank

		if (login.equals("")) 
		{
		    JOptionPane.showMessageDialog(null, "Username or Passowrd Undefined.", "Login Error", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
                GameState.getInstance().setPlayerName(username.getText().trim());
                
                // The player name is stored before connecting. The reply to the connect line
                // written below does not come back here; it comes back later through
                // processDirective.
                boolean connected = GameState.getInstance().getCommunicator().connect();
                
                if (!connected)
                {
                	// A failed connect ends the attempt here with no dialog.
                	return;
                }

		    /*
		     * if the connection succeeded then write the username/password
		     * to the server to validate
		     */
		    GameState.getInstance().getCommunicator().write("connect " + login + " " + pass + " " + GameState.getVersion()+ "\n");
		}
    }

    private void getHint()
    {
		String login = username.getText().trim();

		if (login.equals("")) 
		{
			JOptionPane.showMessageDialog(null, "Username Undefined.", "Password Hint Error", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
	       	Socket hintSocket;
	       	DataOutputStream    hintSocketWriter    = null;
	       	BufferedReader      hintSocketReader    = null;
	       	String              answer[]            = null;

	       	try 
	       	{
	       		hintSocket = new Socket("login.example", 5558);
	       		hintSocketWriter    = new DataOutputStream(hintSocket.getOutputStream());
	       		hintSocketReader    = new BufferedReader(new InputStreamReader(hintSocket.getInputStream()));

	       		// The server's first line is read and ignored before the request is written, so
	       		// the second readLine gets the reply to the request.
	       		String response   = hintSocketReader.readLine();
	       		hintSocketWriter.writeBytes("password_hint\n" + login + "\n");

	       		response   = hintSocketReader.readLine();

	       		// The pattern escapes '|' because split takes a regex. A reply such as "a|b|text"
	       		// gives answer[2] = "text", which becomes the message.
	       		answer = response.split("\\|");

	       		// The label shows the reply until Clear empties it or another request replaces it.
	       		pwdhint.setText(answer[2]);

	       		try 
	       		{
	       			// Close the Writer, Reader, and the Socket
	       			hintSocketWriter.close();
	       			hintSocketReader.close();
	       			hintSocket.close();
	       		}
	       		catch (IOException e) { System.out.println(e); }
	       	} 
	       	// exits out of try block ^ exceptions below
	       	
	       	catch (UnknownHostException e) {
	       		System.err.println("Don't know about host: hostname");
	       	} 
	       	catch (IOException e) {
	       		System.err.println("Couldn't get I/O for the connection to: hostname");
	       	}
		}
    }

    /**
     * Uses the same protocol and host as getHint, but with the password_request command. The
     * server's third reply field goes into the same message label.
     */
    private void sendPassword()
    {
		String login = username.getText().trim();

		if (login.equals("")) 
		{
			JOptionPane.showMessageDialog(null, "Username Undefined.", "Password Request Error", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			Socket emailSocket;
			DataOutputStream    emailSocketWriter = null;
			BufferedReader      emailSocketReader = null;
			String              answer[] = null;
		
		    try 
		    {
				emailSocket = new Socket("login.example", 5558);
				
				emailSocketWriter = new DataOutputStream(emailSocket.getOutputStream());
				emailSocketReader = new BufferedReader(new InputStreamReader(emailSocket.getInputStream()));
				
				String response   = emailSocketReader.readLine();
				emailSocketWriter.writeBytes("password_request\n" + login + "\n");
		
				response   = emailSocketReader.readLine();
				
				answer = response.split("\\|");
				
				pwdhint.setText(answer[2]);
		
				try 
				{
					// Close the Writer, Reader, and the Socket
					emailSocketWriter.close();
					emailSocketReader.close();
					emailSocket.close();
				}
				catch (IOException e) { System.out.println(e); }
		    }
		    
		    // exits out of try block ^ exceptions below
		    catch (UnknownHostException e) 
		    {
		    	System.err.println("Don't know about host: hostname");
		    }
		    catch (IOException e) 
		    {
		    	System.err.println("Couldn't get I/O for the connection to: hostname");
		    }
		}
    
    }

    public void exitForm()
    {
        // This ends the whole process, not just this window.
        System.exit(0);
    }

    private void clearForm() 
    {
        username.setText("");
        password.setText("");
        pwdhint.setText("");
        // Focus goes back to the username field so the user can type straight away.
        username.requestFocus();
    }

    private class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Components are matched by reference, so each field and button must be the same
            // instance that was registered in init.
            Object o = event.getSource();
            if (o == username)
            {
            	password.requestFocus();
            }
            else if (o == password) 
            {
            	login();
            }
            else if (o == login) 
            {
                login();
            }
            else if (o == cancel) 
            {
                exitForm();
            } 
            else if (o == clear) 
            {
            	clearForm();
            }
            else if (o == hint)
            {
            	getHint();
            }
            else if (o == email_pwd)
            {
            	sendPassword();
            }
        }
    }

	public void processDirective(String directive, Object[] args) {
		
		if(directive.equals(DIRECTIVE))
		{
			boolean response = false;
			
			// The text is compared with exact server messages, so any other wording, even a small
			// change, falls through to the generic error below.
			if (args[0].equals("Login successful.")) 
			{
                response = true;
			} 
			else if (args[0].equals("Unknown player.")) 
			{
                JOptionPane.showMessageDialog(null, "Incorrect Username.", "Login Error", JOptionPane.ERROR_MESSAGE);
			} 
			else if (args[0].equals("Incorrect password.")) 
			{
                JOptionPane.showMessageDialog(null, "Incorrect Password.", "Login Error", JOptionPane.ERROR_MESSAGE);
			} 
			else if (args[0].equals("Error processing login.")) 
			{
                JOptionPane.showMessageDialog(null, "Error processing login.", "Login Error", JOptionPane.ERROR_MESSAGE);
			} 
			else if (args[0].equals("Welcome to Fishhook.") || args[0].equals("Welcome to GeoEd.")) 
			{
                //do nothing for the welcome messages
			} 
			else 
			{
                // catches all other keywords
                JOptionPane.showMessageDialog(null, "Error processing login.", "Login Error", JOptionPane.ERROR_MESSAGE);
			}
			
			// Only a successful login closes the window; any other reply leaves it open so the
			// user can try again.
			if(response)
			{
				dispose();
				// The login frame is disposed before the game view is shown.
				fg.showAfterLogin();
			}
		}
	}

}
