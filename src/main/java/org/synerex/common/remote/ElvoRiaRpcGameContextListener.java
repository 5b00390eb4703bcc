/*
 * Receives ElvoRia player-state updates over protobuf RPC and maps the request's game state and
 * player state to local game objects. It hands both to the wrapped listener, then answers the
 * caller with the request's own game state.
 */
package org.synerex.common.remote;

import at.elvoRia.protobuf.ElvoRiaFromProtoMapper;
import at.elvoRia.protobuf.ElvoRiaProtos;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;

import game.GameState;
import game.IGameContextListener;
import game.elvoRia.ElvoRiaPlayerState;

/**
 * Adapts the ElvoRia RPC listener interface by mapping protobuf messages to game objects before
 * passing them to the local listener.
 */
public class ElvoRiaRpcGameContextListener implements ElvoRiaProtos.GameContextListener.Interface {

	private final IGameContextListener<GameState, ElvoRiaPlayerState> gameContextListener;

	public ElvoRiaRpcGameContextListener (IGameContextListener<GameState, ElvoRiaPlayerState> gameContextListener) {

		this.gameContextListener = gameContextListener;
	}

	@Override
	public void playerStateChanged (RpcController controller, ElvoRiaProtos.GamePlayerState request,
			RpcCallback<ElvoRiaProtos.GameState> done) {

		this.gameContextListener.playerStateChanged (ElvoRiaFromProtoMapper.mapGameState (request.getGameState ()),
													 ElvoRiaFromProtoMapper.mapPlayerState (request.getPlayerState ()));

		// The reply is sent only after the local listener returns, so an exception there leaves
		// done uncalled.
		done.run (request.getGameState ());
	}
}
