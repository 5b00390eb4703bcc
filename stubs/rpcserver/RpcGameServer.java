// Stand-in for the RPC game server (protobuf-rpc-pro): in-memory users, lobby, ranking, chat and Velsavex or ElvoRia games against a resident computer player.
package rpcserver;

import at.RpcRemoteExceptionUtils;
import at.elvoRia.protobuf.ElvoRiaProtos;
import at.elvoRia.protobuf.ElvoRiaToProtoMapper;
import at.servercontext.protobuf.ServerContextFromMapper;
import at.servercontext.protobuf.ServerContextProtos;
import at.servercontext.protobuf.ServerContextToMapper;
import at.velsavex.protobuf.VelsavexProtos;
import at.velsavex.protobuf.VelsavexToProtoMapper;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.googlecode.protobuf.pro.duplex.PeerInfo;
import com.googlecode.protobuf.pro.duplex.RpcClientChannel;
import com.googlecode.protobuf.pro.duplex.execute.ServerRpcController;
import com.googlecode.protobuf.pro.duplex.execute.ThreadPoolCallExecutor;
import com.googlecode.protobuf.pro.duplex.listener.TcpConnectionEventListener;
import com.googlecode.protobuf.pro.duplex.server.DuplexTcpServerPipelineFactory;

import game.DefaultGameContext;
import game.Game;
import game.GameLogicStrategy;
import game.GameState;
import game.IGameContextListener;
import game.IPlayerState;
import game.elvoRia.AIBotPlayer;
import game.elvoRia.ElvoRiaGame;
import game.elvoRia.ElvoRiaGameLogic;
import game.elvoRia.ElvoRiaPlayerState;
import game.elvoRia.ElvoRiaRoundLogic;
import game.velsavex.VelsavexAIBotPlayer;
import game.velsavex.VelsavexGame;
import game.velsavex.VelsavexGameLogic;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;
import game.velsavex.VelsavexRoundLogic;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import model.ChatMessage;
import model.User;
import model.UserState;

import servercontext.ClientStateUpdate;
import servercontext.IServerContextUpdate;
import servercontext.LobbyUpdate;
import servercontext.LoginException;
import servercontext.Ranking;
import servercontext.RegistrationException;

/**
 * Serves ServerContext and ChatMessageService on 127.0.0.1:port and calls the client's listeners
 * back on the same channel; the game id chooses the games it runs.
 */
public abstract class RpcGameServer<GS extends GameState, PS extends IPlayerState> implements ServerContextProtos.ServerContext.Interface, ServerContextProtos.ChatMessageService.Interface {

	private static final String COMPUTER = "computer";

	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private final Map<RpcClientChannel, String> sessionIds = new ConcurrentHashMap<RpcClientChannel, String>();
	private final Map<RpcClientChannel, User> loggedIn = new ConcurrentHashMap<RpcClientChannel, User>();
	private final Map<String, List<ChatMessage>> chats = new ConcurrentHashMap<String, List<ChatMessage>>();
	private final Map<String, IGameContextListener<GS, PS>> computers = new ConcurrentHashMap<String, IGameContextListener<GS, PS>>();
	protected final DefaultGameContext<GS, PS> gameContext;
	private final NioEventLoopGroup eventLoopGroup = new NioEventLoopGroup();

	protected RpcGameServer(GameLogicStrategy<GS, PS> gameLogic) {
		gameContext = new DefaultGameContext<GS, PS>(gameLogic, this::notifyPlayer);
	}

	/** Arguments: port, game id (velsavex or elvoRia, default velsavex). */
	public static void main(String[] args) throws Exception {
		String gameId = args.length > 1 ? args[1] : "velsavex";
		start(Integer.parseInt(args[0]), gameId);
		System.out.println("RPC game server stand-in (" + gameId + ") listening on 127.0.0.1:" + args[0]);
	}

	public static RpcGameServer<?, ?> start(int port, String gameId) throws InterruptedException {
		RpcGameServer<?, ?> server = switch (gameId) {
		case "velsavex" -> new Velsavex();
		case "elvoRia" -> new ElvoRia();
		default -> throw new IllegalArgumentException("Unknown game id " + gameId);
		};
		DuplexTcpServerPipelineFactory factory = new DuplexTcpServerPipelineFactory(new PeerInfo("127.0.0.1", port));
		factory.setExtensionRegistry(ExtensionRegistry.newInstance());
		factory.setRpcServerCallExecutor(new ThreadPoolCallExecutor(3, 10));
		factory.getRpcServiceRegistry().registerService(ServerContextProtos.ServerContext.newReflectiveService(server));
		factory.getRpcServiceRegistry().registerService(ServerContextProtos.ChatMessageService.newReflectiveService(server));
		factory.registerConnectionEventListener(new TcpConnectionEventListener() {
			@Override
			public void connectionOpened(RpcClientChannel channel) {
			}

			@Override
			public void connectionClosed(RpcClientChannel channel) {
				server.sessionIds.remove(channel);
				User user = server.loggedIn.remove(channel);
				if (user != null) {
					user.setUserState(UserState.UNDEFINED);
				}
			}
		});
		new ServerBootstrap().group(server.eventLoopGroup).channel(NioServerSocketChannel.class).childHandler(factory)
				.bind("127.0.0.1", port).sync();
		return server;
	}

	public void stop() {
		eventLoopGroup.shutdownGracefully();
	}

	@Override
	public void userRequest(RpcController controller, ServerContextProtos.ServerContextRequest request,
			RpcCallback<ServerContextProtos.ServiceResponse> done) {
		RpcClientChannel channel = ServerRpcController.getRpcChannel(controller);
		ServerContextProtos.ServiceResponse.Builder response = ServerContextProtos.ServiceResponse.newBuilder();
		try {
			switch (request.getServerContextRequestType()) {
			case REGISTRATIONREQUERST:
				if (passwords.putIfAbsent(request.getUserName(), request.getPassword()) != null) {
					throw new RegistrationException(RegistrationException.RegistrationError.USER_EXISTS);
				}
				users.put(request.getUserName(), new User(request.getUserName(), 0, 0, 0, 0, UserState.UNDEFINED, null, null, null, -1, 100));
				logIn(channel, request.getUserName());
				break;
			case LOGINREQUEST:
				if (!passwords.containsKey(request.getUserName())) {
					throw new LoginException(LoginException.LoginError.USER_NOT_FOUND);
				}
				if (!passwords.get(request.getUserName()).equals(request.getPassword())) {
					throw new LoginException(LoginException.LoginError.PASSWORD_INVALID);
				}
				logIn(channel, request.getUserName());
				break;
			case JOINSPACEREQUEST:
				user(channel).setCurrentSpaceId(request.getSpaceId());
				push(channel, lobbyUpdate(channel, 0));
				break;
			case LOBBYUPDATEREQUEST:
				push(channel, lobbyUpdate(channel, request.getTimestamp()));
				break;
			case RANKINGREQUEST:
				user(channel);
				push(channel, new Ranking(ranking(), sessionIds.get(channel)));
				break;
			case GAMESTATEREQUEST:
				sendGameState(user(channel));
				break;
			default:
				throw new UnsupportedOperationException(request.getServerContextRequestType() + " is not served by the stand-in");
			}
		} catch (Exception e) {
			response.setException(RpcRemoteExceptionUtils.createExceptionMessage(e));
		}
		done.run(response.build());
	}

	@Override
	public void sendMessageToSpace(RpcController controller, ServerContextProtos.ChatMessage request,
			RpcCallback<ServerContextProtos.ServiceResponse> done) {
		ChatMessage message = stamped(request, controller);
		String spaceId = loggedIn.get(ServerRpcController.getRpcChannel(controller)).getCurrentSpaceId();
		chats.computeIfAbsent(spaceId, id -> new CopyOnWriteArrayList<ChatMessage>()).add(message);
		for (Map.Entry<RpcClientChannel, User> entry : loggedIn.entrySet()) {
			if (spaceId.equals(entry.getValue().getCurrentSpaceId())) {
				ServerContextProtos.ChatMessageListener.newStub(entry.getKey()).newSpaceChatMessage(entry.getKey().newRpcController(),
						ServerContextToMapper.mapToChatMessage(sessionIds.get(entry.getKey()), message), r -> { });
			}
		}
		done.run(ServerContextProtos.ServiceResponse.newBuilder().build());
	}

	@Override
	public void sendMessageToUser(RpcController controller, ServerContextProtos.ChatMessage request,
			RpcCallback<ServerContextProtos.ServiceResponse> done) {
		ChatMessage message = stamped(request, controller);
		for (Map.Entry<RpcClientChannel, User> entry : loggedIn.entrySet()) {
			if (entry.getValue().getUserName().equals(message.getReceiver())) {
				ServerContextProtos.ChatMessageListener.newStub(entry.getKey()).newPrivateChatMessage(entry.getKey().newRpcController(),
						ServerContextToMapper.mapToChatMessage(sessionIds.get(entry.getKey()), message), r -> { });
			}
		}
		done.run(ServerContextProtos.ServiceResponse.newBuilder().build());
	}

	/** The sender is the channel's logged-in user, the time the server's. */
	private ChatMessage stamped(ServerContextProtos.ChatMessage request, RpcController controller) {
		ChatMessage message = ServerContextFromMapper.mapChatMessage(request);
		return new ChatMessage(loggedIn.get(ServerRpcController.getRpcChannel(controller)).getUserName(), message.getReceiver(),
				message.getText(), message.getAction(), System.currentTimeMillis());
	}

	private void logIn(RpcClientChannel channel, String userName) {
		User user = users.get(userName);
		user.setUserState(UserState.LOGGEDIN);
		loggedIn.put(channel, user);
		sessionIds.putIfAbsent(channel, UUID.randomUUID().toString());
		push(channel, new ClientStateUpdate(sessionIds.get(channel), user));
	}

	private User user(RpcClientChannel channel) throws LoginException {
		User user = loggedIn.get(channel);
		if (user == null) {
			throw new LoginException(LoginException.LoginError.ACCESS_FORBIDDEN);
		}
		return user;
	}

	private LobbyUpdate lobbyUpdate(RpcClientChannel channel, long timestamp) throws LoginException {
		User user = user(channel);
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		for (ChatMessage message : chats.getOrDefault(user.getCurrentSpaceId(), new ArrayList<ChatMessage>())) {
			if (message.getTimestamp() >= timestamp) {
				messages.add(message);
			}
		}
		return new LobbyUpdate(sessionIds.get(channel), user, new ArrayList<User>(loggedIn.values()), messages);
	}

	/** All registered users by their points, best first, ranks counted from 1. */
	private List<User> ranking() {
		List<User> ranking = new ArrayList<User>(users.values());
		ranking.sort(Comparator.comparingDouble(User::getPoints).reversed().thenComparing(User::getUserName));
		for (int i = 0; i < ranking.size(); i++) {
			ranking.get(i).setRank(i + 1);
		}
		return ranking;
	}

	/** Pushes the state of the user's game; a user without one gets a new game against the computer. */
	private void sendGameState(User user) {
		if (user.getGameId() != null && gameContext.getGame(user.getGameId()) != null) {
			gameContext.notifyPlayerAboutStateChange(user.getGameId(), user.getUserName());
			return;
		}
		Game<GS, PS> game = newGame();
		game.addPlayerState(user.getUserName(), game.newPlayerState());
		game.addPlayerState(COMPUTER, game.newPlayerState());
		computers.put(game.getGameId(), computer(game.getGameId()));
		user.setGameId(game.getGameId());
		user.setOppUserName(COMPUTER);
		user.setUserState(UserState.INGAME);
		startGame(game);
	}

	private void notifyPlayer(Game<GS, PS> game, String playerId) {
		GS gameState = copy(game.getGameState());
		PS playerState = copy(game.getPlayerState(playerId));
		if (COMPUTER.equals(playerId)) {
			new Thread(() -> computers.get(game.getGameId()).playerStateChanged(gameState, playerState)).start();
			return;
		}
		for (Map.Entry<RpcClientChannel, User> entry : loggedIn.entrySet()) {
			if (entry.getValue().getUserName().equals(playerId)) {
				push(entry.getKey(), gameState, playerState);
			}
		}
	}

	protected abstract Game<GS, PS> newGame();

	/** The computer player of the game, which plays it through the game context. */
	protected abstract IGameContextListener<GS, PS> computer(String gameId);

	protected void startGame(Game<GS, PS> game) {
		gameContext.startGame(game);
	}

	/** Copies of the states, which the computer reads on its own thread while the game goes on. */
	protected abstract GS copy(GS gameState);

	protected abstract PS copy(PS playerState);

	/** Calls the client's GameContextListener of the game with the player's state. */
	protected abstract void push(RpcClientChannel channel, GS gameState, PS playerState);

	private void push(RpcClientChannel channel, IServerContextUpdate update) {
		ServerContextProtos.ServerContextListener.newStub(channel).serverContextUpdate(channel.newRpcController(),
				ServerContextToMapper.mapServerContextUpdate(update), r -> { });
	}

	/** Velsavex games: VelsavexGameLogic, VelsavexAIBotPlayer as the computer. */
	private static class Velsavex extends RpcGameServer<VelsavexGameState, VelsavexPlayerState> {

		Velsavex() {
			super(new VelsavexGameLogic(new VelsavexRoundLogic()));
		}

		@Override
		protected Game<VelsavexGameState, VelsavexPlayerState> newGame() {
			return new VelsavexGame();
		}

		@Override
		protected IGameContextListener<VelsavexGameState, VelsavexPlayerState> computer(String gameId) {
			VelsavexAIBotPlayer computer = new VelsavexAIBotPlayer(COMPUTER);
			computer.gameFound(gameContext, gameId);
			return computer;
		}

		@Override
		protected VelsavexGameState copy(VelsavexGameState gameState) {
			return gameState.newInstance(gameState);
		}

		@Override
		protected VelsavexPlayerState copy(VelsavexPlayerState playerState) {
			return playerState.newInstance(playerState);
		}

		@Override
		protected void push(RpcClientChannel channel, VelsavexGameState gameState, VelsavexPlayerState playerState) {
			VelsavexProtos.GameContextListener.newStub(channel).playerStateChanged(channel.newRpcController(),
					VelsavexProtos.GamePlayerState.newBuilder().setGameState(VelsavexToProtoMapper.mapGameState(gameState))
							.setPlayerState(VelsavexToProtoMapper.mapPlayerState(playerState)).build(), r -> { });
		}
	}

	/** ElvoRia games: ElvoRiaGameLogic, AIBotPlayer as the computer. */
	private static class ElvoRia extends RpcGameServer<GameState, ElvoRiaPlayerState> {

		ElvoRia() {
			super(new ElvoRiaGameLogic(new ElvoRiaRoundLogic()));
		}

		@Override
		protected Game<GameState, ElvoRiaPlayerState> newGame() {
			return new ElvoRiaGame();
		}

		@Override
		protected IGameContextListener<GameState, ElvoRiaPlayerState> computer(String gameId) {
			AIBotPlayer computer = new AIBotPlayer(COMPUTER);
			computer.gameFound(gameContext, gameId);
			return computer;
		}

		/** ElvoRiaGameLogic tells no one of the first round; the players are told here, so the computer plays. */
		@Override
		protected void startGame(Game<GameState, ElvoRiaPlayerState> game) {
			super.startGame(game);
			gameContext.notifyAllPlayersAboutStateChange(game);
		}

		@Override
		protected GameState copy(GameState gameState) {
			return GameState.newInstance(gameState);
		}

		@Override
		protected ElvoRiaPlayerState copy(ElvoRiaPlayerState playerState) {
			return playerState.getClone();
		}

		@Override
		protected void push(RpcClientChannel channel, GameState gameState, ElvoRiaPlayerState playerState) {
			ElvoRiaProtos.GameContextListener.newStub(channel).playerStateChanged(channel.newRpcController(),
					ElvoRiaProtos.GamePlayerState.newBuilder().setGameState(ElvoRiaToProtoMapper.mapGameState(gameState))
							.setPlayerState(ElvoRiaToProtoMapper.mapPlayerState(playerState)).build(), r -> { });
		}
	}
}
