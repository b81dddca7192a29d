/*
 * Abstract enemy piece that can copy itself from a template and be set up as a correct or
 * incorrect enemy.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

public abstract class EnemyGridObject extends GridObject {
	
	public abstract EnemyGridObject newInstance(EnemyGridObject oldEnemy);
	
	public abstract boolean isCorrect();
	
	public abstract void performCollision(GridObject gridObj);
	
	public abstract void initializeCorrectEnemy();
	
	public abstract void initializeIncorrectEnemy();

}
