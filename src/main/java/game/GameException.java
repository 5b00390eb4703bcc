package game;

import servercontext.ServiceException;

/**
 * Signals an exceptional unsatisfactory game situation.
 */
public class GameException extends ServiceException {

	private static final long serialVersionUID = 842013138587283214L;

	/**
	 * @param message
	 *            the description of the game exceptional situation
	 */
	public GameException(final String message) {
		// The context interface name is passed as the source of the service exception.
		super(message, IGameContext.class.getName());
	}

}
