package edu.zalnefen.fishhook.communication;

/**
 * <b>DirectiveProcessor</b>
 * <pre>
 * An interface providing the 'processDirective()' method.  Allows
 * registering with a class to provide the ability for that class
 * to dispatch messages regarding events.
 * </pre>
 */
public interface DirectiveProcessor {

	/**
	 * Method that processes directives recieved from the mud server.
	 * @param directive - The name of the directive to be processed.
	 * @param args - Arguments to each directive.
	 */
	public void processDirective(String directive, Object[] args);

}
