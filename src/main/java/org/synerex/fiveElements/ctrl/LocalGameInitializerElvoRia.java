/*
 * Sets up a game that runs locally against a bot. startBotGame registers both players with fresh
 * states and routes state notifications by player id, either to the bot or to the given listener.
 * It then starts the game in a new context and lets the bot join. getGameContext returns the
 * context of the most recently started game and is null before the first start.
 */
package org.synerex.fiveElements.ctrl;

import game.DefaultGameContext;
import game.GameState;
import game.IGameContext;
import game.IGameContextListener;
import game.elvoRia.AIBotPlayer;
import game.elvoRia.ElvoRiaGame;
import game.elvoRia.ElvoRiaGameLogic;
import game.elvoRia.ElvoRiaPlayerState;
import game.elvoRia.ElvoRiaRoundLogic;
import game.initialization.ILocalGameInitializer;

import java.util.HashMap;
import java.util.Map;

public class LocalGameInitializerElvoRia implements ILocalGameInitializer<GameState, ElvoRiaPlayerState>
{
    private IGameContext<GameState, ElvoRiaPlayerState> localGameContext;

    @Override
	public String startBotGame(String playerId, IGameContextListener<GameState, ElvoRiaPlayerState> gameContextListener)
    {
        ElvoRiaGame game = new ElvoRiaGame();

        // The bot id is fixed; if playerId has the same value, the later puts replace the bot's
        // state and listener with the player's.
        String botPlayerId = "AIBotPlayerB";
        AIBotPlayer aiBotPlayer = new AIBotPlayer(botPlayerId);
        game.addPlayerState(botPlayerId, ElvoRiaPlayerState.getNewInstance());
        game.addPlayerState(playerId, ElvoRiaPlayerState.getNewInstance());

        Map<String, IGameContextListener<GameState, ElvoRiaPlayerState>> playerGameContextMap = new HashMap<String, IGameContextListener<GameState, ElvoRiaPlayerState>>();
        playerGameContextMap.put(botPlayerId, aiBotPlayer);
        playerGameContextMap.put(playerId, gameContextListener);
        LocalStateChangeNotifierElvoRia localStateChangeNotifierElvoRia = new LocalStateChangeNotifierElvoRia(
                playerGameContextMap);

        ElvoRiaGameLogic gameLogic = new ElvoRiaGameLogic(new ElvoRiaRoundLogic());
        // The field is replaced on each call, so an earlier game's context can no longer be
        // reached through getGameContext.
        localGameContext = new DefaultGameContext<GameState, ElvoRiaPlayerState>(gameLogic, localStateChangeNotifierElvoRia);
        String gameId = localGameContext.startGame(game);
        // The bot joins only after startGame returns, because it needs the game id that startGame
        // produces.
        aiBotPlayer.gameFound(localGameContext, gameId);

        return gameId;
    }

    @Override
	public IGameContext<GameState, ElvoRiaPlayerState> getGameContext()
    {
        return localGameContext;
    }
}
