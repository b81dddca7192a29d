/*
 * Stand-in for the Cortado movie player (not obtainable): only what the client calls.
 */
package com.fluendo.player;

/** Told when the player has finished and cleaned up. */
public interface CleanupListener {
	void doCleanup();
}
