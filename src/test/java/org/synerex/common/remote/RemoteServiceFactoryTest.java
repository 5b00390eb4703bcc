/*
 * Starts an RpcGameServer on a free loopback port and builds a RemoteServiceFactory whose
 * listeners all put what they get into one blocking queue. Tests send requests through the
 * IServerContext and read the answers in arrival order with next(). State pushes arrive as an
 * Object[] of game and player state, space chat as ChatMessage, and a lost connection as the
 * string "lost". Each cast therefore relies on answers coming back in the order the requests went
 * out. After each test, stop disposes the factory and then stops the server.
 */
package org.synerex.common.remote;

import static org.junit.Assert.*;

import com.googlecode.protobuf.pro.duplex.RpcClientChannel;
import com.googlecode.protobuf.pro.duplex.listener.RpcConnectionEventListener;

import game.GameState;
import game.IPlayerState;
import game.elvoRia.ElvoRiaPlayerState;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import model.ChatMessage;

import org.junit.After;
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

	/**
	 * Shared by every listener. next() polls it with a timeout, so a missing answer turns into
	 * null rather than a hang.
	 */
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
	private RpcGameServer<?, ?> server;
	private RemoteServiceFactory<GameState, IPlayerState> factory;

	/** Starts the stand-in for the game on a free loopback port and connects with the default client config. */
	private IServerContext connect(String gameId) throws Exception {
		int port;
		// Port 0 makes the system pick a free port; the socket is closed again so the server can
		// bind that number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = RpcGameServer.start(port, gameId);
		// The second listener puts each object it gets straight into the queue; the tests read
		// ClientStateUpdate, LoginException, LobbyUpdate and Ranking from there.
		factory = new RemoteServiceFactory<GameState, IPlayerState>(
				(gameState, playerState) -> received.add(new Object[] {gameState, playerState}), received::add,
				new IChatMessageListener() {
					// Private chat is ignored; only space chat goes into the queue.
					public void newPrivateChatMessage(ChatMessage message) {
					}

					public void newSpaceChatMessage(ChatMessage message) {
						received.add(message);
					}
				}, RpcClientConfig.createDefaultInstance("127.0.0.1", port), new RpcConnectionEventListener() {
					// Queues the marker "lost", which the first test waits for after dispose.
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
		return factory.getServerContext(gameId);
	}

	@After
	public void stop() {
		factory.dispose();
		server.stop();
	}

	/** Log in, lobby, ranking, chat and the game-state push over loopback against the stand-in. */
	@Test
	public void logInLobbyChatAndGameStateOverRpc() throws Exception {
		IServerContext serverContext = connect("velsavex");
		serverContext.userRequest(new RegistrationRequest("alice", "secret", "a@example.org", "1.0", "test", 2));
		assertEquals("alice", ((ClientStateUpdate) next()).getUser().getUserName());
		// A wrong password arrives in the queue as a LoginException with PASSWORD_INVALID; it is
		// not thrown by userRequest.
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

		// The sender is in the space, so its own message comes back to it, with no action and no
		// receiver.
		factory.getChatMessageService().sendMessageToSpace(new ChatMessage("alice", "hello"));
		ChatMessage chat = (ChatMessage) next();
		assertEquals("alice: hello", chat.getSender() + ": " + chat.getText());
		assertNull(chat.getAction());
		assertNull(chat.getReceiver());

		serverContext.userRequest(new GameStateRequest());
		Object[] states = (Object[]) next();
		assertNotNull(((VelsavexGameState) states[0]).getAtout());
		// The player state of the pushed game holds five cards.
		assertEquals(5, ((VelsavexPlayerState) states[1]).getCards().size());
		// Disposing the factory on purpose must still fire connectionLost, which queues "lost".
		factory.dispose();
		assertEquals("lost", next());
	}

	/** An elvoRia client gets the states of its ElvoRia game; the computer plays its stone. */
	@Test
	public void elvoRiaGameStateOverRpc() throws Exception {
		IServerContext serverContext = connect("elvoRia");
		serverContext.userRequest(new RegistrationRequest("bob", "secret", "b@example.org", "1.0", "test", 2));
		assertEquals("bob", ((ClientStateUpdate) next()).getUser().getUserName());
		serverContext.userRequest(new GameStateRequest());
		Object[] states = (Object[]) next();
		assertEquals(GameState.State.ROUNDSTARTED, ((GameState) states[0]).getState());
		assertEquals(5, ((ElvoRiaPlayerState) states[1]).getStones().length);
		assertFalse(((ElvoRiaPlayerState) states[1]).getOpponentState().isTurnMade());
		// A second push arrives without any request, with the opponent's turn now made: the
		// server's side played on its own.
		assertTrue(((ElvoRiaPlayerState) ((Object[]) next())[1]).getOpponentState().isTurnMade());
	}

	/**
	 * Waits up to 10 seconds and returns null if nothing arrives.
	 */
	private Object next() throws InterruptedException {
		return received.poll(10, TimeUnit.SECONDS);
	}
}
