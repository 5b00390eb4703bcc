package org.synerex.common.remote;

import static org.junit.Assert.*;

import com.googlecode.protobuf.pro.duplex.RpcClientChannel;
import com.googlecode.protobuf.pro.duplex.listener.RpcConnectionEventListener;

import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import model.ChatMessage;

import org.junit.Test;

import rpcserver.RpcGameServer;
import servercontext.ClientStateUpdate;
import servercontext.GameStateRequest;
import servercontext.IChatMessageListener;
import servercontext.IServerContext;
import servercontext.JoinSpaceRequest;
import servercontext.LobbyUpdate;
import servercontext.LoginException;
import servercontext.LoginRequest;
import servercontext.Ranking;
import servercontext.RankingRequest;
import servercontext.RegistrationRequest;

public class RemoteServiceFactoryTest {

	private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

	/** Log in, lobby, ranking, chat and the game-state push over loopback against the stand-in. */
	@Test
	public void logInLobbyChatAndGameStateOverRpc() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		RpcGameServer server = RpcGameServer.start(port);
		RemoteServiceFactory<VelsavexGameState, VelsavexPlayerState> factory = new RemoteServiceFactory<VelsavexGameState, VelsavexPlayerState>(
				(gameState, playerState) -> received.add(new Object[] {gameState, playerState}), received::add,
				new IChatMessageListener() {
					public void newPrivateChatMessage(ChatMessage message) {
					}

					public void newSpaceChatMessage(ChatMessage message) {
						received.add(message);
					}
				}, new RpcClientConfig("127.0.0.1", port, "127.0.0.1", 0), new RpcConnectionEventListener() {
					public void connectionLost(RpcClientChannel channel) {
						received.add("lost");
					}

					public void connectionOpened(RpcClientChannel channel) {
					}

					public void connectionReestablished(RpcClientChannel channel) {
					}

					public void connectionChanged(RpcClientChannel channel) {
					}
				});
		try {
			IServerContext serverContext = factory.getServerContext("velsavex");
			serverContext.userRequest(new RegistrationRequest("alice", "secret", "a@example.org", "1.0", "test", 2));
			assertEquals("alice", ((ClientStateUpdate) next()).getUser().getUserName());
			serverContext.userRequest(new LoginRequest("alice", "wrong", "a@example.org", "1.0", 2));
			assertEquals(LoginException.LoginError.PASSWORD_INVALID, ((LoginException) next()).getLoginError());
			serverContext.userRequest(new LoginRequest("alice", "secret", "a@example.org", "1.0", 2));
			assertNotNull(((ClientStateUpdate) next()).getSessionId());

			serverContext.userRequest(new JoinSpaceRequest("mainLobby"));
			LobbyUpdate lobby = (LobbyUpdate) next();
			assertEquals("mainLobby", lobby.getUser().getCurrentSpaceId());
			assertEquals("alice", lobby.getLogginUsers().get(0).getUserName());
			serverContext.userRequest(new RankingRequest());
			assertEquals(1, ((Ranking) next()).getUsers().get(0).getRank());

			factory.getChatMessageService().sendMessageToSpace(new ChatMessage("alice", "hello"));
			ChatMessage chat = (ChatMessage) next();
			assertEquals("alice: hello", chat.getSender() + ": " + chat.getText());
			assertNull(chat.getAction());
			assertNull(chat.getReceiver());

			serverContext.userRequest(new GameStateRequest());
			Object[] states = (Object[]) next();
			assertNotNull(((VelsavexGameState) states[0]).getAtout());
			assertEquals(5, ((VelsavexPlayerState) states[1]).getCards().size());
		} finally {
			factory.dispose();
			server.stop();
		}
		assertEquals("lost", next());
	}

	private Object next() throws InterruptedException {
		return received.poll(10, TimeUnit.SECONDS);
	}
}
