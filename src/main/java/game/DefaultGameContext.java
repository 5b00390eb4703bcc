/*
 * Server-side registry and driver for games. A started game is stored in gameMap under its
 * player-derived id, and each player action is evaluated by the GameLogicStrategy while holding
 * that game's monitor. Once the game reports an end state, listeners fire and the game moves to
 * finishedGameMap, where lookups and notifications still find it until a later removal purges it.
 * Players hear about changes only through the IStateChangeNotifier.
 */
package game;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class keeps the running and finished games, evaluates player actions and passes events to listeners.
 *
 * @param <GS> the game state
 * @param <PS> the player state
 */
public class DefaultGameContext<GS extends GameState, PS extends IPlayerState> implements IGameContext<GS, PS> {

	public static final String UNDEFINDED_GAME_ID = "undefined";

	private static final Logger log = LoggerFactory.getLogger(DefaultGameContext.class);

	/**
	 * 120000 ms, two minutes, that an ended game stays in finishedGameMap; it is only checked when
	 * another game is removed.
	 */
	private static long FINALLY_REMOVE_GAME_MS = 1000 * 120;

	/**
	 * Concurrent maps because lookups run outside any per-game lock; a game id sits in gameMap
	 * while running and in finishedGameMap after it ends.
	 */
	protected final Map<String, Game<GS, PS>> gameMap = new ConcurrentHashMap<String, Game<GS, PS>>();
	protected final Map<String, Game<GS, PS>> finishedGameMap = new ConcurrentHashMap<String, Game<GS, PS>>();

	protected GameLogicStrategy<GS, PS> gameLogicStrategy;
	protected IStateChangeNotifier<GS, PS> stateChangeNotifier;

	protected List<GameStateChangeListener<GS, PS>> gameStateChangeListeners;

	public DefaultGameContext(final GameLogicStrategy<GS, PS> gameLogicStrategy,
			final IStateChangeNotifier<GS, PS> stateChangeNotifier) {
		this.gameLogicStrategy = gameLogicStrategy;
		this.stateChangeNotifier = stateChangeNotifier;
		this.gameStateChangeListeners = new ArrayList<GameStateChangeListener<GS, PS>>();
		this.gameLogicStrategy.setGameContext(this);
	}

	@Override
	public void abortGame(final String playerId, final GameState gameEndState) {
		log.info("AbortGame: " + playerId);
		// Only the four end states are accepted; anything else throws before any game is touched.
		if (!gameEndState.isGameEnd()) {
			throw new IllegalArgumentException("GameState:" + gameEndState + " not allowed!");
		}
		String gameId = null;
		Game<GS, PS> game = null;

		for (final Map.Entry<String, Game<GS, PS>> gameEntry : gameMap.entrySet()) {
			if (gameEntry.getValue().getPlayerIds().contains(playerId)) {
				gameId = gameEntry.getKey();
				game = gameEntry.getValue();
				break;
			}
		}

		if (gameId == null) {
			log.error("No game for player " + playerId + " found!");
		} else {
			synchronized (game) {
				final String opponentId = game.getOpponentId(playerId);

				final PS opponentState = game.getPlayerState(opponentId);
				game.addPlayerState(opponentId, opponentState);
				final PS lostPlayerState = game.getPlayerState(playerId);
				opponentState.setRoundResult(RoundResult.GAMEWON);
				lostPlayerState.setRoundResult(RoundResult.GAMELOOSE);
				game.addPlayerState(playerId, lostPlayerState);

				// Copies only the enum into the game's existing state object, which also stamps
				// the end time the later purge relies on.
				game.setGameState(gameEndState.getState());
				if (!gameEndState.isGameEndedConnectionLoss()) {
					// We cannot send a message to a closed session/socket!
					stateChangeNotifier.notifyPlayerAboutStateChange(game, playerId);
				}
				stateChangeNotifier.notifyPlayerAboutStateChange(game, opponentId);
				// Listeners see the game while it is still in gameMap; removal then also tells the
				// strategy the game ended.
				fireGameStateChanged(game);

				log.info("Game " + gameId + "  aborted (" + gameEndState + ") -> removing it from game context.");
				removeGame(game);
			}
		}
	}

	@Override
	public void addGameStateChangeListener(final GameStateChangeListener<GS, PS> gameStateChangeListener) {
		gameStateChangeListeners.add(gameStateChangeListener);
	}

	@Override
	public void fireGameStateChanged(final Game<GS, PS> game) {
		log.info("FireGameStateChanged.");
		for (final GameStateChangeListener<GS, PS> gameStateChangeListener : gameStateChangeListeners) {
			gameStateChangeListener.gameStateChanged(game);
		}
	}

	@Override
	public void notifyAllPlayersAboutStateChange(final Game<GS, PS> game) {
		log.info("Notify all.");
		for (final String playerId : game.getPlayerIds()) {
			notifyPlayerAboutStateChange(game, playerId);
		}
	}

	@Override
	public void notifyOthersAboutStateChange(final Game<GS, PS> game, final String me) {
		log.info("Notify Others.");
		for (final String playerId : game.getPlayerIds()) {
			if (!(me.equals(playerId))) {
				notifyPlayerAboutStateChange(game, playerId);
			}
		}
	}

	public Game<GS, PS> getGame(final String gameId) {
		Game<GS, PS> game = gameMap.get(gameId);
		if (game == null) {
			game = finishedGameMap.get(gameId);
		}
		return game;
	}

	/**
	 * Throws RuntimeException rather than GameException when the id is in neither map, for example
	 * after the two-minute purge.
	 */
	public void notifyPlayerAboutStateChange(final String gameId, final String playerId) {
		Game<GS, PS> game = gameMap.get(gameId);
		if (game == null) {
			game = finishedGameMap.get(gameId);
			if (game == null) {
				throw new RuntimeException("Game: " + gameId + " not found!");
			}
		}
		notifyPlayerAboutStateChange(game, playerId);
	}

	private void notifyPlayerAboutStateChange(final Game<GS, PS> game, final String playerId) {
		log.info("Notify: " + playerId);
		if (gameMap.get(game.getGameId()) == null && finishedGameMap.get(game.getGameId()) == null) {
			throw new RuntimeException("Game: " + game.getGameId() + " not found!");
		}
		stateChangeNotifier.notifyPlayerAboutStateChange(game, playerId);
	}

	@Override
	public void removeGameStateChangeListener(final GameStateChangeListener<GS, PS> gameStateChangeListener) {
		gameStateChangeListeners.remove(gameStateChangeListener);
	}

	public void setGameLogicStrategy(final GameLogicStrategy<GS, PS> gameLogicStrategy) {
		this.gameLogicStrategy = gameLogicStrategy;
	}

	@Override
	public void setPlayerAction(final IPlayerAction playerAction) throws GameException {
		// Only running games accept actions; the id of a finished game is reported as not found.
		final Game<GS, PS> game = gameMap.get(playerAction.getGameId());
		if (game == null) {
			throw new GameException("Game: " + playerAction.getGameId() + " not found!");
		} else {
			synchronized (game) {
				// Checked before hasEnded, so actions for a game ended by connection loss are
				// dropped silently instead of throwing.
				if (game.getGameState().isGameEndedConnectionLoss()) {
					log.warn("GameEndedConnectionLoss ignored.");
					return;
				} else if (game.hasEnded()) {
					// Ended and removed while this action waited for the lock.
					throw new GameException("Game: " + playerAction.getGameId() + " not found!");
				} else {
					// The strategy may set an end state; it is detected right after, still under
					// the lock, so a later action waiting for the lock sees hasEnded and throws.
					gameLogicStrategy.evaluate(playerAction, game);
					if (game.hasEnded()) {
						fireGameStateChanged(game);
						log.info(game + " ended -> removing it from game context.");
						removeGame(game);
					}
				}
			}
		}

	}

	public void setStateChangeNotifier(final IStateChangeNotifier<GS, PS> stateChangeNotifier) {
		this.stateChangeNotifier = stateChangeNotifier;
	}

	@Override
	public String startGame(final Game<GS, PS> game) {
		log.info("Starting: " + game);
		// getGameId needs at least two player states, otherwise it is null and ConcurrentHashMap
		// throws NullPointerException, so players must be added first; a game with the same
		// players replaces the stored one.
		gameMap.put(game.getGameId(), game);
		gameLogicStrategy.startGame(game);
		return game.getGameId();
	}

	/**
	 * The game enters finishedGameMap before leaving gameMap, so a concurrent getGame finds it in
	 * one map or the other.
	 */
	protected void removeGame(final Game<GS, PS> game) {
		cleanupFinishedGames();
		finishedGameMap.put(game.getGameId(), game);
		gameMap.remove(game.getGameId());
		gameLogicStrategy.gameEnded(game);
	}

	protected void cleanupFinishedGames() {
		final Date now = new Date();
		final long nowMs = now.getTime();
		final Iterator<Map.Entry<String, Game<GS, PS>>> iter = finishedGameMap.entrySet().iterator();

		while (iter.hasNext()) {
			final Map.Entry<String, Game<GS, PS>> entry = iter.next();
			final long endTimeMs = entry.getValue().getEndTime().getTime();
			// Strictly greater: a game ended 120000 ms ago stays, one ended 120001 ms ago goes;
			// the concurrent map's iterator allows remove while other threads use the map.
			if ((nowMs - endTimeMs) > FINALLY_REMOVE_GAME_MS) {
				iter.remove();
			}
		}
	}
}
