/*
 * An enemy showing a number as its text, which counts as correct when that number's significant
 * digits match a target. Once it has text and its thread starts, run keeps queueing one-space
 * moves on the board until the text is empty, as killObject or an interrupt makes it. A collision
 * with the player kills whichever side is wrong, and two such enemies don't collide.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

import java.util.Random;

public class SignificantDigitGridObject extends EnemyGridObject implements Runnable {
	int correctSignificantDigits;
	GridBoard board;
	Random generator = new Random();

	private int getCorrectSignificantDigits() {
		return correctSignificantDigits;
	}

	private GridBoard getBoard() {
		return board;
	}
	
	public SignificantDigitGridObject(GridBoard board, int correctSignificantDigits) {
		super();
		this.board = board;
		this.correctSignificantDigits = correctSignificantDigits;
	}
	public SignificantDigitGridObject(String text, GridBoard board, int correctSignificantDigits) {
		super();
		this.board = board;
		this.correctSignificantDigits = correctSignificantDigits;
		this.setText(text);
		Thread newThread = new Thread(this);
		newThread.start();
	}
	
	public void setBoard(GridBoard board) {
		this.board = board;
	}

	public void setSignificantDigits(int correctSignificantDigits) {
		this.correctSignificantDigits = correctSignificantDigits;
	}

	public void performCollision(GridObject incoming) {
		if (incoming instanceof SignificantDigitGridObject) {
			return;
		}
		
		System.out.println("player hits object");
		if (this.isCorrect()) {
			board.killEnemy(this);
		} else {
			board.killPlayer();
		}
	}
	/**
	 * Each pass picks one of eight directions, 0 to 7, then sleeps below a bound of 1000 to 1999
	 * ms, so for at most 1998 ms.
	 */
	public void run(){
		while(!this.getText().equals("")){
			board.addToMoveQueue(this, generator.nextInt(8), 1);
			try {
				Thread.sleep(generator.nextInt(1000+generator.nextInt(1000)));
			} catch (InterruptedException e) {
				this.setText("");
			}
		}
	}

	public boolean isCorrect() {
		if (SignificantDigitUtils.getSignificantDigits(this.getText()) == correctSignificantDigits) {
			return true;
		}
		return false;
	}
	/**
	 * Digits are 1 to 8, never 0, so every digit counts. For example, form 0 with two zeros and 3
	 * digits gives "0.00472", and form 1 with the point at 1 gives "4.72". A point position not
	 * below the digit count leaves no point, as in "47".
	 */
	private void createEnemy(int significantDigits){
		int choice = generator.nextInt(2);
		String value;
		if(choice == 0){
			int leadingZeros = generator.nextInt(4);
			value = "0.";
			for(int i = 0; i<leadingZeros;i++){
				value += "0";
			}
			for(int i = 0; i<significantDigits; i++){
				value += 1+generator.nextInt(8);
			}
		}else{
			int decimalPlace = 1 + generator.nextInt(5);
			value = "";
			for(int i = 0; i<significantDigits; i++){
				if(i==decimalPlace){
					value+=".";
				}
				value += 1+generator.nextInt(8);
			}
		}
		this.setText(value);
		Thread newThread = new Thread(this);
		newThread.start();
	}
	public void initializeCorrectEnemy(){
		createEnemy(correctSignificantDigits);
	}
	public void initializeIncorrectEnemy(){
		// Draws from 1 to 5 until the count differs from the target.
		int significantDigits = correctSignificantDigits;
		while(significantDigits == correctSignificantDigits){
			significantDigits = generator.nextInt(5)+1;
		}
		createEnemy(significantDigits);
	}
	/**
	 * The copy has the same board and target but no text and no thread; initializeCorrectEnemy or
	 * initializeIncorrectEnemy starts it.
	 */
	public EnemyGridObject newInstance(EnemyGridObject object){
		SignificantDigitGridObject objectToCopy = (SignificantDigitGridObject)object;
		return new SignificantDigitGridObject(objectToCopy.getBoard(), objectToCopy.getCorrectSignificantDigits());		
	}
	public int getScore(){
		return 50;
	}
	public void killObject(){
		board = null;
		generator = null;
		this.setText("");
	}
	
	public GridObject getCollisionResult(GridObject incoming){
		if(incoming instanceof SignificantDigitGridObject){
			return null;
		}else if(this.isCorrect()){
			return incoming;
		}else{
			return this;
		}
	}
}
