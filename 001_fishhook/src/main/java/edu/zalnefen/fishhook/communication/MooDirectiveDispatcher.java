package edu.zalnefen.fishhook.communication;

import java.util.concurrent.ExecutorService;

/**
 * Callback surface the parser works against. Processors subscribe by directive name, and the
 * parser hands each parsed directive with its arguments to dispatchDirective. MooCommunicator
 * implements this and passes executor registrations on to its parser.
 */
public interface MooDirectiveDispatcher
{
	/**
	 * This function allows the parser to dispatch a directive. The parser will
	 * not worry about the arguments being correct -- it is up to the dispatcher
	 * to make sure the directive gets what it needs.
	 * 
	 * @param directive
	 *            The directive to call
	 * @param args
	 *            The arguments that should be passed to the function.
	 */
	public abstract void dispatchDirective(String directive, Object[] args);

	/**
	 * This function allows a DirectiveProcessor to subscribe to a directive.
	 * processDirective will be called every time the directive comes in.
	 * 
	 * @param proc
	 *            The DirectiveProcessor to register.
	 * @param directive
	 *            The directive to register the class to.
	 */
	public abstract void subscribeDirective(DirectiveProcessor proc, String directive);

	/**
	 * This function allows a DirectiveProcessor to unsubscribe from a
	 * directive. Does nothing if the DirectiveProcessor wasn't subscribed to
	 * directive to begin with.
	 * 
	 * @param proc
	 *            The DirectiveProcessor to unsubscribe.
	 * @param directive
	 *            The directive to unsubscribe from.
	 */
	public abstract void unsubscribeDirective(DirectiveProcessor proc, String directive);
	
	/**
	 * Adds an executor to execute a specific directive
	 * 
	 * @param directive The directive to be handled
	 * @param executor The executor handling it
	 */
	public abstract void addDirectiveHandlingExecutor(String directive, ExecutorService executor);
	
	/**
	 * Adds an executor to execute a group of directives
	 * 
	 * @param directives The directives to be handled
	 * @param executor The executor handling them
	 */
	public abstract void addDirectiveHandlingExecutor(String[] directives, ExecutorService executor);
}
