/*
 * Runs the app against a GameServer started on loopback for each test, with anna registered
 * through her own ServerRequestManager and waiting in the lobby. Before each test the server
 * starts and system properties point the app's server address, version check and sign-in account
 * at it; after each test these are undone and the server stops. shows turns the visible view tree
 * into lines of text for checks. ask sends requests as anna and returns the one reply each request
 * brings.
 */
package org.synerex.common.android;

import static org.junit.Assert.*;

import billing.BillingStandIn;

import http.ServerRequestManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.synerex.common.mobile.view.gui.ListView;
import org.synerex.common.mobile.view.objects.AbstractViewable;
import org.synerex.common.mobile.view.objects.IViewable;

import servercontext.*;
import gameserver.GameServer;

/** The app against the game-server stand-in on loopback, with anna, another user of the server, in the lobby. */
public abstract class OnlineDriver extends AppDriver {

	protected GameServer server;
	protected ServerRequestManager anna;
	protected String annaSession;
	/**
	 * Each of anna's replies is added here by its callback and taken by ask, one per request.
	 */
	protected final BlockingQueue<List<Object>> answers = new LinkedBlockingQueue<List<Object>>();

	/** The game of the app and the server. */
	protected String gameId() {
		// Subclasses can override this to run another game; its value sets both AppConfig.GAME_ID
		// and the server's game.
		return "velsavex";
	}

	@Before
	public void startServer() throws Exception {
		// Set before the server and the app start, since both take the game id from it.
		AppConfig.GAME_ID = gameId();
		server = new GameServer(0, "1.7", gameId());
		System.setProperty("gameserver.host", "127.0.0.1");
		System.setProperty("gameserver.port", "" + server.getPort());
		System.setProperty("versioncheck.url", "http://127.0.0.1:" + server.getPort() + "/api/market?app=at.velsavex");
		// The account the app signs in with, so the app's user is a different one from anna.
		System.setProperty("signin.account", "fiona@example.org");
		// anna: another user of the server, in the lobby
		anna = new ServerRequestManager(server.getPort(), "127.0.0.1", "/game_server/");
		annaSession = ((ClientStateUpdate) ask(new RegistrationRequest("anna", "secret", "a@example.org", "1.0", "device", 2)).get(0)).getSessionId();
		// Joining mainLobby makes anna appear in the lobby the app shows.
		ask(new JoinSpaceRequest("mainLobby"));
	}

	@After
	public void stopServer() {
		server.stop();
		BillingStandIn.setPaid(false);
		// Restores the game id to the game.id property, or to velsavex when that property is not
		// set.
		AppConfig.GAME_ID = System.getProperty("game.id", "velsavex");
		for (String name : new String[] { "gameserver.host", "gameserver.port", "versioncheck.url", "signin.account" }) {
			System.clearProperty(name);
		}
	}

	/**
	 * Taps at x 240 on the given row to open its input dialog, then types the text and confirms
	 * it.
	 */
	protected void fill(int y, String text) {
		tap(240, y);
		type(text);
	}

	/** Whether the texts shown, one per line, contain the given lines. */
	protected boolean shows(String lines) {
		// Each visible text becomes one line, and contains matches any run of whole or partial
		// lines, so several lines can be checked at once.
		StringBuilder texts = new StringBuilder();
		collect(activeView(), texts);
		return texts.toString().contains(lines);
	}

	private static void collect(IViewable viewable, StringBuilder texts) {
		// An invisible viewable hides its whole subtree, so texts under it are never collected.
		if (!viewable.isVisible()) {
			return;
		}
		if (viewable.getViewable() instanceof String) {
			texts.append(viewable.getViewable()).append('\n');
		}
		if (viewable instanceof ListView) {
			for (ListView.Item item : ((ListView) viewable).getItems()) {
				for (String column : new String[] { item.column1, item.column2, item.column3, item.column1Line2, item.column2Line2, item.column3Line2 }) {
					// Each list item adds up to six lines; a null column adds nothing, not even an
					// empty line.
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
			// Reflection failures become an AssertionError, so shows needs no throws clause and
			// can be used inside waitFor conditions.
			throw new AssertionError(e);
		}
	}

	protected List<Object> ask(IServerContextRequest request) throws Exception {
		// Every request carries anna's session and name, which are set here before it is sent.
		request.setSessionId(annaSession);
		request.setUserName("anna");
		anna.send(request, (httpRequest, response) -> answers.add(response));
		List<Object> answer = answers.poll(10, TimeUnit.SECONDS);
		assertNotNull(answer);
		return answer;
	}
}
