package tourney;

public class VelsavexTable extends AbsctractTable {

	/**
	 * Two players per table makes each table a head-to-head match.
	 */
	private final static int MAX_PLAYERS_PER_TABLE = 2;

	/**
	 * @param round
	 * @param tourneyId
	 * @param tourney tourney, should only be a pointer to the creating tourney.
	 */
	public VelsavexTable(int round, String tourneyId, AbstractTourney<VelsavexTable> tourney) {
		super(MAX_PLAYERS_PER_TABLE, round, tourneyId, tourney);
	}
}
