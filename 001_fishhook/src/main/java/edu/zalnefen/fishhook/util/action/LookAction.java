package edu.zalnefen.fishhook.util.action;

/**
 * The look tool. Clicking an object with it selected sends the command built from its verb call
 * "0" (see GenericArtifact), so selecting it runs nothing.
 */
public class LookAction extends Action {
	@Override
	public void execute() {
	}
}
