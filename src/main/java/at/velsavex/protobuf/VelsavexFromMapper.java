/*
 * Converts a Velsavex protobuf game state into the shared GameState by matching the enum constant
 * name.
 */
package at.velsavex.protobuf;

import at.servercontext.protobuf.ServerContextFromMapper;

import game.GameState;

public class VelsavexFromMapper extends ServerContextFromMapper {

	public static GameState mapGameState(VelsavexProtos.GameState gameState) {
		return new GameState(GameState.State.valueOf(gameState.getState().name()));
	}
}
