package edu.zalnefen.fishhook.util.action;

/**
 * The goal select tool. Clicking an object with it selected sends the measure command with this
 * tool, so selecting it runs nothing.
 */
public class GoalSelect extends Action {
	@Override
	public void execute() {
	}
}
