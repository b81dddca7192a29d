package edu.zalnefen.fishhook.util.group;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.util.bulletinboard.Board;
import edu.zalnefen.fishhook.util.bulletinboard.BoardController;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/******************************z************************************
* Class GroupController is the main class for groups in the map applet
* It keeps one Group per group object number and passes directives on to it.
**************************************************************************/
public class GroupController implements DirectiveProcessor
{
    /**
     * Keyed by the group object number string from dir_array[1]. Values are Group objects.
     */
    private Hashtable groups = new Hashtable();
        
    /******************************************************************************
     * Constructor function, subscribes the controller to the option and group directives
     *****************************************************************************/
    private GroupController()
    {
        GameState.getInstance().getCommunicator().subscribeDirective(this, OPTION_DIRECTIVE);
        GameState.getInstance().getCommunicator().subscribeDirective(this, GROUP_DIRECTIVE);  
    }
    
    private static GroupController instance;
    
    public static synchronized GroupController getInstance() {
        // Synchronized so the directive subscriptions in the constructor are made only once.
        if (instance == null) instance = new GroupController();
        return instance;
    }

    public static final String OPTION_DIRECTIVE = "OPTION";
    public static final String GROUP_DIRECTIVE = "GROUP";
    
    /**
     * A Group is created on the first directive for a number, so any command, not only "create",
     * can start one.
     */
    public synchronized void receiveDirective(String[] dir_array)
    {
        Group g = (Group)groups.get(dir_array[1]);
        
        if (g == null) {
            g = new Group(this);
            groups.put(dir_array[1], g);
            }
        g.receiveDirective(dir_array);
    }
 
    public void killApplet()
    {
        Enumeration e = groups.elements();
        while(e.hasMoreElements()) {
            Group g = (Group)e.nextElement();
            g.killApplet();
            }
        // Cleared after disposal, so later directives build fresh groups.
        groups.clear();
    }

    public String getCurrentPlayerName() {
        return GameState.getInstance().getPlayer().getName();
        }
    
    public void sendText(String text) {
        GameState.getInstance().getCommunicator().write(text);
        }
    
    public ImageIcon createImageIcon(String path, String desc) {
            return new ImageIcon(ResourceManager.getResourceAsURL(path));
        }
    
    public Board getBoard(String boardName) {
        return BoardController.getInstance().getBoard(boardName);
        }

    public Component getMainWindow() {
        return null;
        }
    
    public boolean isPlayerTyping() {
        return false;
        }

    /**
     * args begins with the group object number. Copying it from index 1 gives Group its layout:
     * index 1 is the object number, index 2 the command, and index 0 stays null.
     */
    @Override
    public void processDirective(String directive, Object[] args)
    {
        if (directive.equals(GROUP_DIRECTIVE))
        {
            String[] dir_array = new String[args.length + 1];
            for (int i = 0; i < args.length; i++)
                dir_array[i+1] = (String)args[i];
            receiveDirective(dir_array);
        }
    }
    }
