package org.synerex.common.android;

import static org.junit.Assert.*;

import billing.BillingStandIn;

import http.ServerRequestManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import model.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.synerex.common.mobile.view.ViewMainMenu;
import org.synerex.common.mobile.view.gui.ListView;
import org.synerex.common.mobile.view.lobby.ViewLobby;
import org.synerex.common.mobile.view.objects.AbstractViewable;
import org.synerex.common.mobile.view.objects.IViewable;

import servercontext.*;
import stubs.gameserver.GameServer;

/** The online jobs through the app, against the game-server stand-in on loopback. */
public class OnlineTest extends AppDriver {

	private GameServer server;
	private ServerRequestManager anna;
	private String annaSession;
	private final BlockingQueue<List<Object>> answers = new LinkedBlockingQueue<List<Object>>();

	@Before
	public void startServer() throws Exception {
		server = new GameServer(0, "1.7");
		System.setProperty("gameserver.host", "127.0.0.1");
		System.setProperty("gameserver.port", "" + server.getPort());
		System.setProperty("versioncheck.url", "http://127.0.0.1:" + server.getPort() + "/api/market?app=at.velsavex");
		System.setProperty("signin.account", "fiona@example.org");
		// anna: another user of the server, in the lobby
		anna = new ServerRequestManager(server.getPort(), "127.0.0.1", "/game_server/");
		annaSession = ((ClientStateUpdate) ask(new RegistrationRequest("anna", "secret", "a@example.org", "1.0", "device", 2)).get(0)).getSessionId();
		ask(new JoinSpaceRequest("mainLobby"));
	}

	@After
	public void stopServer() {
		server.stop();
		BillingStandIn.setPaid(false);
		for (String name : new String[] { "gameserver.host", "gameserver.port", "versioncheck.url", "signin.account" }) {
			System.clearProperty(name);
		}
	}

	@Test
	public void updateNoticeAccountsLoginAndLogout() throws Exception {
		start();
		assertTrue(waitFor(() -> shows("Please update to new version!"), 10000));
		tap(240, 355);
		tap(240, 140);
		fill(246, "abc");
		fill(366, "secret");
		fill(486, "fiona@example.org");
		tap(240, 610);
		assertTrue(shows("User name has to\nhave at least 4 characters."));
		tap(240, 435);
		fill(246, "anna");
		tap(240, 610);
		assertTrue(waitFor(() -> shows("User already exists."), 10000));
		tap(240, 435);
		fill(246, "fiona");
		tap(240, 610);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby, 10000));
		tap(65, 765);
		assertTrue(activeView() instanceof ViewMainMenu);
		assertTrue(waitFor(() -> !lobbyNames().contains("fiona"), 5000));

		tap(240, 355);
		tap(240, 275);
		fill(382, "wrong");
		tap(240, 658);
		assertTrue(waitFor(() -> shows("The password is not correct."), 10000));
		tap(240, 435);
		fill(382, "secret");
		tap(240, 658);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby, 10000));
		assertTrue(waitFor(() -> lobbyNames().contains("fiona"), 5000));
		back();
		assertTrue(activeView() instanceof ViewMainMenu);
		assertTrue(waitFor(() -> !lobbyNames().contains("fiona"), 5000));
	}

	@Test
	public void facebookLoginLobbyChatAndCredits() throws Exception {
		start();
		tap(240, 355);
		tap(240, 410);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby, 10000));
		assertTrue(waitFor(() -> shows("anna\n0\ngames played: 0"), 5000));
		assertTrue(shows("credits  100"));
		tap(355, 40);
		assertTrue(waitFor(() -> shows(". fiona\n0\ngames played: 0"), 5000));
		tap(120, 40);

		fill(693, "hello anna");
		assertTrue(waitFor(() -> shows("hello anna"), 5000));
		ChatMessageRequest chat = new ChatMessageRequest();
		chat.setMessage(new ChatMessage("anna", "hi fiona"));
		ask(chat);
		assertTrue(waitFor(() -> shows("hi fiona"), 15000));

		tap(380, 765);
		waitMs(1000);
		assertTrue(shows("credits  100"));
		BillingStandIn.setPaid(true);
		tap(380, 765);
		assertTrue(waitFor(() -> shows("credits  200"), 5000));
	}

	private void fill(int y, String text) {
		tap(240, y);
		type(text);
	}

	/** Whether the texts shown, one per line, contain the given lines. */
	private boolean shows(String lines) {
		StringBuilder texts = new StringBuilder();
		collect(activeView(), texts);
		return texts.toString().contains(lines);
	}

	private static void collect(IViewable viewable, StringBuilder texts) {
		if (!viewable.isVisible()) {
			return;
		}
		if (viewable.getViewable() instanceof String) {
			texts.append(viewable.getViewable()).append('\n');
		}
		if (viewable instanceof ListView) {
			for (ListView.Item item : ((ListView) viewable).getItems()) {
				for (String column : new String[] { item.column1, item.column2, item.column3, item.column1Line2, item.column2Line2, item.column3Line2 }) {
					texts.append(column == null ? "" : column + "\n");
				}
			}
		}
		try {
			Field children = AbstractViewable.class.getDeclaredField("childViewables");
			children.setAccessible(true);
			for (Object child : (List<?>) children.get(viewable)) {
				collect((IViewable) child, texts);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private String lobbyNames() {
		try {
			StringBuilder names = new StringBuilder();
			for (model.User user : ((LobbyUpdate) ask(new LobbyUpdateRequest(Long.MAX_VALUE)).get(0)).getLogginUsers()) {
				names.append(user.getUserName()).append(' ');
			}
			return names.toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private List<Object> ask(IServerContextRequest request) throws Exception {
		request.setSessionId(annaSession);
		request.setUserName("anna");
		anna.send(request, (httpRequest, response) -> answers.add(response));
		List<Object> answer = answers.poll(10, TimeUnit.SECONDS);
		assertNotNull(answer);
		return answer;
	}
}
