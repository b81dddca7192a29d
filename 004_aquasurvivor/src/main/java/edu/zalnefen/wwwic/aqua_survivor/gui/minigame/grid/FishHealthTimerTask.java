/*
 * Lowers the board's health by 2 about once per second until stopRunning clears the flag. The flag
 * is checked only before each decrease.
 */
package edu.zalnefen.wwwic.aqua_survivor.gui.minigame.grid;

public class FishHealthTimerTask implements Runnable {

	boolean running = true;
	GridBoard board;
	
	
	FishHealthTimerTask(GridBoard board){
		this.board = board;
	}
	
	public void run() {
		while(running){
			board.decreaseHealth(2);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void stopRunning(){
		running = false;
	}
}
