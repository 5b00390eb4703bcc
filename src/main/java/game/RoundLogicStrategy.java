package game;

/**
 * The strategy logic for the next game round
 * 
 * @param <GS>
 *            the general game state
 * @param <PS>
 *            the player state of the player/opponent
 * @param <GT>
 *            the game turn action to fix
 */
public interface RoundLogicStrategy<GS extends GameState, PS extends IPlayerState, GT extends IPlayerAction> {

	/**
	 * The evaluation logic function for a player's turn.
	 * 
	 * @param t
	 *            the final turn of a player
	 * @param game
	 *            the actual game state
	 * @throws GameException
	 */
	public abstract void evaluate(GT t, Game<GS, PS> game) throws GameException;
}
