/*
 * Plays challenges and online games as fiona in the app, while the test acts as anna on the same
 * server through OnlineDriver.ask. The app's actions are checked on the server side by reading
 * anna's lobby through user. Anna's actions are checked on the app side by waiting for texts to
 * appear on screen through shows. The app learns about changes only by polling the server, so each
 * such check waits in waitFor with a time limit rather than testing once. Cards are played by
 * dragging a card that is lying still in the hand onto the table. Credits start at 100: a game
 * lost costs the stake and a game won adds it.
 */
package org.synerex.common.android;

import static org.junit.Assert.*;

import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexGameTurn.VelsavexAction;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import model.User;
import model.UserState;

import org.junit.Test;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.ChallengePlayerMessageBox;
import org.synerex.common.mobile.view.gui.ListView;
import org.synerex.common.mobile.view.lobby.ViewLobby;
import org.synerex.common.mobile.view.lobby.ViewLobbyPlayersTab;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.velsavex.model.ModelVelsavex;
import org.synerex.velsavex.view.ViewGameVelsavex;
import org.synerex.velsavex.view.ViewablesVelsavex.Elements;

import servercontext.*;
import gameserver.GameServer;

/** Challenges and online games through the app, against the game-server stand-in on loopback. */
public class ChallengeTest extends OnlineDriver {

	@Test
	public void challengeCancelDeclinedAndAGameWithTheResidentPlayerQuit() throws Exception {
		logIn();
		tapPlayer("anna");
		// The two taps pick a stake in the challenge box and send the challenge; the waiting box
		// then names 5 credits.
		tap(196, 410);
		tap(170, 493);
		assertTrue(shows("challenging player\nanna\n5 credits\n..."));
		assertTrue(waitFor(() -> user("anna").getUserState() == UserState.BEINGCHALLENGED, 5000));
		assertTrue(waitFor(() -> shows("Cancel"), 5000));
		tap(236, 474);
		assertTrue(waitFor(() -> user("anna").getUserState() == UserState.LOGGEDIN, 5000));
		// The wait covers more than one poll, so a cancelled challenge that was wrongly reported
		// as declined would have shown up by then.
		waitMs(2500);
		assertFalse(shows("Your challenge was not\naccepted."));

		tapPlayer("anna");
		tap(170, 493);
		assertTrue(shows("challenging player\nanna\n..."));
		User challenged = user("anna");
		assertEquals(UserState.BEINGCHALLENGED, challenged.getUserState());
		// Anna declines the challenge through the game id found in her lobby entry. The app then
		// reports that the challenge was not accepted, and the next tap closes that box.
		ask(new GameCancelRequest(challenged.getGameId(), true));
		assertTrue(waitFor(() -> shows("Your challenge was not\naccepted."), 5000));
		tap(236, 435);

		// The challenge goes to GameServer.BOT, which accepts it and puts the app into the game
		// view.
		tapPlayer(GameServer.BOT);
		tap(196, 410);
		tap(170, 493);
		assertTrue(waitFor(() -> activeView() instanceof ViewGameVelsavex, 5000));
		assertEquals(UserState.INGAME, user(GameServer.BOT).getUserState());
		// cards are played until the player leads a trick and the resident player answers it
		ModelVelsavex model = ((ViewGameVelsavex) activeView()).getViewVelsavex().model;
		// This viewable is visible while an opponent card lies on the table, so when it is
		// invisible at the app player's turn, that card leads the trick.
		IViewable answer = Elements.OPP_TURN_1.viewable;
		for (int trick = 0; trick < 20; trick++) {
			// Waits up to 15 s for the player's turn and for a card lying still in the hand.
			assertTrue(waitFor(() -> model.isAllowedToPlay() && playable() != null, 15000));
			boolean leading = !answer.isVisible();
			IViewable card = playable();
			drag(card.getXStart() + card.getWidth() / 2, card.getYStart() + card.getHeight() / 2, 150, 350);
			if (leading) {
				assertTrue(waitFor(() -> answer.isVisible(), 10000));
				// After the answer to the led trick, the two taps quit the game, which costs the
				// 5-credit stake: 100 - 5 = 95 in the lobby.
				tap(440, 40);
				tap(125, 435);
				assertTrue(waitFor(() -> activeView() instanceof ViewLobby, 5000));
				assertTrue(waitFor(() -> shows("credits  95"), 5000));
				return;
			}
		}
		fail("the player never led a trick");
	}

	/** The first player card that may be played, lying in the hand. */
	private IViewable playable() {
		for (Elements element : Elements.playerCards) {
			IViewable card = element.viewable;
			// A card whose render position equals its start position is neither being dragged nor
			// animating, so it lies in the hand.
			if (card.isVisible() && card.isTouchable() && card.getXRender() == card.getXStart() && card.getYRender() == card.getYStart()) {
				return card;
			}
		}
		return null;
	}

	@Test
	public void challengedByAnotherUserDeclineAutoDeclineAcceptAndTheOpponentGivesUp() throws Exception {
		logIn();
		ask(new GameRequest("fiona", 3));
		assertTrue(waitFor(() -> shows("player anna\n\nis challenging you, accept?\n(autoreject in 20)"), 5000));
		// Declines the first challenge, for a 3-credit stake, with the right-hand button.
		tap(354, 490);
		assertTrue(waitFor(() -> user("anna").getUserState() == UserState.LOGGEDIN, 5000));

		ask(new GameRequest("fiona", 3));
		// The second challenge is left alone: the countdown goes on, and the box closes by itself
		// within 25 s, which also declines the challenge.
		assertTrue(waitFor(() -> shows("(autoreject in 19)"), 5000));
		assertTrue(waitFor(() -> !shows("is challenging you, accept?"), 25000));
		assertTrue(waitFor(() -> user("anna").getUserState() == UserState.LOGGEDIN, 5000));

		acceptAnnasChallenge(3);
		assertEquals(UserState.INGAME, user("anna").getUserState());
		ask(new QuitGameRequest());
		// Anna gives up after the app accepted her 3-credit challenge, so the app wins 3 credits:
		// 100 + 3 = 103 in the lobby.
		assertTrue(waitFor(() -> shows("Opponent gave up!\nYou win!") && shows("+3 credits"), 5000));
		tap(236, 471);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby && shows("credits  103"), 5000));
	}

	@Test
	public void theResultBoxShowsTheNewFiguresOfAGamePlayedToItsEnd() throws Exception {
		logIn();
		acceptAnnasChallenge(5);
		ViewGameVelsavex view = (ViewGameVelsavex) activeView();
		ModelVelsavex model = view.getViewVelsavex().model;
		String gameId = ViewApplication.getInstance().getAppSession().getCurrentGameId();
		// anna declares each round finished, too early, at her turn: fiona wins the game in three rounds
		for (int i = 0; i < 100 && !view.gameOver(); i++) {
			Object state = ask(new GameStateRequest()).get(0);
			// The reply may be something other than a VelsavexGameState, hence the type check
			// before reading whose turn it is.
			if (state instanceof VelsavexGameState && "anna".equals(((VelsavexGameState) state).getPlayerIdToTurn())) {
				ask(new PlayerActionRequest(new VelsavexGameTurn(gameId, "anna", VelsavexAction.DECLARE_FERTIG)));
			} else if (model.isAllowedToPlay() && playable() != null) {
				IViewable card = playable();
				drag(card.getXStart() + card.getWidth() / 2, card.getYStart() + card.getHeight() / 2, 150, 350);
			}
			waitMs(300);
		}
		// The tap opens the result box of the finished game. A 5-credit win gives 100 + 5 = 105
		// and a first game with score 1.
		tap(240, 400);
		assertTrue(shows("Congratulations!") && shows("+5 credits"));
		assertTrue(shows("Your new score: \n1\nGames played: \n1\nGames won: \n1\nGames lost: \n0\n"));
		tap(236, 535);
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby && shows("credits  105"), 5000));
		// This tap opens the ranking, where fiona is listed with score 1 and one game played.
		tap(355, 40);
		assertTrue(waitFor(() -> shows(". fiona\n1\ngames played: 1"), 5000));
	}

	/** 2 credits against anna's 20: only the stake of 1 is offered; choosing it gives "no credits" its first look again. */
	@Test
	public void theChallengeBoxOffersTheStakesBothCanPay() throws Exception {
		// No server login takes place: the lobby state, the 2 credits and the player list are set
		// directly in the app.
		start();
		ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_LOBBY);
		ViewApplication.getInstance().getAppSession().setCredits(2);
		playersTab().onPlayerList(Arrays.asList(new User("anna", 0, 0, 0, 0, UserState.LOGGEDIN, "mainLobby", null, null, 1, 20)));
		tapPlayer("anna");
		// The box lists "no credits" and 1 as stakes, and the sequence that would include 5 is
		// absent.
		assertTrue(shows("no credits\n1\n1\n"));
		assertFalse(shows("1\n1\n5\n"));
		// radioButtons is private, so it is read by reflection; index 0 is the "no credits" button
		// and index 1 the stake of 1.
		Field radios = ChallengePlayerMessageBox.class.getDeclaredField("radioButtons");
		radios.setAccessible(true);
		List<?> buttons = (List<?>) radios.get(((ViewLobby) activeView()).getFocusView());
		Button none = (Button) buttons.get(0), one = (Button) buttons.get(1);
		// A pixel 8 px in from the left edge, at mid height, samples how the stake-1 button looks
		// before it is chosen; after the tap, "no credits" must look the same.
		int normal = screen.getPixel(one.getXRender() + 8, one.getYRender() + one.getHeight() / 2);
		tap(one.getXRender() + one.getWidth() / 2, one.getYRender() + one.getHeight() / 2);
		assertEquals(normal, screen.getPixel(none.getXRender() + 8, none.getYRender() + none.getHeight() / 2));
		back();
	}

	private void acceptAnnasChallenge(int credits) throws Exception {
		ask(new GameRequest("fiona", credits));
		assertTrue(waitFor(() -> shows("is challenging you, accept?"), 5000));
		// Accepts with the left-hand button, where (354,490) would decline.
		tap(123, 490);
		assertTrue(waitFor(() -> activeView() instanceof ViewGameVelsavex, 5000));
	}

	private void logIn() throws Exception {
		start();
		tap(240, 355);
		tap(240, 410);
		// Opening the online menu and logging in may take up to 10 s before the lobby lists anna.
		assertTrue(waitFor(() -> activeView() instanceof ViewLobby && shows("anna"), 10000));
	}

	/** The user of the given name in the lobby that anna sees. */
	private User user(String name) {
		try {
			// If the first reply is a ClientStateUpdate, a second request is sent, and its reply
			// is read as the LobbyUpdate.
			Object update = ask(new LobbyUpdateRequest(Long.MAX_VALUE)).get(0);
			if (update instanceof ClientStateUpdate) {
				update = ask(new LobbyUpdateRequest(Long.MAX_VALUE)).get(0);
			}
			for (User user : ((LobbyUpdate) update).getLogginUsers()) {
				if (user.getUserName().equals(name)) {
					return user;
				}
			}
			throw new AssertionError(name + " not in the lobby");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private ViewLobbyPlayersTab playersTab() throws Exception {
		Field tab = ViewLobby.class.getDeclaredField("playersTab");
		tab.setAccessible(true);
		return (ViewLobbyPlayersTab) tab.get(activeView());
	}

	private void tapPlayer(String name) throws Exception {
		ListView list = playersTab().playersListView;
		Field lineHeight = ListView.class.getDeclaredField("lineHeight");
		lineHeight.setAccessible(true);
		List<ListView.Item> items = list.getItems();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).column1.equals(name)) {
				// Row y = list top + 35 + index × line height; for example, index 2 with a line
				// height of 50 gives top + 135.
				tap(240, list.getYRender() + 35 + i * lineHeight.getInt(list));
				return;
			}
		}
		fail(name + " not listed");
	}
}
