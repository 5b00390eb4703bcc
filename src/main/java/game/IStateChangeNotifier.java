/*
 * Tells one player, by id, that a game's state has changed.
 */
package game;

public interface IStateChangeNotifier<GS extends GameState, PS extends IPlayerState> {
	public void notifyPlayerAboutStateChange(Game<GS, PS> game, String playerId);

}
