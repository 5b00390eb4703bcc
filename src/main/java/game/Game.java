/*
 * Holds the shared state of one game: the game state, per-player states kept in insertion order,
 * the table it runs at, and its start and end times. That insertion order drives the game id, turn
 * rotation and the choice of opponent, winner and round winner, so the order of addPlayerState
 * calls matters. Setting an end state through either setGameState stamps the end time
 * DefaultGameContext uses to purge finished games.
 */
package game;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Game<GS extends GameState, PS extends IPlayerState> {

	protected CashGame cashGame;
	private int credits;
	private Date endTime;
	protected GS gameState;
	private final Logger log = LoggerFactory.getLogger(Game.class);
	private final LinkedHashMap<String, PS> playerStateMap = new LinkedHashMap<String, PS>();

	private final Date startTime = new Date();

	/**
	 * Returns the player after the one whose turn it is, wrapping around: with players a, b, c and
	 * b to turn it gives c, with c it gives a. Throws GameException if the turn holder is null or
	 * not in the game.
	 */
	public String nextPlayerId() throws GameException {
		final Object[] playerIds = getPlayerIds().toArray();
		int i;
		for (i = 0; i < playerIds.length; i++) {
			final String playerId = (String) playerIds[i];
			if (playerId.equals(gameState.getPlayerIdToTurn())) {
				break;
			}
		}
		if (i >= playerIds.length) {
			throw new GameException("Player not found exception: " + gameState.getPlayerIdToTurn());
		}

		i++;
		if (i >= playerIds.length) {
			i = 0;
		}
		return (String) playerIds[i];
	}

	public abstract PS newPlayerState();

	public Date getEndTime() {
		return endTime;
	}

	public String getGameId() {
		String gameId;
		// The player ids joined in insertion order, so a then b give |a|b|; fewer than two players
		// give null.
		if ((playerStateMap == null) || (playerStateMap.isEmpty()) || (playerStateMap.size() < 2)) {
			log.error("Cannot build gameId.");
			gameId = null;
		} else {
			gameId = "|";
			for (final String playerId : playerStateMap.keySet()) {
				gameId += playerId + "|";
			}
		}

		return gameId;
	}

	public GS getGameState() {
		return gameState;
	}

	public Set<String> getPlayerIds() {
		return playerStateMap.keySet();
	}

	public PS getPlayerState(final String playerId) {
		return playerStateMap.get(playerId);
	}

	public Date getStartTime() {
		return startTime;
	}

	public boolean hasEnded() {
		return ((gameState != null) && (gameState.isGameEnd()));
	}

	/**
	 * Changes the current state object instead of replacing it, so gameState must already be set;
	 * each call with an end state restamps the end time.
	 */
	public synchronized void setGameState(final GameState.State state) {
		log.info(gameState.getState() + " => " + state);
		gameState.setState(state);
		if (hasEnded()) {
			endTime = new Date();
		}
	}

	public synchronized void setGameState(final GS gameState) {
		log.info(this.gameState + " => " + gameState);
		this.gameState = gameState;
		if (hasEnded()) {
			endTime = new Date();
		}
	}

	public void addPlayerState(final String playerId, final PS playerState) {
		playerStateMap.put(playerId, playerState);
	}

	public void removeGameTurns() {
		for (final String playerId : getPlayerIds()) {
			getPlayerState(playerId).setGameTurn(null);
		}
	}

	/**
	 * True for a game without players; removeGameTurns clears the turns this checks.
	 */
	public boolean haveAllPlayersTurned() {
		for (final String playerId : getPlayerIds()) {
			final PS playerState = getPlayerState(playerId);
			if (playerState.getGameTurn() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A player with ROUNDWON or GAMEROUNDWON keeps the turn, the last such in insertion order if
	 * several; otherwise one is picked at random, and with no players nextInt(0) throws
	 * IllegalArgumentException.
	 */
	public String getPlayerIdToTurn() {
		String playerIdToTurn = null;

		// the last player who won the round or game round has the turn
		for (final String playerId : getPlayerIds()) {
			final PS playerState = getPlayerState(playerId);
			if ((playerState.getRoundResult() == RoundResult.ROUNDWON) || 
				(playerState.getRoundResult() == RoundResult.GAMEROUNDWON)) {
				playerIdToTurn = playerId;
			}
		}

		if (playerIdToTurn == null) {
			final int maxPlayers = getPlayerIds().size();
			final Random random = new Random();
			final Object[] playerIds = getPlayerIds().toArray();
			playerIdToTurn = (String) playerIds[random.nextInt(maxPlayers)];
		}
		
		log.info("Player to turn: " + playerIdToTurn);
		return playerIdToTurn;
	}

	public String getWinnerUserId() {
		final Collection<String> playerIds = getPlayerIds();
		for (final String playerId : playerIds) {
			final PS playerState = getPlayerState(playerId);
			if (playerState.getRoundResult() == RoundResult.GAMEWON) {
				return playerId;
			}
		}
		throw new IllegalStateException("No winner found in game!");
	}

	/**
	 * The first other player in insertion order, which is the only opponent just in a two-player
	 * game.
	 */
	public String getOpponentId(final String firstPlayerId) {
		for (final String playerId : getPlayerIds()) {
			if (!(playerId.equals(firstPlayerId))) {
				return playerId;
			}
		}
		throw new IllegalArgumentException("Second player not found!");
	}

	public CashGame getCashGame() {
		return cashGame;
	}

	public void setCashGame(final CashGame cashGame) {
		this.cashGame = cashGame;
	}

	@Override
	public String toString() {
		return "Game [" + getGameId() + ", " + gameState.getState() + "]";
	}
	
	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

}
