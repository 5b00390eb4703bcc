// Stand-in for the app's game server (not the original server): in-memory users, lobby, chat, rankings, challenges and Velsavex or ElvoRia games over HTTP.
package gameserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import game.Amount;
import game.Currency;
import game.DefaultGameContext;
import game.Game;
import game.GameState;
import game.GameStateChangeListener;
import game.IGameContextListener;
import game.IPlayerState;
import game.IStateChangeNotifier;
import game.Password;
import game.elvoRia.AIBotPlayer;
import game.elvoRia.ElvoRiaBasePlayerAction;
import game.elvoRia.ElvoRiaGame;
import game.elvoRia.ElvoRiaGameLogic;
import game.elvoRia.ElvoRiaPlayerState;
import game.elvoRia.ElvoRiaRoundLogic;
import game.velsavex.VelsavexAIBotPlayer;
import game.velsavex.VelsavexGame;
import game.velsavex.VelsavexGameLogic;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexRoundLogic;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.ChatMessage;
import model.Space;
import model.User;
import model.UserState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import servercontext.AddCreditsRequest;
import servercontext.ChatMessageRequest;
import servercontext.ClientStateUpdate;
import servercontext.FbLoginRequest;
import servercontext.GameCancelRequest;
import servercontext.GameRequest;
import servercontext.GameStateRequest;
import servercontext.IServerContextRequest;
import servercontext.JoinSpaceRequest;
import servercontext.LobbyUpdate;
import servercontext.LobbyUpdateRequest;
import servercontext.LoginException;
import servercontext.LoginException.LoginError;
import servercontext.LoginRequest;
import servercontext.LogoutRequest;
import servercontext.PlayerActionRequest;
import servercontext.QuitGameRequest;
import servercontext.Ranking;
import servercontext.RankingRequest;
import servercontext.RegistrationException;
import servercontext.RegistrationException.RegistrationError;
import servercontext.RegistrationRequest;

/**
 * Answers POST /game_server/ (form fields className and json) with lines of class name and JSON, and the
 * version check GET /api/market with {"version": ...}. Games of the game id given (velsavex or elvoRia) run
 * in the project's DefaultGameContext; the resident player BOT, the game's AI bot player, accepts every
 * challenge while it is free. The game types differ between the two games, hence the raw types.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GameServer implements IStateChangeNotifier, GameStateChangeListener {

	public static final String BOT = "computer";
	private static final int START_CREDITS = 100;
	private static final Logger log = LoggerFactory.getLogger(GameServer.class);

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final Space lobby = new Space("mainLobby");
	private final List<ChatMessage> chat = new ArrayList<ChatMessage>();
	/** users whose state changed since the last ClientStateUpdate they received */
	private final Set<String> changed = new HashSet<String>();
	/** players whose game has ended while they are still INGAME, until they ask for the lobby */
	private final Set<String> gameOver = new HashSet<String>();
	private final Map<String, Game<?, ?>> challenges = new HashMap<String, Game<?, ?>>();
	/** the game states and player states of each player not told yet, oldest first */
	private final Map<String, Queue<List<Object>>> states = new ConcurrentHashMap<String, Queue<List<Object>>>();
	private final boolean elvoRia;
	private final DefaultGameContext gameContext;
	private final ExecutorService botExecutor = Executors.newSingleThreadExecutor();
	private volatile IGameContextListener bot;

	/** The app writes the constant GAMETURN_ACTION of its ElvoRia actions as a property, which has no setter. */
	@JsonIgnoreProperties("gameturn_ACTION")
	private interface ElvoRiaActionMixIn {
	}

	public GameServer(int port, final String version, String gameId) throws IOException {
		elvoRia = "elvoRia".equals(gameId);
		gameContext = new DefaultGameContext(elvoRia ? new ElvoRiaGameLogic(new ElvoRiaRoundLogic())
				: new VelsavexGameLogic(new VelsavexRoundLogic()), this);
		gameContext.addGameStateChangeListener(this);
		mapper.addMixIn(ElvoRiaBasePlayerAction.class, ElvoRiaActionMixIn.class);
		User botUser = newUser(BOT);
		botUser.setUserState(UserState.LOGGEDIN);
		lobby.join(botUser);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/game_server/", exchange -> handle(exchange));
		server.createContext("/api/market", exchange -> reply(exchange, "{\"version\":\"" + version + "\"}"));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		GameServer gameServer = new GameServer(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : "velsavex");
		log.info("Game server stand-in listening on 127.0.0.1:" + gameServer.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = "";
		try {
			Map<String, String> form = new HashMap<String, String>();
			// the client's UrlEncodedFormEntity encodes in ISO-8859-1
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.ISO_8859_1));
			}
			IServerContextRequest request = (IServerContextRequest) mapper.readValue(form.get("json"), Class.forName(form.get("className")));
			log.debug("Request: " + request.getClass().getSimpleName() + " from " + request.getUserName());
			body = answer(request);
		} catch (Exception e) {
			log.error("handle", e);
		}
		reply(exchange, body);
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * Moves, quitting and game states reach the game context outside this server's lock, because the game
	 * context calls gameStateChanged while it holds the game's lock.
	 */
	private String answer(IServerContextRequest request) throws Exception {
		User user;
		synchronized (this) {
			if (request instanceof LoginRequest || request instanceof FbLoginRequest) {
				return lines(login(request));
			}
			user = sessions.get(request.getSessionId());
			if (user == null) {
				return "";
			}
		}
		String name = user.getUserName();
		if (request instanceof PlayerActionRequest) {
			PlayerActionRequest action = (PlayerActionRequest) request;
			if (name.equals(action.getPlayerAction().getPlayerId())) {
				try {
					gameContext.setPlayerAction(action.getPlayerAction());
				} catch (Exception e) {
					log.warn("PlayerAction: " + e.getMessage());
				}
			}
		} else if (request instanceof QuitGameRequest || request instanceof LogoutRequest && user.isInGame()) {
			gameContext.abortGame(name, new GameState(GameState.State.GAMEENDUSERABORT));
		}
		synchronized (this) {
			if (!(request instanceof PlayerActionRequest || request instanceof GameStateRequest)) {
				return lines(lobbyRequest(request, user));
			}
			// states are told once each, oldest first, else the player's own state: after its game's end
			// the player, still INGAME, is told its new figures before the end
			Queue<List<Object>> queue = states.get(name);
			List<Object> untold = queue == null ? null : queue.peek();
			boolean figuresFirst = gameOver.contains(name) && changed.remove(name);
			if (!figuresFirst && untold != null && (gameOver.contains(name) || !((GameState) untold.get(0)).isGameEnd())) {
				queue.poll();
				return lines(untold);
			}
			return lines(list(new ClientStateUpdate(request.getSessionId(), user)));
		}
	}

	private List<Object> login(IServerContextRequest request) throws Exception {
		String name = request.getUserName();
		if (request instanceof RegistrationRequest) {
			if (users.containsKey(name)) {
				return list(new RegistrationException(RegistrationError.USER_EXISTS));
			}
			newUser(name);
			passwords.put(name, Password.getSaltedHash(name, ((RegistrationRequest) request).getPassword()));
		} else if (request instanceof LoginRequest) {
			if (!users.containsKey(name)) {
				return list(new LoginException(LoginError.USER_NOT_FOUND));
			}
			if (!Password.getSaltedHash(name, ((LoginRequest) request).getPassword()).equals(passwords.get(name))) {
				return list(new LoginException(LoginError.PASSWORD_INVALID));
			}
		} else if (!users.containsKey(name)) {
			newUser(name);
		}
		User user = users.get(name);
		sessions.values().remove(user);
		if (user.getUserState() == UserState.UNDEFINED) {
			user.setUserState(UserState.LOGGEDIN);
		}
		String sessionId = Password.nextSessionId();
		sessions.put(sessionId, user);
		return list(new ClientStateUpdate(sessionId, user));
	}

	private List<Object> lobbyRequest(IServerContextRequest request, User user) {
		String sessionId = request.getSessionId();
		if (gameOver.remove(user.getUserName())) {
			backToLobby(user);
		}
		if (request instanceof JoinSpaceRequest) {
			user.setCurrentSpaceId(((JoinSpaceRequest) request).getSpaceId());
			lobby.join(user);
		} else if (request instanceof LobbyUpdateRequest) {
			return lobbyUpdate(sessionId, user, ((LobbyUpdateRequest) request).getTimestamp());
		} else if (request instanceof ChatMessageRequest) {
			ChatMessage message = ((ChatMessageRequest) request).getMessage();
			long last = chat.isEmpty() ? 0 : chat.get(chat.size() - 1).getTimestamp();
			chat.add(new ChatMessage(user.getUserName(), null, message.getText(), message.getAction(),
					Math.max(System.currentTimeMillis(), last + 1)));
			return lobbyUpdate(sessionId, user, ((ChatMessageRequest) request).getTimestamp());
		} else if (request instanceof RankingRequest) {
			return list(new Ranking(rankUsers(), sessionId));
		} else if (request instanceof AddCreditsRequest) {
			user.setCredits(user.getCredits() + ((AddCreditsRequest) request).getCreditsAdded());
		} else if (request instanceof GameRequest) {
			challenge(user, users.get(((GameRequest) request).getOppUserName()), ((GameRequest) request).getCredits());
		} else if (request instanceof GameCancelRequest) {
			Game<?, ?> game = challenges.remove(user.getGameId());
			if (game != null) {
				if (((GameCancelRequest) request).isCancelGame()) {
					for (String playerId : game.getPlayerIds()) {
						backToLobby(users.get(playerId));
					}
				} else {
					startGame(game);
				}
			}
		} else if (request instanceof LogoutRequest) {
			Game<?, ?> game = challenges.remove(user.getGameId());
			if (game != null) {
				backToLobby(users.get(game.getOpponentId(user.getUserName())));
			}
			sessions.remove(sessionId);
			lobby.dismiss(user);
			user.resetState();
			return list();
		}
		if (request instanceof JoinSpaceRequest && !changed.contains(user.getUserName())) {
			return lobbyUpdate(sessionId, user, Long.MAX_VALUE);
		}
		changed.remove(user.getUserName());
		return list(new ClientStateUpdate(sessionId, user));
	}

	/**
	 * A user whose state changed gets a ClientStateUpdate instead of this LobbyUpdate; the chat since the
	 * timestamp follows with the next one.
	 */
	private List<Object> lobbyUpdate(String sessionId, User user, long timestamp) {
		if (changed.remove(user.getUserName())) {
			return list(new ClientStateUpdate(sessionId, user));
		}
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		for (ChatMessage message : chat) {
			if (message.getTimestamp() >= timestamp) {
				messages.add(message);
			}
		}
		return list(new LobbyUpdate(sessionId, user, new ArrayList<User>(lobby.getJoinedUsers()), messages));
	}

	private List<User> rankUsers() {
		List<User> ranking = new ArrayList<User>(users.values());
		Collections.sort(ranking, Comparator.comparingDouble(User::getPoints).reversed());
		for (int i = 0; i < ranking.size(); i++) {
			ranking.get(i).setRank(i + 1);
		}
		return ranking;
	}

	private void challenge(User user, User opponent, int credits) {
		if (opponent == null || opponent == user || opponent.getUserState() != UserState.LOGGEDIN
				|| user.getUserState() != UserState.LOGGEDIN) {
			return;
		}
		Game game = elvoRia ? new ElvoRiaGame() : new VelsavexGame();
		game.addPlayerState(user.getUserName(), game.newPlayerState());
		game.addPlayerState(opponent.getUserName(), game.newPlayerState());
		game.setCredits(credits);
		challenges.put(game.getGameId(), game);
		setChallengeState(user, UserState.REQUESTINGGAME, opponent.getUserName(), game);
		setChallengeState(opponent, UserState.BEINGCHALLENGED, user.getUserName(), game);
		if (BOT.equals(opponent.getUserName())) {
			challenges.remove(game.getGameId());
			startGame(game);
		}
	}

	private void setChallengeState(User user, UserState state, String oppUserName, Game<?, ?> game) {
		user.setUserState(state);
		user.setOppUserName(oppUserName);
		user.setGameId(game.getGameId());
		user.setGameRequestedCredits(game.getCredits());
		changed.add(user.getUserName());
	}

	private void startGame(Game<?, ?> game) {
		for (String playerId : game.getPlayerIds()) {
			users.get(playerId).setUserState(UserState.INGAME);
			changed.add(playerId);
			states.remove(playerId);
		}
		if (game.getPlayerIds().contains(BOT) && elvoRia) {
			AIBotPlayer elvoRiaBot = new AIBotPlayer(BOT);
			elvoRiaBot.gameFound(gameContext, game.getGameId());
			bot = elvoRiaBot;
		} else if (game.getPlayerIds().contains(BOT)) {
			VelsavexAIBotPlayer velsavexBot = new VelsavexAIBotPlayer(BOT);
			velsavexBot.gameFound(gameContext, game.getGameId());
			bot = velsavexBot;
		}
		gameContext.startGame(game);
	}

	private void backToLobby(User user) {
		user.setUserState(UserState.LOGGEDIN);
		user.setOppUserName(null);
		user.setGameId(null);
		changed.add(user.getUserName());
	}

	/**
	 * Called by the game context when a game has ended: the winner takes the stake. The players stay INGAME
	 * and are told their new figures; the bot is back in the lobby at once.
	 */
	@Override
	public synchronized void gameStateChanged(Game game) {
		User winner = users.get(game.getWinnerUserId());
		User loser = users.get(game.getOpponentId(winner.getUserName()));
		Amount stake = new Amount(BigDecimal.valueOf(game.getCredits()), Currency.CRE);
		winner.incAmount(stake);
		loser.decAmount(stake);
		winner.setGameWon(winner.getGameWon() + 1);
		winner.setPoints(winner.getPoints() + 1);
		loser.setGameLost(loser.getGameLost() + 1);
		for (User player : new User[] { winner, loser }) {
			if (BOT.equals(player.getUserName())) {
				backToLobby(player);
			} else {
				gameOver.add(player.getUserName());
				changed.add(player.getUserName());
			}
		}
	}

	/** Queues a copy of the states for the player's next requests; the bot is told at once. */
	@Override
	public void notifyPlayerAboutStateChange(Game game, String playerId) {
		final GameState gameState;
		final IPlayerState playerState;
		if (elvoRia) {
			gameState = GameState.newInstance(game.getGameState());
			playerState = ((ElvoRiaPlayerState) game.getPlayerState(playerId)).getClone();
		} else {
			gameState = ((VelsavexGameState) game.getGameState()).newInstance((VelsavexGameState) game.getGameState());
			playerState = game.getPlayerState(playerId).newInstance(game.getPlayerState(playerId));
		}
		if (BOT.equals(playerId)) {
			final IGameContextListener gameBot = bot;
			botExecutor.execute(() -> gameBot.playerStateChanged(gameState, playerState));
		} else {
			states.computeIfAbsent(playerId, id -> new ConcurrentLinkedQueue<List<Object>>()).add(list(gameState, playerState));
		}
	}

	private User newUser(String name) {
		User user = new User(name, 0, 0, 0, 0, UserState.UNDEFINED, null, null, null, -1, START_CREDITS);
		users.put(name, user);
		return user;
	}

	private static List<Object> list(Object... objects) {
		return Arrays.asList(objects);
	}

	private String lines(List<Object> objects) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Object object : objects) {
			body.append(object.getClass().getName()).append('\n').append(mapper.writeValueAsString(object)).append('\n');
		}
		return body.toString();
	}
}
