package org.synerex.common.android;

import static org.junit.Assert.*;

import game.DefaultGameContext;
import game.Game;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import android.graphics.Color;

import org.junit.Test;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewMainMenu;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.velsavex.model.ModelVelsavex;
import org.synerex.velsavex.view.ViewGameVelsavex;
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
			boolean leading = game.getPlayerState(bot).getGameTurn() == null;
			VelsavexCard card = ViewablesVelsavex.mapToCard(Elements.playerCards[slot].viewable);
			drag(48 + 80 * slot, 575, 150, 350);
			assertEquals(card, game.getPlayerState(session.getUserId()).getGameTurn().getCard());
			if (leading) {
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
		assertNotEquals(Color.rgb(212, 170, 30), screen.getPixel(230, 437));
	}

	/** The first hand card the player may play now (the view offers only legal ones), or -1. */
	private int playableSlot() {
		for (int i = 0; model.isAllowedToPlay() && i < Elements.playerCards.length; i++) {
			IViewable card = Elements.playerCards[i].viewable;
			if (card.isVisible() && card.isTouchable() && card.getXRender() == card.getXStart()
					&& card.getYRender() == card.getYStart()) {
				return i;
			}
		}
		return -1;
	}
}
