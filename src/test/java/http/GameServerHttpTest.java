package http;

import static org.junit.Assert.*;

import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexPlayerState;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import model.ChatMessage;
import model.UserState;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import servercontext.*;
import gameserver.GameServer;

/** The client's HTTP requests (as ViewApplication.sendToServer sends them) against the game-server stand-in. */
public class GameServerHttpTest {

	private static GameServer server;
	private static ServerRequestManager manager;
	private static final BlockingQueue<List<Object>> answers = new LinkedBlockingQueue<List<Object>>();

	@BeforeClass
	public static void start() throws Exception {
		server = new GameServer(0, "1.7");
		manager = new ServerRequestManager(server.getPort(), "127.0.0.1", "/game_server/");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static List<Object> ask(IServerContextRequest request, String sessionId, String userName) throws Exception {
		request.setSessionId(sessionId);
		request.setUserName(userName);
		manager.send(request, (httpRequest, response) -> answers.add(response));
		List<Object> answer = answers.poll(10, TimeUnit.SECONDS);
		assertNotNull("no answer to " + request.getClass().getSimpleName(), answer);
		return answer;
	}

	private static String register(String name) throws Exception {
		List<Object> answer = ask(new RegistrationRequest(name, "secret", name + "@example.org", "1.7", "device", 2), null, name);
		String sessionId = ((ClientStateUpdate) answer.get(0)).getSessionId();
		ask(new JoinSpaceRequest("mainLobby"), sessionId, name);
		return sessionId;
	}

	@Test
	public void accountsAndLogin() throws Exception {
		ClientStateUpdate created = (ClientStateUpdate) ask(new RegistrationRequest("anna", "secret", "a@example.org", "1.7", "device", 2), null, "anna").get(0);
		assertEquals(UserState.LOGGEDIN, created.getUser().getUserState());
		assertNotNull(created.getSessionId());
		RegistrationException taken = (RegistrationException) ask(new RegistrationRequest("anna", "other", "b@example.org", "1.7", "device", 2), null, "anna").get(0);
		assertEquals(RegistrationException.RegistrationError.USER_EXISTS, taken.getRegistrationError());

		LoginException wrong = (LoginException) ask(new LoginRequest("anna", "wrong", "a@example.org", "1.7", 2), null, "anna").get(0);
		assertEquals(LoginException.LoginError.PASSWORD_INVALID, wrong.getLoginError());
		LoginException unknown = (LoginException) ask(new LoginRequest("nobody", "secret", "n@example.org", "1.7", 2), null, "nobody").get(0);
		assertEquals(LoginException.LoginError.USER_NOT_FOUND, unknown.getLoginError());
		ClientStateUpdate login = (ClientStateUpdate) ask(new LoginRequest("anna", "secret", "a@example.org", "1.7", 2), null, "anna").get(0);
		assertEquals("anna", login.getUser().getUserName());
		assertNotEquals(created.getSessionId(), login.getSessionId());

		String version = new JSONObject(AppVersionRequest.get(new URI("http://127.0.0.1:" + server.getPort() + "/api/market?app=at.velsavex"))).getString("version");
		assertEquals("1.7", version);
	}

	@Test
	public void lobbyChatRankingAndDeclinedChallenge() throws Exception {
		String bert = register("bert");
		ChatMessageRequest chat = new ChatMessageRequest();
		chat.setMessage(new ChatMessage("bert", "hello"));
		chat.setTimestamp(1);
		LobbyUpdate update = (LobbyUpdate) ask(chat, bert, "bert").get(0);
		ChatMessage hello = update.getChatMessages().get(update.getChatMessages().size() - 1);
		assertEquals("bert: hello", hello.getSender() + ": " + hello.getText());
		assertTrue(update.getLogginUsers().stream().anyMatch(user -> user.getUserName().equals(GameServer.BOT)));
		update = (LobbyUpdate) ask(new LobbyUpdateRequest(hello.getTimestamp() + 1), bert, "bert").get(0);
		assertTrue(update.getChatMessages().isEmpty());
		assertEquals("bert", update.getUser().getUserName());
		Ranking ranking = (Ranking) ask(new RankingRequest(), bert, "bert").get(0);
		assertEquals(1, ranking.getUsers().get(0).getRank());

		String cora = register("cora");
		ClientStateUpdate requesting = (ClientStateUpdate) ask(new GameRequest("bert", 3), cora, "cora").get(0);
		assertEquals(UserState.REQUESTINGGAME, requesting.getUser().getUserState());
		ClientStateUpdate challenged = (ClientStateUpdate) ask(new LobbyUpdateRequest(1), bert, "bert").get(0);
		assertEquals(UserState.BEINGCHALLENGED, challenged.getUser().getUserState());
		assertEquals("cora", challenged.getUser().getOppUserName());
		assertEquals(3, challenged.getUser().getGameRequestedCredits());
		ask(new GameCancelRequest(challenged.getUser().getGameId(), true), bert, "bert");
		ClientStateUpdate declined = (ClientStateUpdate) ask(new LobbyUpdateRequest(1), cora, "cora").get(0);
		assertEquals(UserState.LOGGEDIN, declined.getUser().getUserState());
	}

	@Test
	public void residentPlayerAcceptsAndAnswersAMove() throws Exception {
		String dora = register("dora");
		ClientStateUpdate started = (ClientStateUpdate) ask(new GameRequest(GameServer.BOT, 5), dora, "dora").get(0);
		assertEquals(UserState.INGAME, started.getUser().getUserState());
		String gameId = started.getUser().getGameId();

		List<Object> pair = ask(new GameStateRequest(), dora, "dora");
		assertEquals(5, ((VelsavexPlayerState) pair.get(1)).getCards().size());
		Set<VelsavexCard> botCards = new HashSet<VelsavexCard>();
		boolean played = false;
		boolean answered = false;
		long end = System.currentTimeMillis() + 60000;
		while (!answered && System.currentTimeMillis() < end) {
			VelsavexGameState gameState = (VelsavexGameState) pair.get(0);
			VelsavexPlayerState playerState = (VelsavexPlayerState) pair.get(1);
			VelsavexGameTurn botTurn = playerState.getOpponent().getGameTurn();
			answered = played && botTurn != null && !botCards.contains(botTurn.getCard());
			if (botTurn != null && !played) {
				botCards.add(botTurn.getCard());
			}
			if ("dora".equals(gameState.getPlayerIdToTurn()) && playerState.getGameTurn() == null
					&& (gameState.isInitialized() || gameState.isRoundStarted() || gameState.isNextPlayer())) {
				VelsavexCard card = playerState.validCards(gameState.getCardDeckCardCount() > 0, gameState.isTurnedDown(),
						botTurn == null ? null : botTurn.getCard(), gameState.getAtout()).get(0);
				pair = ask(new PlayerActionRequest(new VelsavexGameTurn(gameId, "dora", card, VelsavexGameTurn.VelsavexAction.GAMETURN)), dora, "dora");
				played = true;
			} else {
				Thread.sleep(200);
				pair = ask(new GameStateRequest(), dora, "dora");
			}
		}
		assertTrue("the resident player answered", answered);

		ClientStateUpdate quit = (ClientStateUpdate) ask(new QuitGameRequest(), dora, "dora").get(0);
		assertEquals(UserState.LOGGEDIN, quit.getUser().getUserState());
		assertEquals(1, quit.getUser().getGameLost());
		assertEquals(95, quit.getUser().getCredits());
		Ranking ranking = (Ranking) ask(new RankingRequest(), dora, "dora").get(0);
		assertEquals(GameServer.BOT + " 1 105", ranking.getUsers().get(0).getUserName() + " " + ranking.getUsers().get(0).getGameWon()
				+ " " + ranking.getUsers().get(0).getCredits());
	}
}
