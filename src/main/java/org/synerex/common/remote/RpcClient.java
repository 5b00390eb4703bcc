/*
 * Connects this program as a duplex protobuf RPC peer to a remote server over Netty, and also
 * serves services that the server calls back on this peer. A getInstance factory stores the client
 * and server peer info, then bootStrap builds the pipeline factory, call executor, logger,
 * connection notifier and ping service, and blocks in peerWith until the channel is open. The
 * register methods later add more reflective services to the same factory registry. Senders read
 * the channel, session id and protocol version from here. dispose must come after a successful
 * getInstance, since it uses the channel, event loop and executor that bootStrap creates.
 */
package org.synerex.common.remote;

import at.elvoRia.protobuf.ElvoRiaProtos;
import at.velsavex.protobuf.VelsavexProtos;
import at.servercontext.protobuf.ProtocolVersion;
import at.servercontext.protobuf.ServerContextProtos;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Message;
import com.google.protobuf.Service;
import com.googlecode.protobuf.pro.duplex.CleanShutdownHandler;
import com.googlecode.protobuf.pro.duplex.PeerInfo;
import com.googlecode.protobuf.pro.duplex.RpcClientChannel;
import com.googlecode.protobuf.pro.duplex.RpcConnectionEventNotifier;
import com.googlecode.protobuf.pro.duplex.client.DuplexTcpClientPipelineFactory;
import com.googlecode.protobuf.pro.duplex.execute.ThreadPoolCallExecutor;
import com.googlecode.protobuf.pro.duplex.listener.RpcConnectionEventListener;
import com.googlecode.protobuf.pro.duplex.logging.RpcLogger;

import game.GameState;
import game.IGameContextListener;
import game.elvoRia.ElvoRiaPlayerState;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Enumeration;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import servercontext.IChatMessageListener;
import servercontext.IServerContextListener;

/**
 * Rpc client, used to interact with the remote rpc server
 */
public class RpcClient {

	private static final int defaultClientPort = RpcClientConfig.DEFAULTCLIENTPORT;

	private DuplexTcpClientPipelineFactory clientFactory;
	private NioEventLoopGroup eventLoopGroup;
	private RpcClientChannel rpcClientChannel;
	private final CleanShutdownHandler shutdownHandler = new CleanShutdownHandler();
	private final Logger log = LoggerFactory.getLogger(RpcClient.class);
	/**
	 * Null until the first setSessionId call; dispose sets it back to null.
	 */
	private String sessionId;
	private int protocolVersion = ProtocolVersion.VERSION;
	private final PeerInfo clientPeerInfo;
	private final PeerInfo serverPeerInfo;

	/**
	 * Created in bootStrap with pool bounds 3 and 10 and set as the executor for calls the server
	 * makes on this peer; shut down by dispose or by a failed connect.
	 */
	ThreadPoolCallExecutor executor;

	/**
	 * Constructors only record peer info; no socket or thread exists until bootStrap runs.
	 */
	private RpcClient(String serverHostName, int serverPort, String clientHostname, int clientPort) {
		clientPeerInfo = new PeerInfo(clientHostname, clientPort);
		serverPeerInfo = new PeerInfo(serverHostName, serverPort);
	}

	private RpcClient(String serverHostName, int serverPort, InetSocketAddress localAddress) {
		clientPeerInfo = new PeerInfo(localAddress);
		serverPeerInfo = new PeerInfo(serverHostName, serverPort);
	}

	/**
	 * Factory method to get an RpcClient instance. The rpc client instance is ready to use.
	 */
	public static RpcClient getInstance(String serverHostName, int serverPort, RpcConnectionEventListener connectionEventListener) throws Exception {
		RpcClient rpcClient = new RpcClient(serverHostName, serverPort, generateClientId(), defaultClientPort);
		rpcClient.bootStrap(connectionEventListener);

		return rpcClient;
	}

	protected static String generateClientId() {
		String id = "";
		id += System.currentTimeMillis();
		id += getLocalIpAddress();
		// The identity hash is taken of the partly built string object, so it usually differs
		// between calls even within the same millisecond.
		id += System.identityHashCode(id);
		return id;
	}

	/**
	 * Returns the first non-loopback address found across all interfaces, in whatever order the
	 * platform lists them, else 127.0.0.1.
	 */
	private static String getLocalIpAddress() {
		String defaultAddress = "127.0.0.1";

		try {
			// Interfaces and addresses are scanned in platform order, and the first non-loopback
			// address found is returned, which may be IPv6 or link-local.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}

				}
			}
			return defaultAddress;
		} catch (SocketException ex) {
		}

		// A SocketException while listing interfaces is swallowed and also yields the loopback
		// default.
		return defaultAddress;
	}

	public static RpcClient getInstance(String serverHostName, int serverPort, String clientHostname, int clientPort,
			RpcConnectionEventListener connectionEventListener) throws IOException {
		RpcClient rpcClient = new RpcClient(serverHostName, serverPort, clientHostname, clientPort);
		rpcClient.bootStrap(connectionEventListener);
		return rpcClient;
	}

	/**
	 * Set by bootStrap before any instance leaves a factory, because a failed connect throws
	 * instead, so a client from getInstance always has a channel.
	 */
	public RpcClientChannel getChannel() {
		return rpcClientChannel;
	}

	private void bootStrap(final RpcConnectionEventListener connectionEventListener) throws IOException {
		// The event loop group runs the Netty threads for the NIO client socket.
		eventLoopGroup = new NioEventLoopGroup();

		clientFactory = new DuplexTcpClientPipelineFactory();
		clientFactory.setClientInfo(clientPeerInfo);
		// Without a registry rpc-pro parses the protobuf 3 messages with null and fails.
		clientFactory.setExtensionRegistry(ExtensionRegistry.newInstance());
		executor = new ThreadPoolCallExecutor(3, 10);
		clientFactory.setRpcServerCallExecutor(executor);

		clientFactory.setRpcLogger(new RpcLogger() {
			@Override
			public void logCall(PeerInfo client, PeerInfo server, String signature, Message request, Message response,
					String errorMessage, int correlationId, long requestTS, long responseTS) {
				// The call record is built only when trace is enabled, so normal runs pay no
				// string cost; the out-of-band events below are ignored.
				if (log.isTraceEnabled()) {
					String msg = "" + client.toString() + "\n" + signature + "\n" + request + "\n" + response + "\n"
							+ errorMessage + "\n" + "corId" + correlationId + " requestTS:" + requestTS
							+ " responseTS:" + responseTS;
					log.trace(msg);
				}
			}

			@Override
			public void logOobResponse(final PeerInfo client, final PeerInfo server, final Message message,
					final String signature, int correlationId, long eventTS) {
			}

			@Override
			public void logOobMessage(final PeerInfo client, final PeerInfo server, final Message message, long eventTS) {
			}
		});

		// Registers the event loop group so the clean shutdown handler can release it at JVM shutdown.
		this.shutdownHandler.addResource(eventLoopGroup);

		// The notifier forwards connection events from the factory to the caller's listener.
		RpcConnectionEventNotifier rpcConnectionEventNotifier = new RpcConnectionEventNotifier(connectionEventListener);
		clientFactory.registerConnectionEventListener(rpcConnectionEventNotifier);

		// The ping service is registered before connecting, so it is in the registry from the
		// moment the channel opens.
		final Service pingService = ServerContextProtos.PingService.newReflectiveService(new RpcPingService());
		clientFactory.getRpcServiceRegistry().registerService(pingService);

		// This is set only after the client factory is built and before peerWith. It affects only
		// address lookups that are resolved after this point.
		System.setProperty("java.net.preferIPv6Addresses", "false");

		if (log.isDebugEnabled()) {
			log.debug("Opening new rpc channel {" + clientPeerInfo + "} to {" + serverPeerInfo + "}");
		}

		// This blocks until the peer connection is established or fails, and throws IOException on
		// failure. peerWith sends the client PeerInfo as the client's name and would also bind the
		// socket to it, but it names the client, not an address of this machine: no binding.
		try {
			rpcClientChannel = clientFactory.peerWith(serverPeerInfo, new Bootstrap() {
				@Override
				public ChannelFuture connect(SocketAddress remoteAddress, SocketAddress localAddress) {
					return super.connect(remoteAddress);
				}
			}.group(eventLoopGroup).channel(NioSocketChannel.class).handler(clientFactory));
		} catch (IOException e) {
			// A client that could not connect is never handed out, so its threads are released here.
			eventLoopGroup.shutdownGracefully();
			executor.shutdownNow();
			throw e;
		}
	}

	/**
	 * Each register method wraps its listener in a reflective protobuf service and adds it to the
	 * factory registry, the same one holding the ping service, so matching calls from the server
	 * are dispatched to it on the executor threads.
	 */
	public void registerElvoRiaGameContextListener(IGameContextListener<GameState, ElvoRiaPlayerState> gameContextListener) {
		Service gameContextListenerService = ElvoRiaProtos.GameContextListener
				.newReflectiveService(new ElvoRiaRpcGameContextListener(gameContextListener));
		clientFactory.getRpcServiceRegistry().registerService(gameContextListenerService);
	}

	public void registerVelsavexGameContextListener(
			IGameContextListener<VelsavexGameState, VelsavexPlayerState> gameContextListener) {
		Service gameContextListenerService = VelsavexProtos.GameContextListener
				.newReflectiveService(new VelsavexRpcGameContextListener(gameContextListener));
		clientFactory.getRpcServiceRegistry().registerService(gameContextListenerService);
	}

	public void registerServerContextListener(IServerContextListener serverContextListener) {
		// Passes this client so that each server context update can store the session id it
		// carries.
		Service serviceContextListenerService = ServerContextProtos.ServerContextListener
				.newReflectiveService(new RpcServerContextListener(serverContextListener, this));
		clientFactory.getRpcServiceRegistry().registerService(serviceContextListenerService);
	}

	public void registerChatMessageListener(IChatMessageListener chatMessageListener) {
		Service chatMessageService = ServerContextProtos.ChatMessageListener
				.newReflectiveService(new RpcChatMessageListener(chatMessageListener));
		clientFactory.getRpcServiceRegistry().registerService(chatMessageService);
	}

	/**
	 * Closes the channel first, then stops the Netty threads gracefully and the call executor at
	 * once; it relies on bootStrap having succeeded.
	 */
	public void dispose() {
		log.debug("--- RPC CLIENT dispose, sessionId = " + null);
		sessionId = null;
		rpcClientChannel.close();
		eventLoopGroup.shutdownGracefully();
		executor.shutdownNow();
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public String getSessionId() {
		// Logs only whether a session id is set, never its value.
		log.debug("--- this " + this + "getSessionId " + (sessionId != null ? "<set>" : null));
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		log.debug("--- this " + this + " setSessionId " + (sessionId != null ? "<set>" : null));
		// A null id is rejected with IllegalArgumentException before any state changes.
		if (sessionId == null) {
			throw new IllegalArgumentException("sessionId mut not be null!");
		}
		// With no current id, the new one is stored. An equal id returns with nothing changed. A
		// different id is logged as an error and still replaces the old one, so with current "a",
		// a call with "b" leaves "b".
		if (this.sessionId == null) {
			if (log.isDebugEnabled()) {
				log.debug("SessionId initial set");
			}
		} else if (this.sessionId.equals(sessionId)) {
			return;
		} else {
			log.error("SessionId reset to different sessionId");
		}
		this.sessionId = sessionId;
	}
}
