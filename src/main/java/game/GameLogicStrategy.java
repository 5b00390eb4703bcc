/*
 * Game rules plugged into a context, which passes itself through setGameContext, then calls
 * startGame, evaluate and gameEnded.
 */
package game;

public interface GameLogicStrategy<GS extends GameState, PS extends IPlayerState> {

	void evaluate(IPlayerAction playerAction, Game<GS, PS> game) throws GameException;

	void gameEnded(Game<GS, PS> game);

	void setGameContext(IGameContext<GS, PS> gameContext);

	void startGame(final Game<GS, PS> game);
}
