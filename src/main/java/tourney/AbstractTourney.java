package tourney;

import java.util.Hashtable;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTourney<T extends AbsctractTable> {

	private static final Logger log = LoggerFactory.getLogger(AbstractTourney.class);

	/**
	 * Maxplayers should be 2^x for a regular tourney tree.
	 */
	protected int maxPlayers;

	/** Current round. */
	private int round = 1;

	/** Unique ID for logging. */
	private String id = "TOURNEY|" + this.toString() + "|" + System.nanoTime();

	/** In this list, the registered players for this tourney are stored. */
	protected Vector<String> registeredPlayers = new Vector<String>();

	/**
	 * Creates a new table. Should only be called once the table with players is
	 * full.<br/>
	 * Fair assumption to have a regular tourney tree.
	 *
	 * @param round
	 * @param tourneyId
	 * @param tourney tourney, should only be a pointer to the creating tourney.
	 *
	 * @return a new table.
	 */
	protected abstract T getNewTable(int round, String tourneyId, AbstractTourney<T> tourney);

	private Hashtable<String, T> tables;
	private Vector<Hashtable<String, T>> tablesHistory = new Vector<Hashtable<String, T>>();

	/**
	 * @param playerId
	 *
	 * @return false, iff the tourney is full or has started.
	 */
	public synchronized boolean registerPlayer(String playerId) {
		log.info("Registering: " + playerId);

		// Registrations past maxPlayers, or once the tourney has started, are refused; the tourney
		// starts on the registration that fills it.
		if (this.registeredPlayers.size() == this.maxPlayers || this.tables != null) {
			log.warn("Tourney full: " + playerId);
			return false;
		}

		this.registeredPlayers.add(playerId);

		if (this.registeredPlayers.size() == this.maxPlayers) {
			this.startTourney();
		}

		return true;
	}

	/**
	 * @param playerId
	 *
	 * @return true; throws a RuntimeException if the playerId is unknown.
	 */
	public synchronized boolean deRegisterPlayer(String playerId) {
		log.info("De-Registering: " + playerId);

		// Removing an unregistered id throws rather than returning false.
		if (!this.registeredPlayers.remove(playerId)) {
			throw new RuntimeException("PlayerId unknown: " + playerId);
		}

		return true;
	}

	/**
	 * Create tables and place the registered players.
	 */
	protected void startTourney() {

		T table = null;
		// Players are seated in registration order, each consecutive group of seats forming one
		// table.
		this.tables = new Hashtable<String, T>();

		log.info("Starting Tourney with id: " + this.id + ", round: " + this.round);

		for (String playerId : this.registeredPlayers) {
			// Only full tables are stored, so leftover players after the last full table are never
			// placed.
			table = this.addTable(table, playerId, this.tables);
		}
	}

	/**
	 * Assuming that we have a regular tree shape for this tourney.<br/>
	 * 1. Look for the winning players.<br/>
	 * 2. Create new tables.<br/>
	 * 3. Place each winning player at the new tables.<br/>
	 */
	protected void startNextRound() {

		T newTable = null;

		// Store old tables.
		this.tablesHistory.add(this.tables);
		Hashtable<String, T> oldTables = this.tables;
		this.tables = new Hashtable<String, T>();

		// The round must be increased before addTable, which passes it to each new table.
		this.round++;
		log.info("Starting round: " + this.round);

		// 1. Look for the winning players and create the new table.
		for (T table : oldTables.values()) {
			for (String playerId : table.getPlayers().keySet()) {

				Boolean result = table.getPlayers().get(playerId);
				// Every winner of the old round advances, paired with the next winner in iteration
				// order of the old tables.
				if (result != null && result == true) {

					// 2. Create new tables.
					// 3. Place each winning player at the new table.
					newTable = this.addTable(newTable, playerId, this.tables);
				}
			}
		}
	}

	/**
	 * @return the first winning playerId found at the current tables, or null
	 * if there is none.
	 */
	public String getWinner() {

		// Throws if called before the tourney has started, since tables is still null.
		for (T table : this.tables.values()) {
			for (String playerId : table.getPlayers().keySet()) {

				Boolean result = table.getPlayers().get(playerId);
				if (result != null && result == true) {
					return playerId;
				}
			}
		}
		return null;
	}

	/**
	 * Adds a player to the given table. Creates a new table if 'table' is
	 * null or full.<br/>
	 * Adds the table to the 'tables' hashtable if the table is full.
	 *
	 * @param table
	 * @param playerId
	 * @param tables
	 *
	 * @return the table the player was added to.
	 */
	private T addTable(T table, String playerId, Hashtable<String, T> tables) {

		// Reusing a non-full table lets consecutive players share it; a full one starts a new
		// table.
		if (table == null || table.isFull()) {
			table = this.getNewTable(this.round, this.id, this);
		}
		table.addPlayer(playerId);

		// Add full table to tables.
		if (table.isFull()) {
			// getId throws on a non-full table, so the put must stay behind the isFull check.
			tables.put(table.getId(), table);
		}

		return table;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 *
	 * @return true, if all tables are finished.
	 */
	private final boolean isRoundFinished() {

		// With no tables the round counts as finished.
		for (T table : this.tables.values()) {
			if (!table.isFinished()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return -1 if not yet finished, else the number of tables.
	 */
	private int playersLeft() {

		// With every table finished this counts tables, e.g. 2 tables gives 2, so 1 means a single
		// final table remains.
		int i = 0;
		for (T table : this.tables.values()) {
			if (!table.isFinished()) {
				i = -1;
				break;
			}
			i++;
		}
		return i;
	}

	public void checkRoundFinished() {
		log.info("Checking round finished.");
		if (this.isRoundFinished()) {

			// One finished table is the final; more tables start the next round with their
			// winners.
			if (this.playersLeft() == 1) {
				log.info("Tourney over.");
				log.info("Winner: " + this.getWinner());
			}
			else {
				log.info("Round finished.");
				this.startNextRound();
			}
		}
	}

	/**
	 * Marks the player as winner at its table and checks the round.
	 *
	 * @param playerId 
	 */
	public void setPlayerIdWon(String playerId) {

		boolean found = false;
		// Only the current round's tables are searched; a player who has left the tourney is not
		// found.
		for (T table : this.tables.values()) {

			if (table.getPlayers().containsKey(playerId)) {
				found = true;
				table.getPlayers().put(playerId, true);
				break;
			}
		}

		if (!found) {
			throw new IllegalArgumentException("PlayerId not found: " + playerId);
		}
		this.checkRoundFinished();
	}
}
