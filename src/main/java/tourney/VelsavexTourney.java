/*
 * Binds the generic tourney to two-seat tables, so registered players are paired and each round's
 * winners are paired again.
 */
package tourney;

public class VelsavexTourney extends AbstractTourney<VelsavexTable> {

	/**
	 * @param playersCount players
	 */
	public VelsavexTourney(int playersCount) {
		// The tourney starts on the registration that reaches this count.
		this.maxPlayers = playersCount;
	}

	@Override
	protected VelsavexTable getNewTable(int round, String tourneyId, AbstractTourney<VelsavexTable> tourney) {
		return new VelsavexTable(round, tourneyId, tourney);
	}
}
