package edu.zalnefen.fishhook.util.action;

/**
 * A tool that only needs to be selected. Clicking an object with it selected sends the command
 * built from its verb call "0" (see GenericArtifact), so selecting it runs nothing.
 */
public class GenericAction extends Action {
	@Override
	public void execute() {
	}
}
