/*
 * Gives a client its server and game contexts for a game id and its chat service, each failing
 * with RemoteServiceInitializationException, and releases them through dispose.
 */
package org.synerex.common.remote;

import game.GameState;
import game.IGameContext;
import game.IPlayerState;

import servercontext.IChatMessageService;
import servercontext.IServerContext;

public interface IRemoteServiceFactory<GS extends GameState, PS extends IPlayerState> {
	public IServerContext getServerContext (String pId) throws RemoteServiceInitializationException;
	public IGameContext<GS, PS> getGameContext (String pId) throws RemoteServiceInitializationException;
	public IChatMessageService getChatMessageService () throws RemoteServiceInitializationException;
	public void dispose ();
}
