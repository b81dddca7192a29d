/*
 * First-in, first-out queue of Move records. Every method synchronizes on the queue object, so
 * threads can share it.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

import java.util.Iterator;
import java.util.Vector;

class MovementQueue {
	Vector<Move> movementQueue = new Vector<Move>();

	//thread safe methods
	public synchronized boolean isEmpty(){
		return movementQueue.isEmpty();
	}

	public synchronized void clear(){
		movementQueue.clear();
	}

	public synchronized void push(Move moveToAdd){
		movementQueue.add(moveToAdd);
	}

	/**
	 * Takes the oldest move. On an empty queue Vector.get(0) throws, so check isEmpty first.
	 */
	public synchronized Move pop(){
		Move retval = movementQueue.get(0);
		movementQueue.remove(0);
		return retval;
	}

	/**
	 * Matching moves are gathered first and then removed with removeAll. Removing through the
	 * Vector while iterating would throw ConcurrentModificationException.
	 */
	public synchronized void removeFromQueue(GridObject obj){
		Iterator<Move> iter = movementQueue.iterator();
		Vector<Move> movesToRemove = new Vector<Move>();
		while (iter.hasNext()){
			Move thisMove = iter.next();
			if (thisMove.getObj().equals(obj))
				movesToRemove.add(thisMove);
		}
		movementQueue.removeAll(movesToRemove);
	}
}
