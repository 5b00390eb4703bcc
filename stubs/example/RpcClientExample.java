// Example of the RPC client library: logs in to an RPC game server, joins its lobby, chats, asks for a game state and prints what the listeners receive.
package example;

import at.servercontext.protobuf.ProtocolVersion;

import com.googlecode.protobuf.pro.duplex.RpcClientChannel;
import com.googlecode.protobuf.pro.duplex.listener.RpcConnectionEventListener;

import game.GameState;
import game.IPlayerState;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import model.ChatMessage;

import org.synerex.common.remote.RemoteServiceFactory;
import org.synerex.common.remote.RpcClientConfig;

import servercontext.IChatMessageListener;
import servercontext.IServerContext;
import servercontext.GameStateRequest;
import servercontext.JoinSpaceRequest;
import servercontext.LoginRequest;
import servercontext.RankingRequest;
import servercontext.RegistrationRequest;

/**
 * Usage: RpcClientExample HOST PORT [GAME_ID] (velsavex or elvoRia, default velsavex)
 */
public class RpcClientExample {

	public static void main(String[] args) throws Exception {
		BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		RemoteServiceFactory<GameState, IPlayerState> factory = new RemoteServiceFactory<GameState, IPlayerState>(
				(gameState, playerState) -> received.add("game state: " + gameState + "\n  player state: " + playerState),
				update -> received.add(update),
				new IChatMessageListener() {
					@Override
					public void newPrivateChatMessage(ChatMessage message) {
						received.add("private chat: " + message);
					}

					@Override
					public void newSpaceChatMessage(ChatMessage message) {
						received.add("space chat: " + message);
					}
				},
				new RpcClientConfig(args[0], Integer.parseInt(args[1]), "127.0.0.1", 0),
				new RpcConnectionEventListener() {
					@Override
					public void connectionLost(RpcClientChannel channel) {
						System.out.println("connection lost");
					}

					@Override
					public void connectionOpened(RpcClientChannel channel) {
						System.out.println("connection opened");
					}

					@Override
					public void connectionReestablished(RpcClientChannel channel) {
					}

					@Override
					public void connectionChanged(RpcClientChannel channel) {
					}
				});
		IServerContext serverContext = factory.getServerContext(args.length > 2 ? args[2] : "velsavex");

		serverContext.userRequest(new RegistrationRequest("alice", "secret", "alice@example.org", "1.0", "example", ProtocolVersion.VERSION));
		print(received);
		serverContext.userRequest(new LoginRequest("alice", "wrong", "alice@example.org", "1.0", ProtocolVersion.VERSION));
		print(received);
		serverContext.userRequest(new LoginRequest("alice", "secret", "alice@example.org", "1.0", ProtocolVersion.VERSION));
		print(received);
		serverContext.userRequest(new JoinSpaceRequest("mainLobby"));
		print(received);
		serverContext.userRequest(new RankingRequest());
		print(received);
		factory.getChatMessageService().sendMessageToSpace(new ChatMessage("alice", "hello lobby"));
		print(received);
		serverContext.userRequest(new GameStateRequest());
		print(received);
		factory.dispose();
	}

	private static void print(BlockingQueue<Object> received) throws InterruptedException {
		System.out.println("received " + received.poll(10, TimeUnit.SECONDS));
	}
}
