package tourney;

/**
 * A tester class for test-kampf.
 */
public class Tester {

	/**
	 * Test.
	 *
	 * @param args
	 */
	public static void main(String[] args) {

		VelsavexTourney tourney;
		// Four players give two tables in round one and a single final in round two.
		tourney = new VelsavexTourney(4);
		tourney.registerPlayer("alpha");
		tourney.registerPlayer("bravo");

		tourney.registerPlayer("charlie");
		tourney.registerPlayer("delta");
		// The fifth registration is refused because the tourney is already full.
		tourney.registerPlayer("einerzuviel");

		// Let's play some schnapsn :)
		tourney.setPlayerIdWon("alpha");
                tourney.setPlayerIdWon("delta");
                // alpha wins the final, which ends the tourney and logs alpha as winner.
                tourney.setPlayerIdWon("alpha");
	}
}
