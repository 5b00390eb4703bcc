package game.velsavex;

import static org.junit.Assert.*;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class VelsavexPlayerStateJsonTest {

	/** The HTTP game-state reply carries the player state as Jackson JSON; the client must read it. */
	@Test
	public void playerStateTravelsAsJson() throws Exception {
		VelsavexPlayerState state = VelsavexPlayerState.newInstance();
		VelsavexPlayerState opponent = VelsavexPlayerState.newInstance();
		state.setOpponent(opponent);
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(state);
		VelsavexPlayerState read = mapper.readValue(json, VelsavexPlayerState.class);
		// Comparing the JSON written again, not the objects, needs no equals on the state: any
		// field lost on reading makes the two strings differ.
		assertEquals(json, mapper.writeValueAsString(read));
	}
}
