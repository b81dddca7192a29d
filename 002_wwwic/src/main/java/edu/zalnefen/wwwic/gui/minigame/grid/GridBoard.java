/*
 * Runs the grid minigame on an 8x8 board of GridSquare components, each placed by pixel position.
 * A board thread started in the constructor takes Moves off a queue. Key releases on the event
 * thread add those Moves. For each Move, the thread finds the object's square by scanning the
 * board and computes the target index with the directional helpers, where -1 means off the board.
 * It moves the object only if the target square's collision check and canEnter both allow it. The
 * queue is shared by both threads and guarded by the lockQueue/unlockQueue flag. Freezing the
 * board empties the queue and drops new moves. A level ends when edibleEnemiesLeft reaches zero,
 * and clearing level 10 wins the game. setHUDPanel must run before setLevel, startGame, killEnemy
 * or newGame, because they all write to the HUD.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

import edu.zalnefen.wwwic.ResourceManager;
import edu.zalnefen.wwwic.media.MP3Player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GridBoard extends JPanel implements Runnable {

	/**
	 * Direction codes go clockwise from north, 0 to 7. Moves carry them, and the switch in run
	 * decodes them.
	 */
	private static final int NORTH = 0;
	private static final int NORTHEAST = 1;
	private static final int EAST = 2;
	private static final int SOUTHEAST = 3;
	private static final int SOUTH = 4;
	private static final int SOUTHWEST = 5;
	private static final int WEST = 6;
	private static final int NORTHWEST = 7;
	/**
	 * The layout is null, so these pixel sizes alone set each square's bounds.
	 */
	public static final int SQUARE_WIDTH = 70;
	public static final int SQUARE_HEIGHT = 70;
	
	/**
	 * Squares are stored row by row, so index = row * boardWidth + column. For example, row 2,
	 * column 3 is 19. Each square's id equals its index.
	 */
	Vector<GridSquare> boardLayout = new Vector();

	
	//Board size
	public static final int boardWidth = 8;
	public static final int boardHeight = 8;
	
	/**
	 * Both threads use this queue: addToMoveQueue adds to it on the key thread, and run pops from
	 * it on the board thread. Touch it only between lockQueue and unlockQueue.
	 */
	LinkedList<Move> movementQueue;
	
	/**
	 * Counts only correct enemies. addEnemies sets it, killEnemy decrements it, and the level is
	 * complete at zero.
	 */
	private int edibleEnemiesLeft;
	
	private GridHUDPanel gridHUDPanel;
	
	
	
	//The player and the icons to use for it
	private PlayerGridObject playerObj = new PlayerGridObject(this);
	private ImageIcon runningLeftIcon;
	private ImageIcon runningRightIcon;
	private ImageIcon standingIcon;
	
	/**
	 * nextInt(3) returns 0, 1 or 2, so the constructor and newGame pick 2, 3 or 4 digits.
	 */
	private int correctNumberOfDigits = 2;
	
	/**
	 * Builds a standalone frame with the same layout as GridApplet. setHUDPanel comes before
	 * setLevel because setLevel writes to the HUD.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		
		frame.setTitle("Learning Significant Digits");
		frame.setLayout(new BorderLayout());
		
		GridBoard board = new GridBoard();
		// The HUD constructor starts the music loop on this new player.
		GridHUDPanel hudPanel = new GridHUDPanel(board, new MP3Player());
		board.setHUDPanel(hudPanel);
		board.setLevel(1);
		
		frame.add(board, BorderLayout.CENTER);
		frame.add(hudPanel, BorderLayout.EAST);
		frame.setPreferredSize(
				new Dimension(GridBoard.SQUARE_WIDTH * GridBoard.boardWidth 
						+ hudPanel.getPreferredSize().width, 600));
		frame.pack();
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		
		
		
		// startGame freezes the board and waits for the player to pick a starting square.
		board.startGame();
		
	}
	
	public void setHUDPanel(GridHUDPanel panel){gridHUDPanel = panel;}
	
	/**
	 * This constructor sets up the layout of the board, initializes the square
	 * locations, sets up the movement queue, and starts the board thread.
	 *
	 */
	public GridBoard()
	{
		//Don't use a layout manager
		setLayout(null);
		
		//Initialize the locations of the squares
		for(int i = 0; i < boardHeight; i++)
		{
			for(int j = 0; j < boardWidth; j++)
			{
				// The id passed in is boardLayout.size() before the add, so it equals the square's
				// index. run relies on this when it calls boardLayout.get(oldLoc.getId()).
				GridSquare square = new GridSquare(this, boardLayout.size(),
						SQUARE_WIDTH, SQUARE_HEIGHT);
				// The x position comes from column j and the y position from row i.
				square.setBounds(j * SQUARE_WIDTH, i * SQUARE_WIDTH, SQUARE_WIDTH,
						SQUARE_HEIGHT);
				boardLayout.add(square);
				add(square);
			}
		}
		
		//Initialize the movement queue
		movementQueue = new LinkedList<Move>();
		
		//Set up the keyboard listeners
		setFocusable(true);
		// The panel must hold focus for arrow keys to reach the listener below.
		requestFocus();
				
		addKeyListener(new KeyAdapter()
				{
					// Each key release queues exactly one move, so holding a key down moves the
					// player only once.
					public void keyReleased(KeyEvent e)
					{	
						movePlayer(e);
					}
				});
				
		//Initialize the player icons
		runningLeftIcon = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/running_man_left.png"));
		runningRightIcon = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/running_man.png"));
		standingIcon = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/standing_man.png"));
		// A 40-pixel icon at offset 15 sits centred in a 70-pixel square: (70 - 40) / 2 = 15.
		playerObj.setIcon(standingIcon);
		playerObj.setBounds(15, 15, 40, 40);
		
		// generator is a field declared further down. Field initialisers run before the
		// constructor body, so it is already set here.
		correctNumberOfDigits = generator.nextInt(3) + 2;
		
		// The thread keeps running run() until finished becomes true.
		Thread boardThread = new Thread(this);
		boardThread.start();
		
	}
	
	/**
	 * Only enters placement mode. playerEnters puts the player on a square later, and the freeze
	 * blocks moves until then.
	 */
	public void addPlayer()
	{
		//Freeze the board until the player picks a square to start on
		freezeBoard(true);
		
		playerEntering = true;

		
	}
	
	/**
	 * A null from checkCollision means the square refuses the enemy, so another random index is
	 * drawn until one accepts.
	 */
	private void placeEnemy(EnemyGridObject enemy)
	{
		
		//Put the enemy into a random square it can enter
		Random generator = new Random();
		int location = -1;
		GridSquare square = null;
		GridObject objectAtLocation = null;
		while(objectAtLocation == null)
		{
			// Draws a random index from 0 to 63 across the whole board.
			location = generator.nextInt(boardWidth * boardHeight);
			square = boardLayout.get(location);
			objectAtLocation = square.checkCollision(enemy);	
		}
		square.enter(enemy);	
	}
	
	public void addEnemies(EnemyGridObject typeOfEnemy, int correctEnemies,
								int incorrectEnemies)
	{
		// Only correct enemies count toward finishing the level. Incorrect ones are placed but
		// never counted.
		edibleEnemiesLeft = correctEnemies;
		
		//Add the correct enemies first
		EnemyGridObject enemy = null;
		for(int i = 0; i < correctEnemies; i++)
		{
			// The template produces a fresh enemy on each pass, so enemies never share one object.
			enemy = typeOfEnemy.newInstance(typeOfEnemy);
			enemy.initializeCorrectEnemy();
			placeEnemy(enemy);
		}
		
		//Add the incorrect enemies
		for(int i = 0; i < incorrectEnemies; i++)
		{
			enemy = typeOfEnemy.newInstance(typeOfEnemy);
			enemy.initializeIncorrectEnemy();
			placeEnemy(enemy);
		}
	}
	
	/**
	 * Arrow keys and numpad keys map to directions, and diagonals exist only on the numpad. The
	 * icon follows the horizontal part of the move: left and right get running icons, pure up or
	 * down gets the standing icon.
	 */
	protected void movePlayer(KeyEvent e) {
		switch(e.getKeyCode())
		{
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_NUMPAD4:
				playerObj.setIcon(runningLeftIcon);
				addToMoveQueue(playerObj, WEST, 1);
				break;
			case KeyEvent.VK_RIGHT: 
			case KeyEvent.VK_NUMPAD6:
				playerObj.setIcon(runningRightIcon);
				addToMoveQueue(playerObj, EAST, 1);
				break;
			case KeyEvent.VK_UP: 
			case KeyEvent.VK_NUMPAD8:
				playerObj.setIcon(standingIcon);
				addToMoveQueue(playerObj, NORTH, 1);
				break;
			case KeyEvent.VK_DOWN: 
			case KeyEvent.VK_NUMPAD2:
				playerObj.setIcon(standingIcon);
				addToMoveQueue(playerObj, SOUTH, 1);
				break;
			case KeyEvent.VK_NUMPAD1:
				playerObj.setIcon(runningLeftIcon);
				addToMoveQueue(playerObj, SOUTHWEST, 1);
				break;
			case KeyEvent.VK_NUMPAD3:
				playerObj.setIcon(runningRightIcon);
				addToMoveQueue(playerObj, SOUTHEAST, 1);
				break;
			case KeyEvent.VK_NUMPAD7:
				playerObj.setIcon(runningLeftIcon);
				addToMoveQueue(playerObj, NORTHWEST, 1);
				break;
			case KeyEvent.VK_NUMPAD9:
				playerObj.setIcon(runningRightIcon);
				addToMoveQueue(playerObj, NORTHEAST, 1);
				break;
			// F toggles the freeze. Both freezing and unfreezing discard any queued moves.
			case KeyEvent.VK_F:
				freezeBoard(!boardFrozen);
		}
		
	}

	/**
	 * A -1 input passes straight through, which lets diagonal moves chain the helpers. Example:
	 * from 10, one space north gives 2; from 3 it gives -5, which becomes -1.
	 */
	public int getNorthLocation(int oldLocation, int spaces)
	{
		int retval;
		
		if(oldLocation == -1)
		{
			retval = -1;
		}
		else
		{
			retval = oldLocation - (spaces * boardWidth);
			if(retval < 0)
				retval = -1;
		}
		
		return retval;
	}
	
	/**
	 * Example: from 60, one space south gives 68, which is at least 64, so the result is -1.
	 */
	public int getSouthLocation(int oldLocation, int spaces)
	{
		int retval;
		
		if(oldLocation == -1)
		{
			retval = -1;
		}
		else
		{
			retval = oldLocation + (spaces * boardWidth);
			if(retval >= (boardWidth * boardHeight))
				retval = -1;
		}
		
		return retval;
	}
	
	/**
	 * Landing on a multiple of boardWidth means the move wrapped onto the next row. Example: from
	 * 7, one space east gives 8, and 8 % 8 == 0, so the result is -1.
	 */
	public int getEastLocation(int oldLocation, int spaces)
	{
		int retval;
		
		if(oldLocation == -1)
		{
			retval = -1;
		}
		else
		{
			retval = oldLocation + spaces;
			if((retval % boardWidth) == 0)
				retval = -1;
		}
		
		return retval;
	}
	
	/**
	 * Example: from 8, one space west gives 7, and 7 % 8 == 7, so the result is -1. From 0 the
	 * difference is already -1, which is the off-board value.
	 */
	public int getWestLocation(int oldLocation, int spaces)
	{
		int retval;
		
		if(oldLocation == -1)
		{
			retval = -1;
		}
		else
		{
			retval = oldLocation - spaces;
			if((retval % boardWidth) == (boardWidth - 1))
				retval = -1;
		}
		
		return retval;
	}
	
	
	//This method adds a move to the movement queue
	public void addToMoveQueue(GridObject obj, int direction, int spaces)
	{
		// Moves requested while the board is frozen are dropped, not deferred.
		if(!boardFrozen)
		{
			Move myMove = new Move(obj, direction, spaces);
			// run may be popping from the queue on the board thread at the same moment.
			lockQueue();
			movementQueue.add(myMove);
			unlockQueue();
		}
	}
	
	/**
	 * The flag itself is the lock. The synchronized methods guard only the flag, while the queue
	 * operations run outside the monitor, under the flag.
	 */
	boolean queueLock = false;
	private boolean boardFrozen = false;
	
	/**
	 * Waits until the flag is released. Every lockQueue needs a matching unlockQueue, or all queue
	 * access stalls.
	 */
	private synchronized void lockQueue()
	{
		boolean interrupted = false;
		while(queueLock)
		{
			try {
				// wait releases the monitor so unlockQueue can get in and clear the flag.
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		// The interrupt is swallowed while waiting and restored once the flag is taken, so the
		// caller still sees it.
		if(interrupted)
			Thread.currentThread().interrupt();
		// The flag is set inside the same synchronized call that saw it false, so two threads
		// cannot both take it.
		queueLock = true;
		return;
	}
	
	private synchronized void unlockQueue()
	{
		queueLock = false;
		// Every waiter wakes up and rechecks the flag in its while loop, and only one of them gets
		// it.
		notifyAll();
		return;
	}
	
	//This method freezes the board and clears any currently queued moves
	private void freezeBoard(boolean freeze)
	{
		// Both freezing and unfreezing empty the queue, so no stale moves survive the change.
		lockQueue();
		movementQueue.clear();
		boardFrozen = freeze;
		unlockQueue();
	}
	
	/**
	 * Only an interrupt during run's sleep sets this.
	 */
	boolean finished = false;
	private int score = 0;
	/**
	 * Holds the current level from 1 to 10 and scales the enemy counts in setLevel.
	 */
	private int difficulty = 1;
	
	private boolean isFinished()
	{
		return(finished);
	}
	
	/**
	 * True from addPlayer until a click places the player through playerEnters.
	 */
	private boolean playerEntering = false;
	
	public void run()
	{
		while(!isFinished())
		{
			// When the queue is empty, the thread polls again every 200 ms.
			if(movementQueue.peek() == null)
			{
				//No moves queued, so wait a bit
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// An interrupt ends the loop and the board thread with it.
					finished = true;
				}
			}
			else
			{
				lockQueue();
				Move thisMove = movementQueue.pop();
				unlockQueue();
				
				GridObject obj = thisMove.getObj();
				int direction = thisMove.getDirection();
				int spaces = thisMove.getSpaces();
				
				// Returns null when the object has left the board after its move was queued, for
				// example after being killed. Such moves are skipped.
				GridSquare oldLoc = getObjectLocation(obj);
				if(oldLoc == null)
				{
					//Do nothing -- the object isn't on the board
				}
				else
				{
					
					int oldLocation = oldLoc.getId();
					GridSquare oldSquare;
					GridSquare newSquare;
					int newLocation;
					
					
					
					switch(direction)
					{
					case NORTH:
						newLocation = getNorthLocation(oldLocation, spaces);
						break;
					case NORTHEAST:
						// A diagonal is two steps, and a -1 from the first step passes through the
						// second. Example: north-east from 9 goes north to 1, then east to 2.
						newLocation = getNorthLocation(oldLocation, spaces);
						newLocation = getEastLocation(newLocation, spaces);
						break;
					case EAST:
						newLocation = getEastLocation(oldLocation, spaces);
						break;
					case SOUTHEAST:
						newLocation = getSouthLocation(oldLocation, spaces);
						newLocation = getEastLocation(newLocation, spaces);
						break;
					case SOUTH:
						newLocation = getSouthLocation(oldLocation, spaces);
						break;
					case SOUTHWEST:
						newLocation = getSouthLocation(oldLocation, spaces);
						newLocation = getWestLocation(newLocation, spaces);
						break;
					case WEST:
						newLocation = getWestLocation(oldLocation, spaces);
						break;
					case NORTHWEST:
						newLocation = getNorthLocation(oldLocation, spaces);
						newLocation = getWestLocation(newLocation, spaces);
						break;
					default:
						newLocation = -1;
					}
					
					if(newLocation == -1)
					{
						//Do nothing -- we can't go out of bounds
					}
					else
					{
						oldSquare = boardLayout.get(oldLocation);
						newSquare = boardLayout.get(newLocation);
						
						// A non-null checkCollision means the square accepts the object, as in
						// placeEnemy. canEnter must also pass. Exit runs before enter so the
						// object is never in two squares at once.
						GridObject enterResult = newSquare.checkCollision(obj);
						if(enterResult != null)
						{
							if(newSquare.canEnter(obj))
							{
								oldSquare.exit(obj);
								newSquare.enter(obj);
							}
						}
						
					}
					
					//Check to see if the level is complete
					if(isLevelComplete())
					{
						boardFinished();
					}
				}
				
			}
		}
		return;
	}
	
	private boolean isLevelComplete()
	{
		if(edibleEnemiesLeft == 0)
			return(true);
	
		return(false);
	}
	
	
	/**
	 * Prints the board to the console, O for an empty square and X for an occupied one, boardWidth
	 * squares per line.
	 */
	private void showBoard()
	{
		Iterator<GridSquare> i = boardLayout.iterator();
		
		String retval = "";
		int cnt = 0;
		while(i.hasNext())
		{
			cnt++;
			GridSquare nextSquare = i.next();
			if(nextSquare.isEmpty())
				retval += " O";
			else
				retval += " X";	
			if(cnt == boardWidth)
			{
				System.out.println(retval);
				retval = "";
				cnt = 0;
			}		
		}
		System.out.println(retval);
		System.out.println("");
	}

	/**
	 * Scans all 64 squares and compares each square's contents with obj.equals.
	 */
	private GridSquare getObjectLocation(GridObject obj)
	{
		Iterator<GridSquare> i = boardLayout.iterator();
		while(i.hasNext())
		{
			GridSquare square = i.next();
			GridObject objCheck = square.getContents();
			if(obj.equals(objCheck))
			{
				return square;
			}
		}	
		return null;
	}
	
	/**
	 * Matching moves are collected first and removed afterwards, because removing during iteration
	 * would break the iterator. The lock keeps run from popping meanwhile.
	 */
	private void removeFromQueue(GridObject obj)
	{
		lockQueue();
		Iterator<Move> iter = movementQueue.iterator();
		Vector movesToRemove = new Vector();
		Move thisMove;
		GridObject thisMoveObj;
		while(iter.hasNext())
		{
			thisMove = iter.next();
			thisMoveObj = thisMove.getObj();
			if(thisMoveObj.equals(obj))
			{
				movesToRemove.add(thisMove);
			}
		}
		movementQueue.removeAll(movesToRemove);
		unlockQueue();
		return;
	}

	/**
	 * Drops the enemy's queued moves before killing it, so run never moves a dead enemy. Each kill
	 * adds that enemy's getScore to the score.
	 */
	public void killEnemy(GridObject obj)
	{
		System.out.println("Enemy killed");
		removeFromQueue(obj);
		--edibleEnemiesLeft;
		gridHUDPanel.setEnemiesLeft(edibleEnemiesLeft);
		score += obj.getScore();
		gridHUDPanel.setScore(score);
		obj.killObject();
	}
	
	
	private void boardFinished()
	{
		nextLevel();
	}
	
	/**
	 * One shared random source, used to pick the required digit count.
	 */
	Random generator = new Random();

	/**
	 * Places twice the level in correct enemies and the level in incorrect ones. Example: level 3
	 * gives 6 correct and 3 incorrect, with 6 left to catch.
	 */
	public void setLevel(int difficulty)
	{
		gridHUDPanel.setLevel(difficulty);
		addEnemies(new SignificantDigitGridObject(this, correctNumberOfDigits), difficulty * 2, difficulty);
		gridHUDPanel.setEnemiesLeft(edibleEnemiesLeft);
	}
	
	/**
	 * Called from run on the board thread. At level 10 the board stays cleared and only the win
	 * message is shown. Otherwise difficulty is raised before setLevel uses it.
	 */
	private void nextLevel()
	{
		//clear the board
		clearBoard();

		if(difficulty == 10)
		{
			sendWinningMessage();
		}
		else
		{
			//add new objects
			setLevel(++difficulty);
			sendNewLevelMesage();
			
			//take the player off the board and its moves out of the queue
			removeFromQueue(playerObj);
			// Takes the player off the board. addPlayer then freezes the board and waits for a
			// click to place it again.
			playerObj.killObject();
			addPlayer();
		}
		
	}
	
	private void sendWinningMessage()
	{
		gridHUDPanel.setStatus("Congratulations! You won! Click on New Game to start over.");
	}
	
	private void sendNewLevelMesage()
	{
		gridHUDPanel.setStatus("Congratulations! You made it to level " + difficulty +
				". Click on a square to place your player." );
	}
	
	private void sendStartGameMessage()
	{
		gridHUDPanel.setStatus("You need to capture all the numbers with " + 
				correctNumberOfDigits + " significant digits. Click on a square to "+
				"place your player, then use the arrow keys to move around." );
	}
	
	private void sendDiedMessage()
	{
		gridHUDPanel.setStatus("You died! We're giving you another chance. Click " +
				"on a square to place your player.");
	}
	
	private void sendBadEnterLocationMessage()
	{
		gridHUDPanel.setStatus("Are you crazy?! Pick a spot that is either empty" +
				" or has a number with " + correctNumberOfDigits + " significant digits " +
				"in it.");
	}
	
	private void sendClearStatusMessage()
	{
		gridHUDPanel.setStatus("Good luck!");
	}
	
	
	/**
	 * Freezing first stops new moves arriving while squares are emptied. Every occupant, including
	 * the player, is removed and killed. The board is left unfrozen, so callers that need player
	 * placement call addPlayer afterwards.
	 */
	public void clearBoard() {

		//Freeze board
		freezeBoard(true);
		
		//Lock queue
		lockQueue();
		
		Iterator<GridSquare> i = boardLayout.iterator();
		while(i.hasNext())
		{
			
			GridSquare square = i.next();
			GridObject obj = square.getContents();
			if(obj!=null)
			{
				System.out.println(obj);
				square.exit(obj);
				obj.killObject();
			}
		}
		movementQueue.clear();
		unlockQueue();
		
		freezeBoard(false);
	}

	/**
	 * Takes the player's getScore off the score. Placement mode then freezes the board until the
	 * player clicks a square again.
	 */
	public void killPlayer() {
		System.out.println("Player killed");
		removeFromQueue(playerObj);
		playerObj.killObject();
		playerObj.setIcon(standingIcon);
		sendDiedMessage();
		score -= playerObj.getScore();
		gridHUDPanel.setScore(score);
		addPlayer();
	}

	/**
	 * Does nothing unless playerEntering is set. The square is accepted only if checkCollision
	 * returns the player itself. Otherwise the board stays frozen and the warning is shown.
	 */
	public void playerEnters(GridSquare gridSquare) {
		//If the player is entering for the first time (i.e., at board
		//setup or after a death), then his location needs to be
		//registered in the board...do that here
		if(playerEntering)
		{
			if((gridSquare.checkCollision(playerObj)) != playerObj)
			{
				sendBadEnterLocationMessage();
			}
			else
			{
				sendClearStatusMessage();
				gridSquare.enter(playerObj);
				playerEntering = false;
				freezeBoard(false);							
			}
		}
	
	}

	public void startGame() {
		sendStartGameMessage();
		addPlayer();
	}

	/**
	 * The digit count is redrawn before setLevel, because the enemy template built there uses it.
	 * The score is reset after setLevel.
	 */
	public void newGame() {
		clearBoard();
		correctNumberOfDigits = generator.nextInt(3) + 2;
		difficulty = 1;
		setLevel(difficulty);
		score = 0;
		gridHUDPanel.setScore(score);
		startGame();
		// Takes focus back after the New Game button click, so arrow keys reach the board again.
		this.requestFocus();
	}

}
