/*
 * Game state made of a lifecycle enum and the id of the player whose turn it is, the only two
 * fields used for equality and hashing. Four states count as a game end. The is* predicates
 * compare state directly, so they throw NullPointerException while state is still null after the
 * no-argument constructor. They carry JsonIgnore so Jackson does not write them as properties.
 */
package game;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents the state of a game.
 */
public class GameState {
	
	/**
	 * This enum class contains the possible states of a card game.
	 */
	public enum State {
		/** game has ended, winner known */
		GAMEENDED, 
		/** game has ended, no winner known, connection lost */
		GAMEENDEDCONNECTIONLOSS,
		/** game has ended, no winner known, round timeout */
		GAMEENDEDROUNDTIMEOUT, 	
		/** game has ended, no winner known, user abort */
		GAMEENDUSERABORT, 		
		/** initial game state */
		INITIALIZED, 	
		/** round has ended */
		ROUNDENDED,		
		/** game round has ended */
		GAMEROUNDENDED,
		/** round started */
		ROUNDSTARTED,
		/** Next players turn */
		NEXTPLAYER,
		/** Refresh cards */
		REFRESH
	}

	private static final Logger log = LoggerFactory.getLogger(GameState.class);

	protected State state;
	protected String playerIdToTurn;

	/**
	 * The turn holder's hash plus 31, times 31, plus the state's hash; a null field counts as 0.
	 */
	@Override
	public int hashCode() {
		return ((((playerIdToTurn == null) ? 0 : playerIdToTurn.hashCode()) + 31) * 31)
				+ ((state != null) ? state.hashCode() : 0);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a GameState never equals a subclass instance with the
		// same fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final GameState other = (GameState) obj;
		if (playerIdToTurn == null) {
			if (other.playerIdToTurn != null) {
				return false;
			}
		} else if (!playerIdToTurn.equals(other.playerIdToTurn)) {
			return false;
		}
		if (state != other.state) {
			return false;
		}
		return true;
	}

	
	public GameState() {
		
	}
	
	public GameState(final State state) {
		this.state = state;
	}

	public GameState(final String playerIdToTurn, final State state) {
		this.playerIdToTurn = playerIdToTurn;
		this.state = state;
	}
		
	public static GameState newInstance() {
		return new GameState(State.INITIALIZED);
	}

	/**
	 * Copies the two fields into a plain GameState, so a subclass instance loses its type and
	 * extra fields, and by equals the copy differs from its source.
	 */
	public static GameState newInstance(final GameState gameState) {
		return new GameState(gameState.playerIdToTurn, gameState.state);
	}

	public String getPlayerIdToTurn() {
		return playerIdToTurn;
	}

	public void setPlayerIdToTurn(final String playerIdToTurn) {
		this.playerIdToTurn = playerIdToTurn;
	}

	/**
	 * Throws NullPointerException while no player holds the turn.
	 */
	public boolean hasTurn(final String playerId) {
		return playerIdToTurn.equals(playerId);
	}
	
	public State getState() {
		return state;
	}

	public void setState(final State state) {
		this.state = state;
	}

	/**
	 * True for GAMEENDED and for the three endings without a known winner: connection loss, round
	 * timeout and user abort.
	 */
	@JsonIgnore
	public boolean isGameEnd() {
		return (isGameEnded() || isGameEndedConnectionLoss() || isGameEndedRoundTimeout()
				|| isGameEndedUserAbort());
	}

	@JsonIgnore
	public boolean isRefresh() {
		return state.equals(GameState.State.REFRESH);
	}

	@JsonIgnore
	public boolean isNextPlayer() {
		return state.equals(GameState.State.NEXTPLAYER);
	}

	@JsonIgnore
	public boolean isGameEnded() {
		return state.equals(GameState.State.GAMEENDED);
	}

	@JsonIgnore
	public boolean isGameEndedConnectionLoss() {
		return state.equals(GameState.State.GAMEENDEDCONNECTIONLOSS);
	}

	@JsonIgnore
	public boolean isGameEndedRoundTimeout() {
		return state.equals(GameState.State.GAMEENDEDROUNDTIMEOUT);
	}

	@JsonIgnore
	public boolean isGameEndedUserAbort() {
		return state.equals(GameState.State.GAMEENDUSERABORT);
	}

	@JsonIgnore
	public boolean isInitialized() {
		return (state.equals(State.INITIALIZED));
	}

	@JsonIgnore
	public boolean isRoundEnded() {
		return (state.equals(State.ROUNDENDED));
	}

	@JsonIgnore
	public boolean isGameRoundEnded() {
		return (state.equals(State.GAMEROUNDENDED));
	}

	@JsonIgnore
	public boolean isRoundStarted() {
		return (state.equals(State.ROUNDSTARTED));
	}


	@Override
	public String toString() {
		return "GameState [" + state + ", playerIdToTurn: " + playerIdToTurn + "]";
	}

}
