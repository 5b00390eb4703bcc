package game;

/**
 * GS and PS fix the game's state types, so one context serves only one kind of game.
 */
public interface IGameContext<GS extends GameState, PS extends IPlayerState> {

	/**
	 * To set the game action of a player/bot. This calls typically triggers the logic for checking if all player action were made
	 * and in consequence call back of all players to update the player states.
	 * 
	 * @param a
	 *            a IPlayerAction for the player
	 * @throws GameException
	 */
	void setPlayerAction(IPlayerAction a) throws GameException;

	/**
	 * Starts the given game in this context.
	 * 
	 * @param game
	 *            the game to start
	 * @return The set gameId for the game
	 */
	String startGame(Game<GS, PS> game);

	/**
	 * Notifies the players that the game is aborted for a given reason.
	 * 
	 * @param playerId
	 *            the id of the player who loses the aborted game
	 * @param gameState
	 *            the state of the game to abort
	 */
	void abortGame(String playerId, GameState gameState);

	/**
	 * A listener is typed with the same GS and PS as the context, so it cannot be shared with a
	 * context for another game type.
	 */
	void addGameStateChangeListener(GameStateChangeListener<GS, PS> listener);

	void removeGameStateChangeListener(GameStateChangeListener<GS, PS> listener);
	
	/**
	 * Unlike notifyAllPlayersAboutStateChange, this one takes the id of the player the change is
	 * measured against.
	 */
	void notifyOthersAboutStateChange(Game<GS, PS> game, String currentPlayerId);
	
	void notifyAllPlayersAboutStateChange(Game<GS, PS> game);

	void fireGameStateChanged(Game<GS, PS> game);
}
