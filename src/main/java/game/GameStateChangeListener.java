package game;

/**
 * Interface for game state listeners.
 * 
 * IGameContext uses this interface to register and deregister listeners.
 *
 * @param <GS> the game state
 * @param <PS> the player state
 */
public interface GameStateChangeListener<GS extends GameState, PS extends IPlayerState> {
	
	/**
	 * Callback for notifying state changes.
	 * 
	 * @param game the game currently under process
	 */
	public void gameStateChanged(final Game<GS, PS> game);

}
