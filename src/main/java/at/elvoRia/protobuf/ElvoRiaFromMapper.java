/*
 * Converts an ElvoRia protobuf game state into the shared GameState by matching the enum constant
 * name.
 */
package at.elvoRia.protobuf;

import at.servercontext.protobuf.ServerContextFromMapper;

import game.GameState;

public class ElvoRiaFromMapper extends ServerContextFromMapper {

	public static GameState mapGameState(ElvoRiaProtos.GameState gameState) {
		return new GameState(GameState.State.valueOf(gameState.getState().name()));
	}
}
