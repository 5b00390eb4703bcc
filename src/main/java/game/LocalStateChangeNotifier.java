/*
 * Finds each player's listener in a caller-supplied map from player id to listener, which the base
 * class uses to deliver state changes.
 */
package game;

import java.util.HashMap;
import java.util.Map;

public abstract class LocalStateChangeNotifier<GS extends GameState, PS extends IPlayerState> extends BasicStateChangeListener<GS, PS> {
	Map<String, IGameContextListener<GS, PS>> playerGameContextMap = new HashMap<String, IGameContextListener<GS, PS>>();

	public LocalStateChangeNotifier(Map<String, IGameContextListener<GS, PS>> playerGameContextMap) {
		// Keeps the caller's map itself, replacing the empty default, so later entries are seen.
		this.playerGameContextMap = playerGameContextMap;
	}

	@Override
	protected IGameContextListener<GS, PS> getGameContextListener(String playerId) {
		return this.playerGameContextMap.get(playerId);
	}
}
