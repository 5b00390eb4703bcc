/*
 * Builds the client-side RPC services and caches them over one shared RpcClient. The first
 * getServerContext or getGameContext call opens the client from the configured hosts and ports and
 * registers the listeners on it. The chat service only reuses that client, so one of those calls
 * must come first. All services share one response handler that passes service exceptions to the
 * server context listener. dispose drops the client and every cached service, so the next calls
 * build them anew.
 */
package org.synerex.common.remote;

import com.googlecode.protobuf.pro.duplex.listener.RpcConnectionEventListener;
import com.ixsavo.RpcGameContext;

import game.GameState;
import game.IGameContext;
import game.IGameContextListener;
import game.IPlayerState;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import servercontext.IChatMessageListener;
import servercontext.IChatMessageService;
import servercontext.IServerContext;
import servercontext.IServerContextListener;

public class RemoteServiceFactory<GS extends GameState, PS extends IPlayerState> implements IRemoteServiceFactory<GS, PS> {

	/**
	 * The factory created last; null until one is created.
	 */
	private static RemoteServiceFactory<? extends GameState, ? extends IPlayerState> remoteServiceFactory;

	/**
	 * @return the shared {@link RemoteServiceFactory}
	 */
	public static RemoteServiceFactory<? extends GameState, ? extends IPlayerState> getInstance (
					IGameContextListener<GameState, IPlayerState> gameContextListener,
					IServerContextListener pServerContextListener,
					IChatMessageListener pChatMessageListener,
					RpcConnectionEventListener pRpcConnectionEventListener) {

		// The arguments are not used; the result is the factory whose constructor ran last, or
		// null before any.
		return remoteServiceFactory;
	}

	private static Logger log = LoggerFactory.getLogger (RemoteServiceFactory.class);
	private final IGameContextListener<GS, PS> gameContextListener;
	private final IServerContextListener serverContextListener;
	private final IChatMessageListener chatMessageListener;
	private final RpcClientConfig rpcClientConfig;
	private final RpcAsynCallbackServiceResponseHandler callbackServiceResponseHandler;
	private final RpcConnectionEventListener rpcConnectionEventListener;
	// remembered for cleanup
	private RpcServerContextService rpcServerContextService;
	// remembered for cleanup
	private RpcGameContext<GS, PS> rpcGameContext;
	// remembered for cleanup
	private RpcChatMessageService rpcChatMessageService;
	// remembered for cleanup
	private RpcClient rpcClient;

	/**
	 * Constructor for the {@link RemoteServiceFactory}
	 *
	 * @param pGameContextListener       the {@link IGameContextListener}
	 * @param pServerContextListener     the {@link IServerContextListener}
	 * @param pChatMessageListener       the {@link IChatMessageListener}
	 * @param rpcClientConfig            the configuration parameter for the client connection
	 * @param pRpcConnectionEventListener the {@link RpcConnectionEventListener}
	 */
	public RemoteServiceFactory (IGameContextListener<GS, PS> pGameContextListener,
			IServerContextListener pServerContextListener,
			IChatMessageListener pChatMessageListener,
			RpcClientConfig rpcClientConfig,
			RpcConnectionEventListener pRpcConnectionEventListener) {

		this.gameContextListener = pGameContextListener;
		this.serverContextListener = pServerContextListener;
		this.chatMessageListener = pChatMessageListener;
		this.rpcClientConfig = rpcClientConfig;
		this.callbackServiceResponseHandler = new RpcAsynCallbackServiceResponseHandler (pServerContextListener);
		this.rpcConnectionEventListener = pRpcConnectionEventListener;
		// Each new factory replaces the one getInstance returns.
		remoteServiceFactory = this;
	}

	/* (non-Javadoc)
	 * @see IRemoteServiceFactory#getServerContext(String)
	 */

	@Override
	public IServerContext getServerContext (String id) throws RemoteServiceInitializationException {
		// Once the service is cached, the id passed is no longer looked at.
		if (this.rpcServerContextService == null) {
			this.rpcServerContextService = new RpcServerContextService (getRpcClient (id), this.callbackServiceResponseHandler);
		}
		return this.rpcServerContextService;
	}

	/* (non-Javadoc)
	 * @see IRemoteServiceFactory#getGameContext(String)
	 */

	@Override
	public IGameContext<GS, PS> getGameContext (final String pId) throws RemoteServiceInitializationException {
		// If getServerContext already opened the client, it is shared here and this id is not
		// checked, so the game listener registered for the first id stays.
		if (this.rpcGameContext == null) {
			this.rpcGameContext = new RpcGameContext<GS, PS> (getRpcClient (pId), this.callbackServiceResponseHandler);
		}
		return this.rpcGameContext;
	}

	@Override
	public IChatMessageService getChatMessageService () throws RemoteServiceInitializationException {
		// This getter never opens the client, as it has no game id to pass to getRpcClient.
		if (this.rpcClient == null) {
			throw new RemoteServiceInitializationException ("No RpcClient initialized, please create login service first!!!");
		}
		if (this.rpcChatMessageService == null) {
			this.rpcChatMessageService = new RpcChatMessageService (this.rpcClient, this.callbackServiceResponseHandler);
		}
		return this.rpcChatMessageService;
	}

	/* (non-Javadoc)
	 * @see IRemoteServiceFactory#dispose()
	 */

	@Override
	public void dispose () {
		// A failure while disposing is only logged, and the fields are cleared anyway, so later
		// getters open a new client.
		if (this.rpcClient != null) {
			try {
				this.rpcClient.dispose ();
			} catch (Exception e) {
				log.error ("Exception in rpcClient dispose: " + e.getLocalizedMessage ());
			}
			this.rpcClient = null;
			this.rpcServerContextService = null;
			this.rpcGameContext = null;
			this.rpcChatMessageService = null;
		}
	}

	/**
	 * Opens the client once and registers the game listener for "velsavex" or "elvoRia", plus the
	 * server context and chat listeners.
	 */
	protected RpcClient getRpcClient (String id) throws RemoteServiceInitializationException {
		if (this.rpcClient == null) {
			try {
				this.rpcClient = RpcClient.getInstance (
						this.rpcClientConfig.getServerHostName (),
						this.rpcClientConfig.getServerPort (),
						this.rpcClientConfig.getClientHostName (),
						this.rpcClientConfig.getClientPort (),
						this.rpcConnectionEventListener);

				if (id.equals ("velsavex")) {
					// The raw cast lets the generically typed listener go to a game-specific
					// registration method.
					this.rpcClient.registerVelsavexGameContextListener ((IGameContextListener) this.gameContextListener);
				} else if (id.equals ("elvoRia")) {
					this.rpcClient.registerElvoRiaGameContextListener ((IGameContextListener) this.gameContextListener);
				} else {
					// rpcClient is already set here, so a later call skips this block and returns
					// that client as it is. This unchecked exception is not caught below.
					throw new IllegalStateException (id);
				}
				this.rpcClient.registerServerContextListener (this.serverContextListener);
				this.rpcClient.registerChatMessageListener (this.chatMessageListener);
			} catch (IOException e) {
				// Only an IOException is wrapped; the message includes the config's string form.
				throw new RemoteServiceInitializationException ("Couldn't setup connect:" + this.rpcClientConfig, e);
			}
		}
		return this.rpcClient;
	}
}
