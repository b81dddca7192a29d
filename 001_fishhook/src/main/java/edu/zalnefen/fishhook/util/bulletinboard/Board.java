package edu.zalnefen.fishhook.util.bulletinboard;

import edu.zalnefen.fishhook.gui.bulletinboard.NoteDialog;

import javax.swing.JOptionPane;

/**
 * This class manages a single instance of a <code>NoteDialog</code>
 * <P/>
 *
 * @see NoteDialog
 * @see BoardController
 */
public class Board  {

    private String object_number;
    private NoteDialog noteDialog;


    /**
     * Construct new <code>Board</code>
     */
    public Board(String object_number)
    {
	   this.object_number = object_number;
   	   noteDialog = new NoteDialog ( this );
    }

    /**
    * Get the object number of this board.
    * @return the object number
    */
    public String getObjectNumber()
    {
        return object_number;
    }

   

    public synchronized void activateDialog()
    {
        noteDialog.displayHeaders();
        noteDialog.setVisible(true);

    }

    /**
    * Kill the applet.
    */
    public synchronized void killApplet()
    {
      // After this, noteDialog is null, so the other methods must not be called.
      if (noteDialog!=null) noteDialog.dispose();
      noteDialog=null;
    }


    /**
     * Index 1 holds the object number and index 2 the action. Each action reads fixed positions
     * after that, and "header" needs at least 9 entries.
     */
    public synchronized void receiveDirective(String[] dir_array)
	{
    	System.out.println("Note received directive "+dir_array[2]);
        if(dir_array[2].equals("header"))
        {
		noteDialog.insertHeader(Integer.parseInt(dir_array[3]),
            Integer.parseInt(dir_array[4]),
                                dir_array[7],dir_array[5],
                                dir_array[6],
                                Integer.parseInt(dir_array[8]));
        }
        if(dir_array[2].equals("read"))
        {
		noteDialog.insertContent(Integer.parseInt(dir_array[3]),
                             dir_array.length>4 ? dir_array[4] : "<no text entered>");
        }
        if(dir_array[2].equals("confirm_delete"))
        {
        // Any value other than "allow" is shown to the user as the error text.
        if(dir_array[3].equals("allow"))
        {
        noteDialog.confirmDelete(Integer.parseInt(dir_array[4]));
        }
        else
        {
        JOptionPane.showMessageDialog (noteDialog , dir_array[3], "Can not delete message",
		                                         JOptionPane.ERROR_MESSAGE);
        }
        }
        if(dir_array[2].equals("delete"))
        {
        noteDialog.deleteNote(Integer.parseInt(dir_array[3]));
        }
        
        if(dir_array[2].equals("title"))
        {
        noteDialog.setTitle(dir_array[3]);
        }
	}

}
