/*
 * Sets up a local game between the given player and an AI bot. Both players get fresh player
 * states in one VelsavexGame, and both listeners are registered under their ids with a notifier. A
 * DefaultGameContext built on the Velsavex game and round logic runs the game and is kept for
 * getGameContext.
 */
package org.synerex.velsavex.ctrl;

import game.DefaultGameContext;
import game.Game;
import game.IGameContext;
import game.IGameContextListener;
import game.initialization.ILocalGameInitializer;
import game.velsavex.VelsavexAIBotPlayer;
import game.velsavex.VelsavexGame;
import game.velsavex.VelsavexGameLogic;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;
import game.velsavex.VelsavexRoundLogic;

import java.util.HashMap;
import java.util.Map;

public class LocalGameInitializerVelsavex
        implements
        ILocalGameInitializer<VelsavexGameState, VelsavexPlayerState> {

    private IGameContext<VelsavexGameState, VelsavexPlayerState> localGameContext;

    @Override
    public String startBotGame(String playerId, IGameContextListener<VelsavexGameState, VelsavexPlayerState> gameContextListener) {
        String BOT_PLAYER_ID = "AIBotPlayerB";
        VelsavexAIBotPlayer aiBotPlayer = new VelsavexAIBotPlayer(BOT_PLAYER_ID);

        VelsavexPlayerState botState = VelsavexPlayerState.newInstance();
        VelsavexPlayerState playerState = VelsavexPlayerState.newInstance();
        Game<VelsavexGameState, VelsavexPlayerState> game = new VelsavexGame();
        game.addPlayerState(BOT_PLAYER_ID, botState);
        // The two ids must differ, or the map below would keep only one listener for the shared
        // id.
        game.addPlayerState(playerId, playerState);

        Map<String, IGameContextListener<VelsavexGameState, VelsavexPlayerState>> playerGameContextMap = new HashMap<String, IGameContextListener<VelsavexGameState, VelsavexPlayerState>>();
        playerGameContextMap.put(BOT_PLAYER_ID, aiBotPlayer);
        playerGameContextMap.put(playerId, gameContextListener);

        // Routes each state change to the listener registered under that player's id, so the bot
        // and the human both receive the changes of the same game.
        LocalStateChangeNotifierVelsavex stateChangeNotifier = new LocalStateChangeNotifierVelsavex(playerGameContextMap);
        localGameContext =  new DefaultGameContext<VelsavexGameState, VelsavexPlayerState>(new VelsavexGameLogic(new VelsavexRoundLogic()), stateChangeNotifier);

        // The bot is given the context and game id before startGame, so it is set up before the
        // game begins.
        aiBotPlayer.gameFound(localGameContext, game.getGameId());
        localGameContext.startGame(game);
        return game.getGameId();
    }

	@Override
	public IGameContext<VelsavexGameState, VelsavexPlayerState> getGameContext() {
		// Null until startBotGame has run; each start replaces the previous context.
		return localGameContext;
	}

}
