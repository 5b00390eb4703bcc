package org.synerex.common.android;

import static org.junit.Assert.*;

import game.DefaultGameContext;
import game.Game;
import game.GameState;
import game.IGameContextListener;
import game.Util;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexColor;
import game.velsavex.VelsavexGame;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewMainMenu;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.velsavex.ctrl.LocalStateChangeNotifierVelsavex;
import org.synerex.velsavex.model.ModelVelsavex;
import org.synerex.velsavex.view.ImagesVelsavex;
import org.synerex.velsavex.view.ViewGameVelsavex;
import org.synerex.velsavex.view.ViewVelsavex;
import org.synerex.velsavex.view.ViewablesVelsavex;
import org.synerex.velsavex.view.ViewablesVelsavex.Elements;

/** The training game from the main menu: a card dragged onto the table, the bot's answer, back out. */
public class TrainingGameTest extends AppDriver {

	private ModelVelsavex model;

	@SuppressWarnings("unchecked")
	@Test
	public void cardPlayedAndAnsweredByTheBot() throws Exception {
		start();
		tap(240, 250);
		assertTrue(activeView() instanceof ViewGameVelsavex);
		model = ((ViewGameVelsavex) activeView()).getViewVelsavex().model;
		AppSession session = ViewApplication.getInstance().getAppSession();
		Game<VelsavexGameState, VelsavexPlayerState> game = ((DefaultGameContext<VelsavexGameState, VelsavexPlayerState>) session
				.getCurrentGameContext()).getGame(session.getCurrentGameId());
		String bot = "AIBotPlayerB";

		// the bot may lead first; play until the player leads a trick
		for (int move = 0; move < 10; move++) {
			assertTrue(waitFor(() -> playableSlot() >= 0, 10000));
			int slot = playableSlot();
			// This is read before the drag: if the bot has no turn on the table yet, the player
			// leads this trick.
			boolean leading = game.getPlayerState(bot).getGameTurn() == null;
			VelsavexCard card = ViewablesVelsavex.mapToCard(Elements.playerCards[slot].viewable);
			// Hand slots are 80 apart starting at x 48, so slot 2 is at 208. The card is dropped
			// on the table at (150, 350).
			drag(48 + 80 * slot, 575, 150, 350);
			assertEquals(card, game.getPlayerState(session.getUserId()).getGameTurn().getCard());
			if (leading) {
				// After the player leads, the bot must answer with a turn of its own and its card
				// must be shown.
				assertTrue(waitFor(() -> game.getPlayerState(bot).getGameTurn() != null
						&& Elements.OPP_TURN_1.viewable.isVisible(), 10000));
				back();
				tap(125, 435);
				assertTrue(activeView() instanceof ViewMainMenu);
				assertTrue(game.hasEnded());
				return;
			}
		}
		fail("the player never led a trick");
	}

	/** Out of time offline: the box shows no credits coin. */
	@Test
	public void offlineTimeoutBoxWithoutCoin() throws Exception {
		start();
		tap(240, 250);
		((ViewGameVelsavex) activeView()).actionShowTimeoutBoxWon(false);
		waitMs(500);
		// The colour is the coin's, and the pixel is where the coin would sit.
		assertNotEquals(Color.rgb(212, 170, 30), screen.getPixel(230, 437));
		AppSession session = ViewApplication.getInstance().getAppSession();
		// The running game is aborted so it does not carry on after the test.
		session.getCurrentGameContext().abortGame(session.getUserId(), new GameState(GameState.State.GAMEENDUSERABORT));
	}

	/** A card of a 20 dragged onto the table takes its partner along, which lands beside it. */
	@SuppressWarnings("unchecked")
	@Test
	public void meldPartnerLandsBesideThePlayedCard() throws Exception {
		start();
		tap(240, 250);
		ViewVelsavex board = ((ViewGameVelsavex) activeView()).getViewVelsavex();
		model = board.model;
		AppSession session = ViewApplication.getInstance().getAppSession();
		DefaultGameContext<VelsavexGameState, VelsavexPlayerState> context = (DefaultGameContext<VelsavexGameState, VelsavexPlayerState>) session
				.getCurrentGameContext();
		Game<VelsavexGameState, VelsavexPlayerState> game = context.getGame(session.getCurrentGameId());
		// answer the bot until the player leads a trick
		for (int move = 0; move < 10; move++) {
			assertTrue(waitFor(() -> playableSlot() >= 0, 10000));
			// Until the player leads, each bot lead is answered with the first playable card.
			if (board.doIdrawFirst()) {
				break;
			}
			drag(48 + 80 * playableSlot(), 575, 150, 350);
		}
		// the player's hand gets a couple of a colour other than the atout's
		VelsavexPlayerState player = game.getPlayerState(session.getUserId());
		// The couple must not be in the atout's colour: HERZ, or PIK when the atout is HERZ.
		VelsavexColor color = game.getGameState().getAtout().getColor() == VelsavexColor.HERZ ? VelsavexColor.PIK : VelsavexColor.HERZ;
		ArrayList<VelsavexCard> couple = player.getCouple(color);
		ArrayList<VelsavexCard> hand = new ArrayList<>(player.getCards());
		hand.removeAll(couple);
		// Only the last three of the other cards are kept, or all of them if there are fewer. With
		// 5 left, the first 2 are cleared; the couple then goes in front.
		hand.subList(0, Math.max(0, hand.size() - 3)).clear();
		hand.addAll(0, couple);
		player.setCards(hand);
		// The changed hand reaches the board only through this notification.
		context.notifyPlayerAboutStateChange(session.getCurrentGameId(), session.getUserId());
		// Waits until the board offers the 20 and shows the partner in some hand slot.
		assertTrue(waitFor(() -> board.canDeclare20() && slotOf(couple.get(1)) >= 0, 10000));
		waitMs(1500); // the board shows the round start again: the last played card flies back in
		drag(48 + 80 * slotOf(couple.get(0)), 575, 150, 350);
		waitMs(700);
		IViewable partner = Elements.playerCards[slotOf(couple.get(1))].viewable;
		// Beside means 25 right of and 25 below the YOUR_TURN spot.
		assertEquals(ImagesVelsavex.YOUR_TURN.getXCoordinateStart() + 25, partner.getXRender());
		assertEquals(ImagesVelsavex.YOUR_TURN.getYCoordinateStart() + 25, partner.getYRender());
		tap(440, 40);
		tap(125, 435);
	}

	/** Two state changes for the same player reach its listener in the order they were made. */
	@Test
	public void stateChangesReachTheListenerInOrder() throws Exception {
		List<Integer> deckCounts = Collections.synchronizedList(new ArrayList<>());
		Map<String, IGameContextListener<VelsavexGameState, VelsavexPlayerState>> listeners = new HashMap<>();
		// The first notification, with deck count 1, is held for 300 ms; if notifications ran in
		// parallel, the one with count 2 would overtake it.
		listeners.put("p", (gameState, playerState) -> {
			if (gameState.getCardDeckCardCount() == 1) {
				Util.sleep(300);
			}
			deckCounts.add(gameState.getCardDeckCardCount());
		});
		LocalStateChangeNotifierVelsavex notifier = new LocalStateChangeNotifierVelsavex(listeners);
		VelsavexGame game = new VelsavexGame();
		game.addPlayerState("p", VelsavexPlayerState.newInstance());
		game.getPlayerState("p").setCards(new ArrayList<>());
		game.getGameState().setCardDeckCardCount(1);
		notifier.notifyPlayerAboutStateChange(game, "p");
		game.getGameState().setCardDeckCardCount(2);
		notifier.notifyPlayerAboutStateChange(game, "p");
		// Waits up to about 5 s, 50 times 100 ms, for both notifications.
		for (int i = 0; i < 50 && deckCounts.size() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList(1, 2), deckCounts);
	}

	/** The player's abort, told after the game was left, keeps no box from the next game's result. */
	@Test
	public void resultBoxOfTheGameAfterAnAbortedOne() throws Exception {
		start();
		tap(240, 250);
		ViewGameVelsavex view = (ViewGameVelsavex) activeView();
		AppSession session = ViewApplication.getInstance().getAppSession();
		// The first game is aborted, but its view is kept and used below.
		session.getCurrentGameContext().abortGame(session.getUserId(), new GameState(GameState.State.GAMEENDUSERABORT));
		assertTrue(waitFor(() -> activeView() instanceof ViewMainMenu, 5000));
		tap(240, 250);
		assertTrue(waitFor(() -> Elements.PL_CARD_1.viewable.isVisible(), 10000));
		// Game over is set on the first game's view while the second game runs.
		view.actionSetGameOver(true);
		tap(240, 400);
		// gameFinishedBox is private, so it is read by reflection.
		Field box = ViewGameVelsavex.class.getDeclaredField("gameFinishedBox");
		box.setAccessible(true);
		assertTrue(box.get(view) != null && ((IViewable) box.get(view)).isVisible());
		session.getCurrentGameContext().abortGame(session.getUserId(), new GameState(GameState.State.GAMEENDUSERABORT));
	}

	/** The hand slot showing the given card, or -1. */
	private int slotOf(VelsavexCard card) {
		for (int i = 0; i < Elements.playerCards.length; i++) {
			// Cards are compared with ==, so mapToCard has to yield the very object held in the
			// hand.
			if (Elements.playerCards[i].viewable.isVisible() && ViewablesVelsavex.mapToCard(Elements.playerCards[i].viewable) == card) {
				return i;
			}
		}
		return -1;
	}

	/** The first hand card the player may play now (the view offers only legal ones), or -1. */
	private int playableSlot() {
		// No slot counts while the model does not allow a play.
		for (int i = 0; model.isAllowedToPlay() && i < Elements.playerCards.length; i++) {
			IViewable card = Elements.playerCards[i].viewable;
			// Only a card resting at its start position counts; one still moving or being dragged
			// is skipped.
			if (card.isVisible() && card.isTouchable() && card.getXRender() == card.getXStart()
					&& card.getYRender() == card.getYStart()) {
				return i;
			}
		}
		return -1;
	}
}
