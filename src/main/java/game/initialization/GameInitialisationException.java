/*
 * Signals a failure while setting up a game; four of the five constructors pass the
 * ILocalGameInitializer class name to ServiceException as the service class name.
 */
package game.initialization;

import servercontext.ServiceException;

public class GameInitialisationException extends ServiceException {

	private static final long serialVersionUID = -6676014856573630941L;

	public GameInitialisationException() {
		super(ILocalGameInitializer.class.getName());
	}

	public GameInitialisationException(String message) {
		super(message, ILocalGameInitializer.class.getName());
	}

	/**
	 * The caller-supplied class name replaces the default ILocalGameInitializer name.
	 */
	public GameInitialisationException(String message, String servierClassName) {
		super(message, servierClassName);
	}

	public GameInitialisationException(String message, Throwable cause) {
		super(message, cause, ILocalGameInitializer.class.getName());
	}

	public GameInitialisationException(Throwable cause) {
		super(cause, ILocalGameInitializer.class.getName());
	}

}
