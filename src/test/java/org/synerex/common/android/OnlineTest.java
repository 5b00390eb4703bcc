/*
 * Drives the app through its online account jobs by tapping and typing, checking what the screen
 * shows, and also asks the server directly who is in the lobby. The helpers used here (start, tap,
 * fill, type, waitFor, shows, ask, frame) are inherited from OnlineDriver. Each check made with
 * waitFor polls until its condition holds or the given timeout passes; checks made with a bare
 * shows run at once.
 */
package org.synerex.common.android;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import billing.BillingStandIn;

import java.lang.reflect.Constructor;

import model.ChatMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.synerex.common.mobile.view.ViewMainMenu;
import org.synerex.common.mobile.view.lobby.ViewLobby;

import servercontext.*;

/** The online jobs through the app, against the game-server stand-in on loopback. */
public class OnlineTest extends OnlineDriver {

	/**
	 * Covers registration with two rejected names and then the accepted one, logging out, and
	 * logging in after one wrong password.
	 */
	@Test
	public void updateNoticeAccountsLoginAndLogout() throws Exception {
		start();
		// The update notice must appear before any other step can go on.
		assertTrue(waitFor(() -> shows("Please update to new version!"), 10000));
		tap(240, 355);
		tap(240, 140);
		tap(240, 246);
		// The cast assumes the latest dialog is the InputDialog; with an empty name its positive
		// button stays disabled.
		assertFalse("OK of the empty user name", ((InputDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		type("abc");
		fill(366, "secret");
		fill(486, "fiona@example.org");
		tap(240, 610);
		// Checked at once with no wait, so this rejection comes before any server answer.
		assertTrue(shows("User name has to\nhave at least 4 characters."));
		tap(240, 435);
		fill(246, "anna");
		tap(240, 610);
		// Unlike the length rule, this rejection comes back from the server, so the test waits for
		// it.
		assertTrue(waitFor(() -> shows("User already exists."), 10000));
		tap(240, 435);
		fill(246, "fiona");
		tap(240, 610);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby, 10000));
		tap(65, 765);
		assertTrue(activeView() instanceof ViewMainMenu);
		// lobbyNames asks the server, so this shows the server dropped the user and not just that
		// the view changed.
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
		// Going back out of the lobby logs the user out like the earlier tap does.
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
		// The message is sent straight to the server as a different sender, so the app has to
		// receive it; this is the longest wait in the file.
		assertTrue(waitFor(() -> shows("hi fiona"), 15000));

		tap(380, 765);
		// Before setPaid(true) the same tap leaves the credits at 100; after it they rise by 100
		// to 200.
		waitMs(1000);
		assertTrue(shows("credits  100"));
		BillingStandIn.setPaid(true);
		tap(380, 765);
		assertTrue(waitFor(() -> shows("credits  200"), 5000));
	}

	/** Ten minutes idle in the lobby: the timer has the UI thread log the user out. */
	@Test
	public void lobbyTimeoutLogsOutOnTheUiThread() throws Exception {
		start();
		tap(240, 355);
		tap(240, 410);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby, 10000));
		// LobbyTimeoutTask is a private nested class, reached by reflection through its
		// constructor that takes the ViewLobby. Running it on its own thread and joining means it
		// has finished before the checks.
		Constructor<?> task = Class.forName(ViewLobby.class.getName() + "$LobbyTimeoutTask").getDeclaredConstructor(ViewLobby.class);
		task.setAccessible(true);
		Thread timer = new Thread((Runnable) task.newInstance(activeView()));
		timer.start();
		timer.join();
		// The task's logout has not happened yet: it only takes effect when frame() runs it on the
		// UI thread.
		assertTrue(activeView() instanceof ViewLobby);
		frame();
		assertTrue(activeView() instanceof ViewMainMenu);
		assertTrue(waitFor(() -> !lobbyNames().contains("fiona"), 5000));
	}

	/**
	 * Returns the names from the server's lobby update, each followed by a space, so contains() is
	 * a substring match. Checked exceptions are rethrown as AssertionError so waitFor lambdas can
	 * call this.
	 */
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
}
