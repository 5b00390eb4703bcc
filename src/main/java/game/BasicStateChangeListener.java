/*
 * Notifier base that resolves a context listener per player id.
 */
package game;

public abstract class BasicStateChangeListener<GS extends GameState, PS extends IPlayerState> implements
		IStateChangeNotifier<GS, PS> {

	protected abstract IGameContextListener<GS, PS> getGameContextListener(String playerId);

}
