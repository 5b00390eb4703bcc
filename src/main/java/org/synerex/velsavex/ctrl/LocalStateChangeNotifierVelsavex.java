package org.synerex.velsavex.ctrl;

import game.AsynchSender;
import game.Game;
import game.IGameContextListener;
import game.LocalStateChangeNotifier;
import game.Worker;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Delivers state changes to local listeners asynchronously, through one sender thread per player,
 * so each player gets its changes in the order they were made. An idle sender thread ends after a
 * second, so an ended game leaves none.
 */
public class LocalStateChangeNotifierVelsavex extends LocalStateChangeNotifier<VelsavexGameState, VelsavexPlayerState> implements Worker<VelsavexGameState, VelsavexPlayerState>{

    private final Map<String, ExecutorService> senders = new ConcurrentHashMap<String, ExecutorService>();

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
        senders.computeIfAbsent(playerId, id -> {
            ThreadPoolExecutor sender = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            sender.allowCoreThreadTimeOut(true);
            return sender;
        }).submit(new AsynchSender<VelsavexGameState, VelsavexPlayerState>(this, game.getGameState().newInstance(game.getGameState()), ps.newInstance(ps), playerId));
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
