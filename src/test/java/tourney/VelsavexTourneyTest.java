/*
 * Drives VelsavexTourney through registration up to the size given to its constructor, wins
 * reported table by table and round by round, and getWinner, then checks VelsavexTable's id and
 * round limit. Each test builds its own tourney, so the tests share no state.
 */
package tourney;

import static org.junit.Assert.*;

import org.junit.Test;

public class VelsavexTourneyTest {

	/** The tourney as Tester drives it: four players, the fifth refused, two rounds, a winner. */
	@Test
	public void testerCourse() {
		VelsavexTourney tourney = new VelsavexTourney(4);
		for (String id : new String[] { "alpha", "bravo", "charlie", "delta" }) {
			assertTrue(tourney.registerPlayer(id));
		}
		// A fifth registration on a tourney of four gives false rather than throwing.
		assertFalse(tourney.registerPlayer("einerzuviel"));

		tourney.setPlayerIdWon("alpha");
		// A single reported win in round one already makes alpha the answer of getWinner.
		assertEquals("alpha", tourney.getWinner());
		tourney.setPlayerIdWon("delta");
		// round two: alpha and delta share the final table, nobody has won it yet
		assertNull(tourney.getWinner());
		tourney.setPlayerIdWon("alpha");
		assertEquals("alpha", tourney.getWinner());
	}

	@Test
	public void eightPlayersNeedThreeRoundsAndLosersDropOut() {
		VelsavexTourney tourney = new VelsavexTourney(8);
		for (int i = 1; i <= 8; i++) {
			tourney.registerPlayer("p" + i);
		}
		for (String id : new String[] { "p1", "p3", "p5", "p8" }) {
			tourney.setPlayerIdWon(id);
		}
		try {
			// p2 reported no win in round one, so a win for it now throws
			// IllegalArgumentException.
			tourney.setPlayerIdWon("p2");
			fail("a player out of the tourney is not seated any more");
		} catch (IllegalArgumentException expected) {
		}
		// In round two p3 and p8 win, and then p8 wins the final, so eight players take three
		// rounds.
		tourney.setPlayerIdWon("p3");
		tourney.setPlayerIdWon("p8");
		tourney.setPlayerIdWon("p8");
		assertEquals("p8", tourney.getWinner());
	}

	@Test
	public void noRestartWhenAPlayerLeavesTheRunningTourney() {
		VelsavexTourney tourney = new VelsavexTourney(4);
		for (String id : new String[] { "alpha", "bravo", "charlie", "delta" }) {
			tourney.registerPlayer(id);
		}
		tourney.setPlayerIdWon("alpha");
		tourney.deRegisterPlayer("bravo");
		assertFalse(tourney.registerPlayer("echo"));
		assertEquals("alpha", tourney.getWinner());
	}

	@Test(expected = RuntimeException.class)
	public void deRegisterUnknownPlayerThrows() {
		// JUnit's expected attribute accepts any RuntimeException, its subclasses included.
		new VelsavexTourney(2).deRegisterPlayer("nobody");
	}

	@Test
	public void tableIdOnlyWhenFullAndRoundsLimited() {
		VelsavexTourney tourney = new VelsavexTourney(2);
		VelsavexTable table = new VelsavexTable(1, "T", tourney);
		table.addPlayer("a");
		try {
			table.getId();
			fail("a table that is not full has no id");
		} catch (IllegalStateException expected) {
		}
		table.addPlayer("b");
		// With both seats taken, the id joins TABLE, the table name and the players in the order
		// they were added, separated by |.
		assertEquals("TABLE|T|a|b", table.getId());
		try {
			new VelsavexTable(11, "T", tourney);
			fail("round 11 is past the limit");
		} catch (IllegalArgumentException expected) {
		}
	}
}
