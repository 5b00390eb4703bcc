/*
 * Contract for a local game against a bot: it exposes the game context and starts a bot game for a
 * player, taking a listener of that context as callback.
 */
package game.initialization;

import game.GameState;
import game.IGameContext;
import game.IGameContextListener;
import game.IPlayerState;

public interface ILocalGameInitializer<GS extends GameState, PS extends IPlayerState> {
	
	public IGameContext<GS, PS> getGameContext() ;  
	
	public String startBotGame(String playerId, final IGameContextListener<GS, PS> callback);
}
