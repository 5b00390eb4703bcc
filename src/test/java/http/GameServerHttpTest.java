/*
 * Tests the game server over real HTTP on loopback, with each request sent through a
 * ServerRequestManager the way the client sends it. One server and one request manager are set up
 * once for the whole class and shared by every test. Each reply comes back through a callback that
 * adds it to a shared queue, and ask takes one reply from that queue, so every request must
 * produce exactly one reply. Because the server lives across tests and a second registration under
 * a taken name fails, each test registers its own user name.
 */
package http;

import static org.junit.Assert.*;


import java.net.URI;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import game.GameState;
import game.velsavex.VelsavexGame;

import model.UserState;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import servercontext.*;
import gameserver.GameServer;

/** The client's HTTP answers as HttpRequest reads them: accounts, the login and registration errors, the version check, untold game states, no answer of another class. */
public class GameServerHttpTest {

	/**
	 * Started once before the first test and stopped after the last, so accounts and sessions
	 * carry over between tests.
	 */
	private static GameServer server;
	private static ServerRequestManager manager;
	/**
	 * Shared by every ask: each callback adds its reply list, and each ask takes the oldest one,
	 * so a reply left unread would be taken by the next ask.
	 */
	private static final BlockingQueue<List<Object>> answers = new LinkedBlockingQueue<List<Object>>();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server pick a port, which getPort reads back. The "1.7" here is the
		// version that the version check below must report.
		server = new GameServer(0, "1.7", "velsavex");
		manager = new ServerRequestManager(server.getPort(), "127.0.0.1", "/game_server/");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * A null session is passed for registration and login, which open a session rather than use
	 * one.
	 */
	private static List<Object> ask(IServerContextRequest request, String sessionId, String userName) throws Exception {
		request.setSessionId(sessionId);
		request.setUserName(userName);
		manager.send(request, (httpRequest, response) -> answers.add(response));
		// The poll waits at most 10 s, so a server that never replies fails the test rather than
		// hanging it.
		List<Object> answer = answers.poll(10, TimeUnit.SECONDS);
		assertNotNull("no answer to " + request.getClass().getSimpleName(), answer);
		return answer;
	}

	@Test
	public void accountsAndLogin() throws Exception {
		ClientStateUpdate created = (ClientStateUpdate) ask(new RegistrationRequest("anna", "secret", "a@example.org", "1.7", "device", 2), null, "anna").get(0);
		assertEquals(UserState.LOGGEDIN, created.getUser().getUserState());
		assertNotNull(created.getSessionId());
		// The name anna is already registered by the request above, so this second registration
		// comes back as an error object rather than a ClientStateUpdate.
		RegistrationException taken = (RegistrationException) ask(new RegistrationRequest("anna", "other", "b@example.org", "1.7", "device", 2), null, "anna").get(0);
		assertEquals(RegistrationException.RegistrationError.USER_EXISTS, taken.getRegistrationError());

		LoginException wrong = (LoginException) ask(new LoginRequest("anna", "wrong", "a@example.org", "1.7", 2), null, "anna").get(0);
		assertEquals(LoginException.LoginError.PASSWORD_INVALID, wrong.getLoginError());
		LoginException unknown = (LoginException) ask(new LoginRequest("nobody", "secret", "n@example.org", "1.7", 2), null, "nobody").get(0);
		assertEquals(LoginException.LoginError.USER_NOT_FOUND, unknown.getLoginError());
		ClientStateUpdate login = (ClientStateUpdate) ask(new LoginRequest("anna", "secret", "a@example.org", "1.7", 2), null, "anna").get(0);
		assertEquals("anna", login.getUser().getUserName());
		// Each login opens a new session, so the session from the registration and the one from
		// this login differ.
		assertNotEquals(created.getSessionId(), login.getSessionId());

		// The version check is a plain GET on /api/market with an app query; the "version" field
		// of the JSON body must equal the version given to the server.
		String version = new JSONObject(AppVersionRequest.get(new URI("http://127.0.0.1:" + server.getPort() + "/api/market?app=at.velsavex"))).getString("version");
		assertEquals("1.7", version);
	}

	@Test
	public void statesToldBeforeAskingComeBackInOrder() throws Exception {
		String session = ((ClientStateUpdate) ask(new RegistrationRequest("bert", "secret", "b@example.org", "1.7", "device", 2), null, "bert").get(0)).getSessionId();
		VelsavexGame game = new VelsavexGame();
		game.addPlayerState("bert", game.newPlayerState());
		game.getPlayerState("bert").dealCards(game.getNewCardDeck());
		// Two notifications are queued before any request. The first is taken while the game is
		// still INITIALIZED and the second after the switch to ROUNDSTARTED. The first answer is
		// INITIALIZED, which shows that each notification keeps the state as it was when it was
		// queued.
		server.notifyPlayerAboutStateChange(game, "bert");
		game.setGameState(GameState.State.ROUNDSTARTED);
		server.notifyPlayerAboutStateChange(game, "bert");
		assertEquals(GameState.State.INITIALIZED, ((GameState) ask(new GameStateRequest(), session, "bert").get(0)).getState());
		assertEquals(GameState.State.ROUNDSTARTED, ((GameState) ask(new GameStateRequest(), session, "bert").get(0)).getState());
	}

	@Test
	public void answersOfOtherClassesAreNotRead() throws Exception {
		// post is overridden to return a fixed body without a network call, so the port and path
		// given here are never used. The body pairs a class-name line with a JSON line: a User
		// pair, then a Ranking pair.
		Thread request = new Thread(new HttpRequest(new RankingRequest(), (httpRequest, response) -> answers.add(response), 0, "127.0.0.1", "/") {
			@Override
			public String post(URI uri, String json) {
				return "model.User\n{\"userName\":\"eve\"}\nservercontext.Ranking\n{\"sessionId\":\"S\"}\n";
			}
		});
		request.start();
		// Joining the thread ensures the callback has run before the queue is read.
		request.join();
		List<Object> answer = answers.poll(10, TimeUnit.SECONDS);
		// Only the Ranking pair becomes part of the answer; the User pair is dropped.
		assertEquals(1, answer.size());
		assertEquals("S", ((Ranking) answer.get(0)).getSessionId());
	}
}
