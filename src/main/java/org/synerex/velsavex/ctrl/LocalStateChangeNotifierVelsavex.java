package org.synerex.velsavex.ctrl;

import game.AsynchSender;
import game.Game;
import game.IGameContextListener;
import game.LocalStateChangeNotifier;
import game.Worker;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import java.util.Map;

/**
 * Delivers state changes to local listeners asynchronously, each through its own sender thread.
 */
public class LocalStateChangeNotifierVelsavex extends LocalStateChangeNotifier<VelsavexGameState, VelsavexPlayerState> implements Worker<VelsavexGameState, VelsavexPlayerState>{

    public LocalStateChangeNotifierVelsavex(Map<String, IGameContextListener<VelsavexGameState, VelsavexPlayerState>>  playerGameContextMap) {
        super(playerGameContextMap);
    }

    /* (non-Javadoc)
     * @see game.LocalStateChangeNotifier#notifyPlayerAboutStateChange(game.Game, java.lang.String)
     */
    @Override
    public void notifyPlayerAboutStateChange(Game<VelsavexGameState, VelsavexPlayerState> game, String playerId) {
        VelsavexPlayerState ps = game.getPlayerState(playerId);
        // Copies of the game and player state are sent, so the listener does not see later changes
        // made by the game logic.
        new AsynchSender<VelsavexGameState, VelsavexPlayerState>(this, game.getGameState().newInstance(game.getGameState()), ps.newInstance(ps), playerId).start();
    }

    /* (non-Javadoc)
     * @see game.Worker#doWork(game.GameState, game.IPlayerState, java.lang.String)
     */
    @Override
    public void doWork(VelsavexGameState gameState, VelsavexPlayerState playerState, String playerId) {
        // Runs on the sender thread; the listener, for example the controller, must handle calls
        // from other threads.
        getGameContextListener(playerId).playerStateChanged(gameState, playerState);
    }

}
