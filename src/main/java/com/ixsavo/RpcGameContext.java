/*
 * Implements the game context interface without keeping any games, holding an RpcClient and an
 * asynchronous callback response handler for subclasses to use. Listener registration and the
 * notification methods do nothing, abortGame and setPlayerAction throw IllegalStateException, and
 * startGame returns the undefined game id without storing the game. A subclass must therefore
 * override every call it actually needs, as VelsavexRpcGameContext does for aborts and player
 * actions.
 */
package com.ixsavo;

import game.DefaultGameContext;
import game.Game;
import game.GameException;
import game.GameState;
import game.GameStateChangeListener;
import game.IGameContext;
import game.IPlayerAction;
import game.IPlayerState;

import org.synerex.common.remote.RpcAsynCallbackServiceResponseHandler;
import org.synerex.common.remote.RpcClient;

public class RpcGameContext<GS extends GameState, PS extends IPlayerState> implements IGameContext<GS, PS> {

	/**
	 * Assigned once by the constructor; a subclass may pass null for both fields, and
	 * VelsavexRpcGameContext does.
	 */
	protected final RpcClient rpcClient;
	protected final RpcAsynCallbackServiceResponseHandler callbackServiceResponseHandler;

	public RpcGameContext(final RpcClient rpcClient,
			final RpcAsynCallbackServiceResponseHandler callbackServiceResponseHandler) {
		super();
		this.rpcClient = rpcClient;
		this.callbackServiceResponseHandler = callbackServiceResponseHandler;
	}

	@Override
	public void abortGame(final String playerId, final GameState gameEnd) {
		// Every abort through this base class fails with IllegalStateException, whatever the
		// player or end state.
		throw new IllegalStateException();
	}

	@Override
	public void addGameStateChangeListener(final GameStateChangeListener<GS, PS> gameStateChangeListener) {
		// not implemented
	}

	@Override
	public void fireGameStateChanged(final Game<GS, PS> game) {
		// not implemented
	}

	@Override
	public void notifyAllPlayersAboutStateChange(Game<GS, PS> game) {
	 // not implemented
	}

	@Override
	public void notifyOthersAboutStateChange(Game<GS, PS> game, String playerId) {
		// not implemented
	}

	@Override
	public void removeGameStateChangeListener(final GameStateChangeListener<GS, PS> gameStateChangeListener) {
	  // not implemented
	}

	@Override
	public void setPlayerAction(final IPlayerAction playerAction) throws GameException {
		throw new IllegalStateException();
	}

	@Override
	public String startGame(final Game<GS, PS> game) {
		return DefaultGameContext.UNDEFINDED_GAME_ID;
	}

}
