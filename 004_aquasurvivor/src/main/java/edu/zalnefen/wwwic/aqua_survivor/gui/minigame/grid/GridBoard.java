package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import edu.zalnefen.wwwic.aqua_survivor.ResourceManager;
import edu.zalnefen.wwwic.aqua_survivor.media.MP3Player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class represents the game board. It is a single JPanel that holds all of the GridSquares, keeps track of where objects are located, and
 * executes moves that are added to the queue.
 * 
 */
public class GridBoard extends JPanel implements Runnable
{
	
   /** Direction constant for the board */
   public static final int NORTH = 0;
   /** Direction constant for the board */
   public static final int NORTHEAST = 1;
   /** Direction constant for the board */
   private static final int EAST = 2;
   /** Direction constant for the board */
   private static final int SOUTHEAST = 3;
   /** Direction constant for the board */
   public static final int SOUTH = 4;
   /** Direction constant for the board */
   private static final int SOUTHWEST = 5;
   /** Direction constant for the board */
   private static final int WEST = 6;
   /** Direction constant for the board */
   public static final int NORTHWEST = 7;

   /** The width of each square on the board in pixels. */
   public static final int SQUARE_WIDTH = 45;
   
   /** The height of each square on the board in pixels. */
   public static final int SQUARE_HEIGHT = 45;
   
   /** The QUEue that holds all of the moves */
   MovementQueue movementQueue = new MovementQueue(); 
   
   /** A QUEue that holds all of the moves made by the player */
   MovementQueue playerMovementQueue = new MovementQueue(); 
   
   /** How many squares the board is wide. */
   public static final int boardWidth = 15;
   
   /** How many lines of squares the board is high. */
   public static final int boardHeight = 13;
   
   /** Information panel about the game. */
   private GridHUDPanel gridHUDPanel;
   
   /** The Player object */
   private PlayerGridObject playerObj = new PlayerGridObject (this);
   
   /** Image when the player is going right. */
   private ImageIcon runningRightIcon;
   
   /** Image when the player is going left. */
   private ImageIcon runningLeftIcon;
   
   /** Panel above the board for events. */
   private EventPanel eventPanel;

   /**
    * main method to run the application
    * 
    * @param args Command line arguments
    */
   public static void main (String[] args)
   {
	  JFrame frame = new JFrame();
      frame.setTitle ("Aqua Survivor!");
      frame.setLayout(new BorderLayout());
      
      // create a new GridBoard
      GridBoard gridPanel = new GridBoard();
      CollisionMatrix.setBoard(gridPanel);
      
      // create a GridHUDPanel for STATUS information
      GridHUDPanel hudPanel = new GridHUDPanel(gridPanel, new MP3Player());
      // The HUD must be set before startGame, which writes the start message to it.
      gridPanel.setHUDPanel(hudPanel);
      
      gridPanel.setLevel(1);
      
      frame.add(gridPanel, BorderLayout.CENTER);

      frame.add(hudPanel, BorderLayout.EAST);

      // The board area is 15*45 = 675 pixels wide and 90 + 13*45 = 675 pixels high; the frame size
      // adds room beyond that.
      frame.setPreferredSize (new Dimension(
         690 + hudPanel.getPreferredSize().width, 715));
      frame.pack();
      frame.setVisible (true);
      frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
      frame.setResizable(false);

      gridPanel.startGame();

   }
   
   /**
    * Sets the panel that shows information about the game.
    * 
    * @param panel The information panel.
    */
   public void setHUDPanel(GridHUDPanel panel)
   {
      gridHUDPanel = panel;
   }
   
   /**
    * Constructor to create a new GridBoard
    */
   public GridBoard()
   {
      this.setLayout (null);

      // create a new event panel for messages
      eventPanel = new EventPanel(this);
      // 675 pixels matches the width of 15 squares of 45 pixels.
      eventPanel.setBounds (0, 0, 675, 90);
      this.add(eventPanel);

      // create all of the game board squares
      for (int iLCV = 0; iLCV < boardHeight; iLCV++)
      {
         for (int iLCV2 = 0; iLCV2 < boardWidth; iLCV2++)
         {
            // Field initializers run before the constructor body, so boardLayout already exists
            // here although it is declared further down. Each square's id is its index in
            // boardLayout (row * 15 + column), and performMove relies on that when it looks
            // squares up by getId().
            GridSquare square = new GridSquare(this, boardLayout.size(), SQUARE_WIDTH, SQUARE_HEIGHT);
            // Rows start 90 pixels down to leave room for the event panel. Example: square (column
            // 2, row 1) sits at x=90, y=135.
            square.setBounds (iLCV2 * SQUARE_WIDTH, iLCV * SQUARE_HEIGHT + 90, SQUARE_WIDTH, SQUARE_HEIGHT);
         
            boardLayout.add(square);
         
            this.add (square);
         }
      }
      
      // make sure that the board responds to key presses
      this.setFocusable(true);
      this.requestFocus();
      this.addKeyListener(new KeyAdapter()
      {
          @Override
          public void keyPressed(KeyEvent e)
          {
             movePlayer (e);
          }
      });
      
      // create the icons for running both directions
      runningLeftIcon = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/fish_left.png"));
      runningRightIcon = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/fish_right.png"));
      
      playerObj.setIcon(runningRightIcon);
      // A 40x40 icon offset by 2 pixels sits inside a 45x45 square.
      playerObj.setBounds(2, 2, 40, 40);
   }
   
   /**
    * Adds the player to the board and pauses the game so the player
    * can pick a location to walk in.
    */
   public void addPlayer()
   {
	   // The board stays frozen until playerEnters places the player on an empty square.
	   freezeBoard(true);
	   playerEntering = true;
   }
   
   
   /** A vector to store the game board locations */
   Vector <GridSquare> boardLayout = new Vector <GridSquare> ();
   
   /**
    * Place an object into a random empty location on the board.
    * 
    * @param object The object to place on the board.
    */
   private synchronized void placeGridObject (GridObject object)
   {
      Random generator = new Random();
      
      boolean foundLocation = false;
      int location = -1;
      
      // let's try to find a location for the object
      while (foundLocation == false)
      {
         // Needs at least one empty square among the 195, or this loop never ends. Level 1 alone
         // places 40 objects.
         location = generator.nextInt(boardWidth*boardHeight);
         
         if (boardLayout.get(location).isEmpty())
         {
            foundLocation = true;
            
            boardLayout.get(location).enter(object);
         }
      }
   }
   
   /**
    * Place an object at the given (x, y) location on the board
    * @param type The type of GridObject to add the board
    * @param grid_x The x location to place the object
    * @param grid_y The y location to place the obect
    * @return true if the location was empty and the object was placed
    */
   public synchronized boolean placeGridObjectAtLocation (GridObject type, int grid_x, int grid_y)
   {
  	  int location = -1;
  	  GridObject object = null;
      
      // place an object in a cloned instance
      object = type.newInstance(type);
      object.initializeObject();
      
      // Row-major index: (x=3, y=2) gives 2*15+3 = 33. No range check is made, so x=15, y=0 lands
      // on square (0, 1), and an index outside 0..194 throws from Vector.get.
      location = grid_y*boardWidth + grid_x;
         
      // if the location is empty, place the object there and return true as success
      if (boardLayout.get(location).isEmpty())
      {
         boardLayout.get(location).enter(object);
         object.enterHook();
         return true;
      }
      
      return false;
   }
   
   /**
    * This method takes a GridObject and creates a NEW instance of it for placement on the board
    * so that the original one passed stays unchanged
    * @param type The object to copy and place on the board
    * @param numberToAdd How many copies of the object to add to the board
    * 
    */
   public void addGridObjects (GridObject type, int numberToAdd)
   {
	  GridObject object = null;
	  
      // create a random object and randomly place it on the board by 'cloning' the 
      // object type passed to the method
      for (int iLCV = 0 ; iLCV < numberToAdd; iLCV++)
      {
    	 // let's place one object in a cloned instance
    	 object = type.newInstance(type);
         object.initializeObject();
         
         placeGridObject (object);
         object.enterHook();
      }
	   
   }
   
   /**
    * Handle a KeyEvent as a move by the player.
    * This will set the appropriate direction for the PlayerGridObject
    * and add the move into the movement queue.
    * 
    * @param e The KeyEvent received from the user.
    */
   protected void movePlayer(KeyEvent e) 
   {
      switch (e.getKeyCode())
      {
		case KeyEvent.VK_NUMPAD7:
		case KeyEvent.VK_HOME:
			playerObj.setIcon (runningLeftIcon);
            addToPlayerMoveQueue (playerObj, NORTHWEST, 1);
            break;
		case KeyEvent.VK_NUMPAD9:
		case KeyEvent.VK_PAGE_UP:
			playerObj.setIcon (runningRightIcon);
            addToPlayerMoveQueue (playerObj, NORTHEAST, 1);
            break;
		case KeyEvent.VK_NUMPAD3:
		case KeyEvent.VK_PAGE_DOWN:
			playerObj.setIcon (runningRightIcon);
            addToPlayerMoveQueue (playerObj, SOUTHEAST, 1);
            break;
		case KeyEvent.VK_NUMPAD1:
		case KeyEvent.VK_END:
			playerObj.setIcon (runningLeftIcon);
            addToPlayerMoveQueue (playerObj, SOUTHWEST, 1);
            break;
		case KeyEvent.VK_NUMPAD4:
		case KeyEvent.VK_LEFT:
            playerObj.setIcon (runningLeftIcon);
            addToPlayerMoveQueue (playerObj, WEST, 1);
            break;
		case KeyEvent.VK_NUMPAD2:
		case KeyEvent.VK_DOWN:
			// Vertical moves keep whichever facing icon was last set.
			addToPlayerMoveQueue (playerObj, SOUTH, 1);
			break;
		case KeyEvent.VK_NUMPAD6:
		case KeyEvent.VK_RIGHT:
            playerObj.setIcon (runningRightIcon);
            addToPlayerMoveQueue (playerObj, EAST, 1);
			break;
		case KeyEvent.VK_NUMPAD8:
		case KeyEvent.VK_UP:
			addToPlayerMoveQueue (playerObj, NORTH, 1);
			break;
		case KeyEvent.VK_F:
		    // freeze or unfreeze the board
		    freezeBoard(!boardFrozen);
		    break;
      }
      // Every key press costs one health. This includes F, keys that map to no move, and presses
      // made while the board is frozen. From 100 the player dies on the 101st press, when health
      // reaches -1.
      health--;
      
      gridHUDPanel.setHealth(health);
      
      if (health < 0)
      {
    	  killPlayer();
      }
   }
   
   /**
    * Determine the location (north) of the moving object.
    * @param oldLocation The old location coordinate in the vector.
    * @param spaces How many spaces to move.
    * @return The new location in the vector.
    */
   public int getNorthLocation (int oldLocation, int spaces)
   {
	  int retval;;
	  
	  if (oldLocation == -1)
	  {
		  retval = -1;
	  }
	  else
	  {
		  // A target above the top row goes negative and becomes -1, so the move is dropped and
		  // nothing is removed. Example: index 7 moved north by 1 gives -8, so -1.
		  retval = oldLocation - (spaces*boardWidth);
    	  
		  if (retval < 0)
		  {
			  retval = -1;
		  }
	  }
      
      return retval;
   }

   /**
    * Determine the location (south) of the moving object.
    * @param oldLocation The old location coordinate in the vector.
    * @param spaces How many spaces to move.
    * @return The new location coordinate in the vector. -2 means outside the game world.
    */
   public int getSouthLocation (int oldLocation, int spaces)
   {
	   int retval;
	   
	   if (oldLocation == -1)
	   {
		   retval = -1;
	   }
	   else
	   {
    	   retval = oldLocation + (spaces*boardWidth);

    	   // let's make sure the new location is a valid value
    	   // use -2 to denote OFF the board
    	   if (retval >= boardWidth*boardHeight)
      	   {
      	      retval = -2;
      	   }
	   }
   
       return retval;
   }

   /**
    * Determine the location (east) of the moving object.
    * @param oldLocation The old location coordinate in the vector.
    * @param spaces How many spaces to move.
    * @return The new location coordinate in the vector.
    */
   public int getEastLocation(int oldLocation, int spaces)
   {
	   int retval;
	   
	   // A -1 from an earlier step, such as the north half of NORTHEAST, passes straight through.
	   // A diagonal is therefore cancelled if either half leaves the board.
	   if (oldLocation == -1)
	   {
		   retval = -1;
	   }
	   else
	   {
          retval = oldLocation + spaces;
          
          // Catches wrapping past the right edge onto the next row. Example: index 14 moved east
          // by 1 gives 15, and 15 % 15 == 0, so -1. Only the landing column is checked.
          if (retval % boardWidth == 0)
          {
            retval = -1;
          }
	   }
      
      return retval;
   }

   /**
    * Determine the location (west) of the moving object.
    * @param oldLocation The old location coordinate in the vector.
    * @param spaces How many spaces to move.
    * @return The new location coordinate in the vector.
    */
   public int getWestLocation (int oldLocation, int spaces)
   {
	   int retval;
	   
	   if (oldLocation == -1)
	   {
		   retval = -1;
	   }
	   else
	   {
	      retval = oldLocation - spaces;
	      
	      // Catches wrapping past the left edge onto the previous row's last column. Example:
	      // index 15 moved west by 1 gives 14, and 14 % 15 == 14, so -1. From index 0 the result
	      // is already -1.
	      if (retval % boardWidth == boardWidth - 1)
	      {
	        retval = -1;
	      }
	   }

	   return retval;
   }

   /**
    * Add a move to the move queue.
    * 
    * @param obj The object to move.
    * @param direction The direction to move the object.
    * @param spaces How many spaces to move the object.
    */
   public synchronized void addToMoveQueue (GridObject obj, int direction, int spaces)
   {
	   // While frozen, moves are dropped rather than queued.
	   if (! boardFrozen)
	   {
		   Move myMove = new Move (obj, direction, spaces);
   
		   movementQueue.push(myMove);
		   notifyAll();
	   }
   }
   
   /**
    * Add a human-made move to the move queue. This method should be used by the user interface.
    * It keeps the player's moves in a separate queue. This is so the player's moves get executed
    * before other moves in the queue. This prevents multiple deaths when walking toward a bacteria
    * for example.
    * 
    * @param obj The object to move.
    * @param direction The direction to move the object.
    * @param spaces How many spaces to move the object.
    */
   private synchronized void addToPlayerMoveQueue (PlayerGridObject obj, int direction, int spaces)
   {
	   if (boardFrozen == false)
	   {
		   Move myMove = new Move (obj, direction, spaces);
   
		   // performMove always drains this queue before touching movementQueue.
		   playerMovementQueue.push(myMove);
		   notifyAll();
	   }
   }

   /** A boolean to store whether the board is currently frozen or not */
   private boolean boardFrozen = false;
   
   /** A long to store the time the board was frozen */
   long startTime = 0;
   
   /** A long to store the total time the board was frozen */
   long totalTime = 0;
   
   /**
    * Freeze or unfreeze the game.
    * 
    * @param freeze true to freeze the board, false to unfreeze it.
    */
   private void freezeBoard(boolean freeze)
   {
	   if (freeze)
	   {
		   // startTime is 0 only until the first freeze or unfreeze sets it. Because it is set
		   // here first, the first freeze adds nothing to totalTime.
		   if (startTime == 0)
		   {
		      startTime =  System.currentTimeMillis();
		   }
		      
		   // totalTime grows by the time since startTime, which the last unfreeze set.
		   totalTime += System.currentTimeMillis() - startTime;
	   }
	   else
	   {
	      startTime = System.currentTimeMillis();
	   }
 
	  // Only the general queue is emptied; moves already in playerMovementQueue are kept.
	  movementQueue.clear();
	  boardFrozen = freeze;
   }
   
   boolean finished = false;
   
   /** Integer to store the current score */
   private int score = 0;
   
   /** Integer to store the current level */
   private int difficulty = 1;
   
   /** Boolean to show whether the player is currently entering the board */
   private boolean playerEntering = false;
   
   /** Integer to store the current health */
   private int health = 100;
   
   /** The class to run the death animation */
   DeathAnimation deathAnimation;
   
   /** The thread to handle the moves */
   Thread boardThread;
   
   FishHealthTimerTask healthTask;
   
   /**
    * @return the value of finished
    */
   private boolean isFinished ()
   {
      return finished;
   }
   
   /**
    * Perform a move in the queue. Other classes should use: addToMoveQueue();
    */
   private synchronized void performMove ()
   {
      // block on move queue empty
      while ((movementQueue.isEmpty()) && playerMovementQueue.isEmpty())
      {
         try
         {
            // addToMoveQueue and addToPlayerMoveQueue both call notifyAll on this same monitor, so
            // pushing to either queue wakes this wait.
            wait();
         }
         catch (InterruptedException e)
         {
            // An interrupt ends this call without a move. run() then checks finished, which
            // newGame sets to true before interrupting, so the thread exits.
            return;
         }
      }
      
      Move thisMove = null;
      
      // Check player queue first so that player moves are done before enemy moves.
      // This is to prevent a bacteria, for example, from taking two bites out of the fish
      // if the user stumbles into one by pressing the arrow key to move into it.
      // Otherwise, if bacteria move and eat the fish, it will go into the next square.
      if (! playerMovementQueue.isEmpty() )
      {
    	  thisMove = playerMovementQueue.pop();
      }
      else
      {
         thisMove = movementQueue.pop();
      }

      GridObject obj = thisMove.getObj();
      
      // get the direction to move the object
      int direction = thisMove.getDirection();
      
      // how many spaces to move the object
      int spaces = thisMove.getSpaces();
      
      // determine where the object currently is
      GridSquare oldLoc = getObjectLocation (obj);
      
      // null might be returned if the PlayerGridObject was killed and was removed when the enemy moved
      // In that case, we do nothing with the move
      if (oldLoc != null)
      {
         // The id is used directly as a boardLayout index. This holds only because squares were
         // created in index order in the constructor.
         int oldLocation = oldLoc.getId();
         int newLocation = -1;
   
         // get the new location based on the direction moved
         switch (direction)
         {
         case NORTH:
            newLocation = getNorthLocation (oldLocation, spaces);
            break;
         case NORTHEAST:
            newLocation = getNorthLocation (oldLocation, spaces);
            newLocation = getEastLocation (newLocation, spaces);
            break;
         case EAST:
            newLocation = getEastLocation (oldLocation, spaces);
            break;
         case SOUTHEAST:
            newLocation = getEastLocation (oldLocation, spaces);
            newLocation = getSouthLocation (newLocation, spaces);
            break;
         case SOUTH:
            newLocation = getSouthLocation (oldLocation, spaces);
            break;
         case SOUTHWEST:
            newLocation = getWestLocation (oldLocation, spaces);
            newLocation = getSouthLocation (newLocation, spaces);
            break;
         case WEST:
            newLocation = getWestLocation (oldLocation, spaces);
            break;
         case NORTHWEST:
            newLocation = getNorthLocation (oldLocation, spaces);
            newLocation = getWestLocation (newLocation, spaces);
            break;
         }
         
         GridSquare srcSquare = boardLayout.get(oldLocation);
         GridObject srcObject = srcSquare.getContents();
      
         // if the object moved off the board...
         // need to remove the object from the board and reflect that in the game
         if (newLocation == -2)
         {
           if (srcObject instanceof PlayerGridObject)
           {
              // special case if the player is on the edge of the board and tries
              // to move off the edge. Then prevent that by cancelling the move (-1)
           	newLocation = -1;
           }
  
           // any object other than the player is removed when it moves off the board
           if (newLocation == -2)
           {
	              // Any object other than the player that leaves the bottom edge is killed, and
	              // its square is emptied.
	              srcObject.killObject();
	              
	              // also, when object moves off the board we should ALWAYS remove it from
	              // the source square so there aren't 2 objects displayed in a square
	              // later...
	              srcSquare.clear();
           }
         }
         else if (newLocation != -1) // otherwise, if a valid move within the board
         {
              // determine what square the source object is moving into and what's in it
              GridSquare destSquare = boardLayout.get(newLocation);
              GridObject destObject = destSquare.getContents();
              
           // now, perform collision results based on the different combinations of objects
           CollisionMatrix.performCollision(srcSquare, destSquare, srcObject, destObject);
         }
      }
   }
   
   /**
    * Method to run the game thread
    */
   public void run ()
   {
      // finished is checked only between moves, so a performMove blocked in wait() must be
      // interrupted before this loop can notice.
      while (!isFinished())
      {
         performMove ();
      }
   }

   /**
    * Get the square that holds the object.
    * 
    * @param obj The object to find.
    * @return The first square holding the object, or null if it is not on the board.
    */
   private GridSquare getObjectLocation (GridObject obj)
   {
      GridObject objCheck = null;
      
      // Linear scan of all 195 squares. It returns null once the object is off the board, and
      // performMove then skips the move.
      for (GridSquare square : boardLayout)
      {
         objCheck = square.getContents();
         if (obj.equals(objCheck))
         {
            return square;
         }
      }
      
      return null;
   }
   
   /**
    * Method to allow the player to eat a nutrient square
    * You should still remove the object from the grid and kill the object
    */
   public void eatNutrient()
   {
	   // add health but assure that is does not go over 100%
	   if (health + 10 > 100)
		   health = 100;
	   else health += 10;
	   
       // Health is capped at 100: for example, 95 + 10 gives 100, not 105.
       gridHUDPanel.setHealth(health);
   }
   
   /**
    * This method should randomly add new objects to the board
    * based upon the level of difficulty
    * 
    * @param difficulty an int to determine how many objects to add
    */
   public void setLevel(int difficulty)
   {
	   // for level 1, place 10 of each object
	   if (difficulty == 1)
	   {
	      addGridObjects(new NitrateGridObject(this), 10);
	      addGridObjects(new PhosphateGridObject(this), 10);
	      addGridObjects(new DissolvedOxygenGridObject(this), 10);
	      addGridObjects(new AlgaeGridObject(this), 10);
	   }
	   // for level 2, add a lot of dissolved oxygen and bring in the cow
	   else if (difficulty == 2)
	   {
          addGridObjects(new DissolvedOxygenGridObject(this), 14);
          eventPanel.activateCow();
	   }
	   // for level 3, add a ton of dissolved oxygen and bring in the farmer
	   else if (difficulty == 3)
	   {
          addGridObjects(new DissolvedOxygenGridObject(this), 20);
          eventPanel.activateFarmer();
	   }
	   // for game over, send the message
	   else if (difficulty == 4)
	   {
		   sendWinningMessage();
	   }
   }
   
   /**
    * This method moves the user onto the next level, or ends the game after the last level
    */
   private void nextLevel()
   {
	   difficulty++;
	   
	   // Difficulty 4 is reached on the 90th call. The board is frozen and the health timer
	   // stopped before the name dialog, which blocks this thread until it is answered.
	   if (difficulty == 4)
	   {
		   sendWinningMessage();
		   freezeBoard(true);

		   // stop the health timer
		   healthTask.stopRunning();
		   
		   addToHighScore();
	   }
	   else
	   {
	      setLevel (difficulty);
	      sendNewLevelMesage();
	   
	      // The player's pending moves on the general queue are removed before the player object
	      // is killed.
	      movementQueue.removeFromQueue(playerObj);

		  playerObj.killObject();
	  }
   }
   
   /**
    * This method sends the user a message saying that they won the game
    */
   private void sendWinningMessage()
   {
	   gridHUDPanel.setStatus("Congratulations! You won! Click on New Game to start over.");
   }
   
   /**
    * This method should send an appropriate message depending upon the level
    * of difficulty on the board
    */
   private void sendNewLevelMesage()
   {
	   if (difficulty == 2)
	   {
		   gridHUDPanel.setStatus ("Oh no! Rancher Justine has kept animals penned close to the river! Nitrates have increased! Keep trying to survive!");
	   }
	   
	   if (difficulty == 3)
	   {
		   gridHUDPanel.setStatus ("Oh no! Farmer Joe has added too much fertilizer to his field! Nitrates and Phosphates have increased! Keep trying to survive!");
	   }
   }
   
   /**
    * This method sends the user the instructions at the start of the game
    */
   private void sendStartGameMessage()
   {
	   gridHUDPanel.setStatus ("You are a fish in a sea of chemicals! Get dissolved oxygen to keep up your health. Use the arrow keys to move around. You need to live for 90 seconds.");
   }
   
   /**
    * This method sends the user a message saying that they died
    */
   private void sendDiedMessage()
   {
	   gridHUDPanel.setStatus ("You died! Press New Game to try again.");
   }
   
   /**
    * This method sends the user a message saying that they picked a something when
    * they should have picked an empty square.
    */
   private void sendBadEnterLocationMessage()
   {
	   gridHUDPanel.setStatus ("You need to pick a spot that is empty.");
   }
   
   /**
    * This method replaces the status message with a good luck message.
    */
   private void sendClearStatusMessage()
   {
	   gridHUDPanel.setStatus ("Good luck!");
   }
   
   /**
    * This method removes all objects from the board
    */
   public void clearBoard()
   {
	   GridObject obj = null;
       freezeBoard(true);
      
       for (GridSquare square : boardLayout)
       {
         obj = square.getContents();
         
         if (obj != null)
         {
            square.clear();
            obj.killObject();
         }
       }
       
       // other threads might be queueing more moves that we cleared earlier
       // clear the movement queue again.
       movementQueue.clear();
       freezeBoard (false);
   }
   
   /**
    * This method clears the board of nitrates, phosphates and dissolved oxygen.
    */
   public void clearPollutants()
   {
	   GridObject obj = null;
	   freezeBoard(true);
      
       for (GridSquare square : boardLayout)
       {
         obj = square.getContents();
         
         // clear board of the chemicals, including the oxygen
         if (obj != null && (obj instanceof NitrateGridObject ||
        		 			 obj instanceof PhosphateGridObject ||
        		 			 obj instanceof DissolvedOxygenGridObject))
         {
            square.clear();
             obj.killObject();
         }
       }
       
       // other threads might be queueing more moves that we cleared earlier
       // clear the movement queue again.
       movementQueue.clear();
       freezeBoard(false);
   }
   
   /**
    * This method causes the player to die and sets freezeBoard(true)
    */
   public void killPlayer()
   {
	   playerObj.setIcon (new ImageIcon(ResourceManager.getResourceAsURL("resources/images/dead_fish.png")));
       
	   healthTask.stopRunning();
  	   sendDiedMessage();
       freezeBoard(true);
   }
   
   /**
    * Runs the death animation for the enemy that killed the player
    * @param enemyGridObject The enemy that killed the player
    */
   public void killPlayer(EnemyGridObject enemyGridObject) 
   {
      // Only the general queue is purged of the player's moves before the death animation runs.
      movementQueue.removeFromQueue (playerObj);
      
      // stop the health timer; playerEnters starts a new one when the player re-enters
      healthTask.stopRunning();
      
      deathAnimation = new DeathAnimation(enemyGridObject, playerObj);
      
      deathAnimation.startAnimation();
  	  sendDiedMessage();
  	  
  	  // deduct the player's score
      score -= playerObj.getScore();
      gridHUDPanel.setScore(score);
      
      // go to add player again
      addPlayer();
   }
   
   /**
    * This method should be called by the eventhandler when the player
    * clicks on the map.
    * 
    * @param gridSquare The GridSquare that the player clicked on
    */
   public void playerEnters (GridSquare gridSquare) 
   {
	   // Clicks are ignored unless addPlayer has set playerEntering.
	   if (playerEntering)
	   {
		   // make sure the board is empty at the location the player is entering,
		   if (gridSquare.isEmpty() == false)
		   {
			   sendBadEnterLocationMessage();
		   }
		   else
		   {
			   sendClearStatusMessage();
			   playerObj.setIcon (runningRightIcon);
			   gridSquare.enter(playerObj);
			   playerEntering = false;
			   // unpause the gamethread
               freezeBoard(false);
			   
               // start the healthTask to decrease health and dissolved oxygen
               healthTask = new FishHealthTimerTask(this);
               // A new health task and thread are started on every entry.
               Thread healthThread = new Thread(healthTask);
               healthThread.start();
               
		   }
	   }
   }
   
   /**
    * Initializes the board to start the game
    */
   public void startGame()
   {
	  // create the game thread
      boardThread = new Thread (this);
      boardThread.start();
      
      sendStartGameMessage();

   	  addPlayer();
   }
   
   /**
    * This method resets the board and game state and starts a new game
    */
   public void newGame()
   {
	  totalTime = 0;
	  // finished must be true before the interrupt below, so that run() exits instead of waiting
	  // again.
	  finished = true;
	  
	  if (healthTask != null)
	  {
	     healthTask.stopRunning();
	  }
	  
	  clearBoard();
	  
	  // reinitialize game variables
	  difficulty = 1;
	  // Places 40 new objects on the board that clearBoard has just emptied.
	  setLevel(difficulty);
	  health = 100;
      secondsElapsed = 0;
      
      // now update the panel
      gridHUDPanel.setHealth(health);
      
      // now, stop the boardThread
      boardThread.interrupt();
      
      // Waits until the old thread has died, so that two threads never perform moves at the same
      // time.
      while (boardThread.isAlive())
      {
         // try to join it for one second and then interrupt it again
         // just to be sure.
         try
         {
			boardThread.join(1000);
		 }
         catch (InterruptedException e)
		 {
			e.printStackTrace();
		 }

		 // if it is still alive, interrupt it again
		 if (boardThread.isAlive())
		 {
            boardThread.interrupt();
            try
            {
               boardThread.join();
            }
            catch (InterruptedException e)
            {
               e.printStackTrace();
            }
		 }
      }
      
      // we want to create a new thread for the game, so indicate that
      // the game is not finished so that setup proceeds
      finished = false;
      // finished is reset first; otherwise the new thread's run() would stop at once.
      startGame();
      // Takes back key focus so the arrow keys reach the board again.
      requestFocus();
   }
   
   /**
    * When the game is over, ask the user for their
    * name and then add them to a high score list online
    */
   private void addToHighScore()
   {
	   // A cancelled dialog returns null, and then nothing is sent.
	   String name = JOptionPane.showInputDialog(null, "Enter your name", "High Score!", JOptionPane.PLAIN_MESSAGE);
	   
	   if (name != null)
	   {
		   URL highScoreURL;
		   URI highScoreURI = null;
		   
		   try
		   {
		      // This URI constructor quotes characters that are illegal in a query, so a name
		      // containing spaces is percent-encoded. A port of -1 means no port is written.
		      highScoreURI = new URI ("http", null, "highscores.example", -1, "/geoed/aqua_survivor/highscore.php", "name=" + name +
		    	   "&health="  + health + "&elapsed=" + secondsElapsed, "");
		   }
		   catch (URISyntaxException e2)
		   {
			 e2.printStackTrace();
		   }
		   
		   try
		   {
		     highScoreURL = highScoreURI.toURL();
		     // getContent sends the request; the response itself is ignored.
		     highScoreURL.getContent();
		   }
		   catch (MalformedURLException e1)
		   {
			   e1.printStackTrace();
		   } 
		   catch (IOException e1)
		   {
			   e1.printStackTrace();
		   }
	   }
   }
   
   /** This Integer stores the number of seconds since the game started */
   int secondsElapsed = 0;
   
   
   /**
    * This method incrementally decreases the player's health between the level up times
    * 
    * @param value How much health to take away.
    */
   public void decreaseHealth(int value)
   {
	  health -= value;
      gridHUDPanel.setHealth(health);
      
      // A call that kills the player returns before secondsElapsed advances, so the count stops at
      // death.
      if (health <= 0)
      {
    	  killPlayer();
    	  return;
      }
      
      // every time we get called we increase the secondsElapsed so we won't
      // need to mess with the system clock
      secondsElapsed++;
      
      // tell the main panel the time left
      gridHUDPanel.setTimeLeft(90 - secondsElapsed);

      // if we hit 30 seconds, we go to the next level
      if (secondsElapsed == 30)
      {
    	  // Each call counts as one second. The 30th, 60th and 90th calls raise difficulty to 2, 3
    	  // and 4, and reaching 4 ends the game.
    	  nextLevel();
      }
      
      // we hit 60 seconds, so go to the next level again
      if (secondsElapsed == 60)
      {
    	  nextLevel();
      }
      
      if (secondsElapsed == 90)
      {
    	  nextLevel();
      }
   }
}
