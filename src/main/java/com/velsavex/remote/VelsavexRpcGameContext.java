/*
 * Context for the velsavex game that turns a player's abort or action into a request object and
 * passes it to IServerCaller.sendToServer. Nothing is evaluated or stored locally: listener
 * methods and the inherited notification methods do nothing, and startGame hands back the
 * undefined game id.
 */
package com.velsavex.remote;

import com.ixsavo.RpcGameContext;

import game.DefaultGameContext;
import game.Game;
import game.GameException;
import game.GameState;
import game.GameStateChangeListener;
import game.IPlayerAction;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import servercontext.IServerCaller;
import servercontext.PlayerActionRequest;
import servercontext.QuitGameRequest;

public class VelsavexRpcGameContext extends RpcGameContext<VelsavexGameState, VelsavexPlayerState> {

	IServerCaller serverCaller;

	public VelsavexRpcGameContext(final IServerCaller serverCaller) {
		// Both base fields stay null here, so all outgoing traffic goes through serverCaller.
		super(null, null);
		this.serverCaller = serverCaller;
	}

	@Override
	public void abortGame(final String playerId, final GameState gameEnd) {
		// The player id and end state are dropped; the quit request carries nothing from this
		// call.
		serverCaller.sendToServer(new QuitGameRequest());
	}

	@Override
	public void addGameStateChangeListener(final GameStateChangeListener<VelsavexGameState, VelsavexPlayerState> gameStateChangeListener) {
		// not implemented
	}

	@Override
	public void fireGameStateChanged(final Game<VelsavexGameState, VelsavexPlayerState> game) {
		// not implemented
	}

	@Override
	public void removeGameStateChangeListener(final GameStateChangeListener<VelsavexGameState, VelsavexPlayerState> gameStateChangeListener) {
	  // not implemented
	}

	@Override
	public void setPlayerAction(final IPlayerAction playerAction) throws GameException {
		serverCaller.sendToServer(new PlayerActionRequest(playerAction));

	}

	@Override
	public String startGame(final Game<VelsavexGameState, VelsavexPlayerState> game) {
		return DefaultGameContext.UNDEFINDED_GAME_ID;
	}

}
