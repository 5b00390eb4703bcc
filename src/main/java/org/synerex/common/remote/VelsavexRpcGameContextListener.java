/*
 * Receives player state changes from the server, maps the proto game state and player state to the
 * game's own types and hands both to the wrapped listener.
 */
package org.synerex.common.remote;

import at.velsavex.protobuf.VelsavexFromProtoMapper;
import at.velsavex.protobuf.VelsavexProtos;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;

import game.IGameContextListener;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

/**
 * Implements the rpc GameContextListener. This callback is invoked from the rpc server when a change in state changes.
 */
public class VelsavexRpcGameContextListener implements VelsavexProtos.GameContextListener.Interface {

	private final IGameContextListener<VelsavexGameState, VelsavexPlayerState> gameContextListener;

	public VelsavexRpcGameContextListener(IGameContextListener<VelsavexGameState, VelsavexPlayerState> gameContextListener) {
		this.gameContextListener = gameContextListener;
	}

	@Override
	public void playerStateChanged(RpcController controller, VelsavexProtos.GamePlayerState request,
			RpcCallback<VelsavexProtos.GameState> done) {
		gameContextListener.playerStateChanged(VelsavexFromProtoMapper.mapGameState(request.getGameState()),
				VelsavexFromProtoMapper.mapPlayerState(request.getPlayerState()));
		// The reply is the received game state message as it came, sent only after the listener
		// returns, so the server's reply waits on the listener.
		done.run(request.getGameState());
	}
}
