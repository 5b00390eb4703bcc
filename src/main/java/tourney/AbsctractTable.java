package tourney;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A seat at one round of a tourney; full once exactly maxPlayers distinct ids are seated, finished
 * once any seated player is marked as winner.
 */
public abstract class AbsctractTable {

	/** Max players joined. */
	private int maxPlayers = -1;
	/** TABLE|<TOURNEY.ID>|<PLAYERID>*. */
	private String id = "TABLE";
	/** PlayerId, winner. */
	private Map<String, Boolean> players = new LinkedHashMap<String, Boolean>();
	/** The current round. */
	private int round = 0;
	/** Tourney. */
	AbstractTourney<? extends AbsctractTable> tourney;

	public AbsctractTable(
			int maxPlayers,
			int round,
			String tourneyId,
			AbstractTourney<? extends AbsctractTable> tourney) {

		// Rounds are limited to 1..10; with two-player tables a tourney of more than 1024 players
		// would reach round 11 and fail here.
		if (round <= 0 || round > 10) {
			throw new IllegalArgumentException("Round: " + round);
		}

		this.maxPlayers = maxPlayers;
		this.round = round;
		// The id grows as players are seated, e.g. "TABLE|<tourney id>|alpha|bravo", so it is only
		// complete once the table is full.
		this.id += "|" + tourneyId;
		this.tourney = tourney;
	}

	/**
	 * Only returns when table is full.
	 *
	 * @return the id.
	 */
	public String getId() {
		if (!isFull()) {
			throw new IllegalStateException(
					"Table not full. Cannot build id. id: " + this.id);
		}

		return this.id;
	}

	/**
	 * @return the maxPlayers
	 */
	public int getMaxPlayers() {
		return this.maxPlayers;
	}

	/**
	 * @return the round
	 */
	public int getRound() {
		return this.round;
	}

	/**
	 * Seats the player and appends the playerId to the table id.
	 *
	 * @param playerId
	 */
	public void addPlayer(String playerId) {

		// A repeated playerId does not grow the map but still lengthens the id, so the table may
		// never become full.
		this.players.put(playerId, null);
		this.id += "|" + playerId;
	}

	/**
	 * @return the full flag.
	 */
	public boolean isFull() {

		return this.players.size() == this.maxPlayers;
	}
       
    /**
     * Marks the player as winner and lets the tourney check the round.
     *
     * @param playerId 
     */
    public void setPlayerIdWon(String playerId) {
    	// An unseated playerId is added here as an extra winner rather than rejected.
    	this.players.put(playerId, true);
    	this.tourney.checkRoundFinished();
    }
    
    /**
     * @return true, iff a player at this table has won.
     */
    public boolean isFinished() {

    	// Values stay null until a player wins, so null must be treated as not won.
    	for (Boolean result : this.players.values()) {
    		if (result != null && result == true) {
    			return true;
    		}
    	}
    	return false;
    }

	/**
	 * @return the players
	 */
	public Map<String, Boolean> getPlayers() {
		return this.players;
	}
}
