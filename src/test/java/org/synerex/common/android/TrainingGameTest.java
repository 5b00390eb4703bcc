package org.synerex.common.android;

import static org.junit.Assert.*;

import game.DefaultGameContext;
import game.Game;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import org.junit.Test;
import org.synerex.common.mobile.view.ViewMainMenu;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.velsavex.model.ModelVelsavex;
import org.synerex.velsavex.view.ViewGameVelsavex;
import org.synerex.velsavex.view.ViewablesVelsavex;
import org.synerex.velsavex.view.ViewablesVelsavex.Elements;

/** The training game from the main menu: a card dragged onto the table, the bot's answer, back out. */
public class TrainingGameTest extends AppDriver {

	@SuppressWarnings("unchecked")
	@Test
	public void cardPlayedAndAnsweredByTheBot() throws Exception {
		start();
		tap(240, 250);
		assertTrue(activeView() instanceof ViewGameVelsavex);
		ModelVelsavex model = ((ViewGameVelsavex) activeView()).getViewVelsavex().model;
		AppSession session = org.synerex.common.mobile.view.ViewApplication.getInstance().getAppSession();
		Game<VelsavexGameState, VelsavexPlayerState> game = ((DefaultGameContext<VelsavexGameState, VelsavexPlayerState>) session
				.getCurrentGameContext()).getGame(session.getCurrentGameId());
		VelsavexPlayerState me = game.getPlayerState(session.getUserId());
		VelsavexPlayerState bot = game.getPlayerState("AIBotPlayerB");
		IViewable first = Elements.PL_CARD_1.viewable;

		// the bot may lead first; play until the player leads a trick (any card is legal while
		// the deck has cards)
		for (int trick = 0; trick < 6; trick++) {
			assertTrue(waitFor(() -> model.isAllowedToPlay() && first.isVisible() && first.isTouchable()
					&& first.getXRender() == first.getXStart() && first.getYRender() == first.getYStart(), 8000));
			boolean leading = bot.getGameTurn() == null;
			VelsavexCard card = ViewablesVelsavex.mapToCard(first);
			drag(48, 575, 150, 350);
			assertEquals(card, me.getGameTurn().getCard());
			if (leading) {
				assertTrue(waitFor(() -> bot.getGameTurn() != null && Elements.OPP_TURN_1.viewable.isVisible(), 8000));
				back();
				tap(125, 435);
				assertTrue(activeView() instanceof ViewMainMenu);
				assertTrue(game.hasEnded());
				return;
			}
		}
		fail("the player never led a trick");
	}
}
