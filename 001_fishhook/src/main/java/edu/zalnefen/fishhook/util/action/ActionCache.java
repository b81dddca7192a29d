package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.communication.MooCommunicationInterface;

import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;

import org.xml.sax.SAXException;

/**
 * Singleton cache of actions keyed by id, filled from server "INV", "GET" and "DROP" directives.
 * Observers are notified after each directive.
 */
public class ActionCache extends Observable implements DirectiveProcessor
{
  public static final String DIRECTIVE = "INV";
  public static final String GET_DIRECTIVE = "GET";
  public static final String DROP_DIRECTIVE = "DROP";
  private MooCommunicationInterface communicator;
  private Hashtable<Integer, Action> actionList = new Hashtable<Integer, Action>(); //cache of item ids to items
  private static ActionCache instance;
  private Action selectedAction;

  /**
   * Private so that only getInstance creates it; each new instance would subscribe to the three
   * directives again.
   */
  private ActionCache()
  {
    communicator = GameState.getInstance().getCommunicator();
    communicator.subscribeDirective(this, DIRECTIVE);
    communicator.subscribeDirective(this, GET_DIRECTIVE);
    communicator.subscribeDirective(this, DROP_DIRECTIVE);
  }

  /**
   * Synchronized so that two threads calling this at the same time cannot both construct and
   * subscribe.
   */
  public static synchronized ActionCache getInstance()
  {
    if (instance == null)
    {
      instance = new ActionCache();
    }
    return instance;
  }

  /**
   * Returns action given action id. If action id is not present, it
   * returns null.
   * @param id action id
   * @return action if present; null otherwise.
   */
  public Action getAction (Integer id)
  {
    return actionList.get(id);
  }

  /*
   * Actions are stored in arrays. Each array contains
   * (as index) Action id (1 value), quantity (1 value),
   * parent id (1 value). Action structure:
   * [id, quantity, parent]
   */
  public void processDirective(String directive, Object[] args)
  {
    // INV: args[0] is an array of [id, quantity, parent] triples, each of which replaces the
    // quantity it names.
    if (directive.equals(DIRECTIVE))
    {
      Action current = null;
      Object[] actions = (Object[])args[0];
      for (int i = 0; i < actions.length; i++)
      {
        Object[] thisAction = (Object[]) actions[i];
        Integer id = (Integer)thisAction[0];
        Integer num = (Integer)thisAction[1];
        Integer parent = (Integer)thisAction[2];
        current = actionList.get(id);
        // The action XML is parsed only the first time an id is seen; after that only its quantity
        // is updated.
        if (current == null)
        {
          current = addAction(id, parent);
        }
        // An action whose file is missing or unreadable is skipped.
        if (current != null)
        {
          current.setQuantity(num);
        }
      }
      // Observers get no argument here, because many actions may have changed.
      setChanged();
      notifyObservers();
    }
    else if(directive.equals(GET_DIRECTIVE))
    {
      Action current = null;
      Integer id = (Integer)args[0];
      Integer num = (Integer)args[1];
      Integer parent = (Integer)args[2];
      current = actionList.get(id);
      if (current == null)
      {
        current = addAction(id, parent);
      }
      if (current != null)
      {
        current.setQuantity(num);
      }
      setChanged();
      // Observers receive the action that changed.
      notifyObservers(current);
    }
    else if(directive.equals(DROP_DIRECTIVE))
    {
      // DROP carries only the id and always lowers the quantity by exactly one. An unknown id
      // still notifies observers, with a null argument.
      Action current = null;
      Integer id = (Integer)args[0];
      current = actionList.get(id);
      if (current != null)
      {
        current.setQuantity(current.getQuantity() - 1);
      }
      setChanged();
      notifyObservers(current);
    }
  }
  /**
   * Loads action_-1.xml under id -1 and selects it directly, without deselecting any previous
   * selection.
   */
  public void addDefaultActions()
  {
    selectedAction = addAction(-1,-1);
    setChanged();
    notifyObservers();
  }
  /**
   * A Hashtable values iterator is fail-fast: adding an action while iterating throws
   * ConcurrentModificationException. The order of actions is unspecified.
   */
  public Iterator<Action> createIterator()
  {
    return actionList.values().iterator();
  }

  /**
   * Sets the selected action. newSelectedAction is the
   * selected action of user to execute. This function also
   * triggers deselect event for action which was selected
   * before.
   *
   * @param newSelectedAction new selected action
   */
  public void setSelectedAction(Action newSelectedAction)
  {
    // Runs even when the new action is the same object, so re-selecting it deselects it first.
    if (selectedAction != null)
    {
      selectedAction.deselect();
    }
    selectedAction = newSelectedAction;
  }

  /**
   * Gets selected action to execute.
   *
   * @return selected action
   */
  public Action getSelectedAction()
  {
    return selectedAction;
  }

  public void executeSelectedAction()
  {
    selectedAction.execute();
  }

  public void deselectAction()
  {
    selectedAction.deselect();
    selectedAction = null;
  }

  /**
   * Add action to action cache. The action is loaded from the XML
   * file of its parent task and stored in the cache under id.
   *
   * @param id global id of action as stored in the cache
   * @param parent parent task id for this action
   * @return newly created action, or null if it could not be loaded
   */
  public Action addAction(Integer id, Integer parent)
  {
    ActionDigester digester = new ActionDigester();
    // For example, parent 5 reads "resources/XML/actions/action_5.xml". Ids sharing a parent each
    // get their own parsed instance.
    String fileName = "resources/XML/actions/action_" + parent + ".xml";
    try
    {
      URL location = ResourceManager.getResourceAsURL(fileName);

      if (location != null)
      {
        Action retval = digester.parse(location.openStream());
        actionList.put(id, retval);
        retval.setId(id.toString());
        return retval;
      }
      else
      {
        System.out.println("Can not find task file: " + fileName);
      }

    }
    catch (IOException e)
    {
      System.out.println("Unable to open: " + fileName);
    }
    catch (SAXException e)
    {
      System.out.println("Error processing: " + fileName);
      e.printStackTrace();
    }

    // A missing file, I/O failure or parse error stores nothing under id.
    return null;
  }

  public int getActionCount()
  {
    return actionList.size();
  }

}
