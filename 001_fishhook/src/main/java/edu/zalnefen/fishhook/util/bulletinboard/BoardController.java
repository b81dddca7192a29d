/*
 * Singleton that routes NOTE directives from the communicator to a Board for each object number,
 * creating a Board the first time a number appears. processDirective shifts the arguments one slot
 * right so that the object number sits at index 1 and the action at index 2, the layout
 * Board.receiveDirective reads. killApplet disposes every board and empties the table, and
 * sendText writes through the communicator.
 */
package edu.zalnefen.fishhook.util.bulletinboard;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is responsible for handling incoming communication, i.e. notes
 */
public class BoardController implements DirectiveProcessor {

    private Hashtable boards;
    private static BoardController instance;

    public static final String NOTE_DIRECTIVE = "NOTE";

    private BoardController() {
        boards = new Hashtable();

        // Subscribing here means the first getInstance call needs GameState's communicator to
        // exist.
        GameState.getInstance().getCommunicator().subscribeDirective(this, NOTE_DIRECTIVE);
    }


    public static synchronized BoardController getInstance()
    {
        if(instance == null)
            instance = new BoardController();
        return instance;
    }





    /**
     * Updates the correct board with the new information from the server
     */
    public synchronized void receiveDirective(String[] dir_array)
    {
        // Index 1 holds the object number; an unknown number gets a new Board.
        Board b = getBoard(dir_array[1]);
        b.receiveDirective(dir_array);
    }

    public Board getBoard(String object_number)
    {
        Board b = (Board) boards.get(object_number);
        if(b == null)
        {
            b = new Board(object_number);
            boards.put(object_number, b);
        }
        return b;
    }

	/**
	* Clear the hashtable, kill all applets.
	*/
	public void killApplet()
	{
	        Board b;
        	Enumeration e = boards.elements();

        	while (e.hasMoreElements())
                {
                       b = (Board) e.nextElement();
			b.killApplet();
                }

		// After clearing, the next directive for an object creates a fresh Board.
		boards.clear();
	}

	/**
	* Send text through the communicator.
	* @param text Text to be sent.
	*/
	public void sendText(String text)
	{
GameState.getInstance().getCommunicator().write(text);
	}


    public void processDirective(String directive, Object[] args) {
        if (directive.equals(NOTE_DIRECTIVE))
        {
            Board b = getBoard((String)args[0]);
            // For args {"12","read","5"} this gives {null,"12","read","5"}; slot 0 is left null.
            String[] dir_array = new String[args.length + 1];
            for(int i = 0; i < args.length; i++)
                dir_array[i+1] = (String)args[i];
            b.receiveDirective(dir_array);
        }
    }
}
