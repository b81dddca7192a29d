package edu.zalnefen.fishhook.gui.dictionary;

import java.util.Stack;

/**
 * This class is an interface to the stack of entries the dictionary has viewed
 *
 */
public class DictionaryStack
{
	/**
	 * Creates an empty stack; the index argument is not used
	 */
	public DictionaryStack( Integer index )
	{
		
	}
	
	/**
	 * This method adds the entry onto a stack in case the back method is called
	 * @param newIndex The index of the entry that was just viewed
	 */
	public void loaded( Integer newIndex )
	{
		// The indices stay meaningful only while the list contents keep the same order.
		back.push( newIndex );
	}

	/**
	 * This method removes and returns the index of the last entry that was viewed
	 * @return the entry index
	 */
	public Integer getBack()
	{
		// Throws EmptyStackException when empty; check hasBack first.
		return back.pop();
	}

	/**
	 * This method tells whether there is an entry to go back to
	 */
	public boolean hasBack()
	{
		return !back.empty();//If back stack is empty it is false
	}
	/*
	 * This stack holds the value of the index of back
	 */
	private Stack<Integer> back = new Stack<Integer>();
}
