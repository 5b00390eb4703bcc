/*
 * Runs the app with the static AppConfig.GAME_ID set to "elvoRia" for each test and restores it
 * afterwards so other tests see their own value. The tests cover the tutorial on first start and
 * from the menu, a full training game against the bot followed by an aborted second game, and the
 * info screen. next pages the tutorial, and toMainMenu starts the app and pages through to the
 * menu. game() fetches the running ElvoRiaGame from the session, drop drags a given hand stone
 * onto the board, and shownStones counts the visible hand stones.
 */
package org.synerex.fiveElements.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import game.DefaultGameContext;
import game.GameState;
import game.RoundResult;
import game.elvoRia.ElvoRiaGame;
import game.elvoRia.ElvoRiaGameTurn;
import game.elvoRia.Stone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.synerex.common.android.AppConfig;
import org.synerex.common.android.AppDriver;
import org.synerex.common.android.OSServices;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewMainMenu;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;

/**
 * The ElvoRia app through StartActivity: tutorial, training game against the bot, info screen.
 */
public class ElvoRiaAppTest extends AppDriver {

	private String gameId;

	/**
	 * Runs before each test body, and so before start(), so the app comes up as ElvoRia.
	 */
	@Before
	public void elvoRia() {
		gameId = AppConfig.GAME_ID;
		AppConfig.GAME_ID = "elvoRia";
	}

	@After
	public void restore() {
		AppConfig.GAME_ID = gameId;
	}

	private void next() {
		tap(410, 755);
	}

	/**
	 * Eight forward taps from the first page reach the menu. The tutorial test shows the same
	 * count: two forward, one back and seven forward also add up to eight.
	 */
	private void toMainMenu() throws Exception {
		start();
		for (int i = 0; i < 8; i++) {
			next();
		}
		assertTrue(activeView() instanceof ViewMainMenu);
	}

	/**
	 * The casts hold only while a game is running in a DefaultGameContext.
	 */
	private ElvoRiaGame game() {
		AppSession session = ViewApplication.getInstance().getAppSession();
		return (ElvoRiaGame) ((DefaultGameContext<?, ?>) session.getCurrentGameContext()).getGame(session.getCurrentGameId());
	}

	/**
	 * Drags from 40,40 inside the stone's start position to the board. If no viewable maps to the
	 * stone, nothing is dragged.
	 */
	private void drop(Stone stone) {
		for (IViewable v : ViewablesFive.Elements.playerElementsViewables) {
			if (ViewablesFive.mapToStone(v) == stone) {
				drag(v.getXStart() + 40, v.getYStart() + 40, 240, 400);
			}
		}
	}

	private int shownStones() {
		int n = 0;
		for (IViewable v : ViewablesFive.Elements.playerElementsViewables) {
			n += v.isVisible() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void tutorialOnFirstStartThenFromTheMenu() throws Exception {
		start();
		ViewTutorialSlideShow tutorial = (ViewTutorialSlideShow) activeView();
		next();
		next();
		tap(60, 755); // back
		assertEquals(1, tutorial.curPage);
		for (int i = 0; i < 7; i++) {
			next();
		}
		assertTrue(activeView() instanceof ViewMainMenu);
		// Finishing the tutorial stores "tutorialDone" as "true", so the second start goes
		// straight to the menu.
		assertEquals("true", OSServices.getInstance().getConfigVal("tutorialDone"));

		start();
		assertTrue(activeView() instanceof ViewMainMenu);
		tap(240, 470); // tutorial
		assertTrue(activeView() instanceof ViewTutorialSlideShow);
		back();
		assertTrue(activeView() instanceof ViewMainMenu);
	}

	@Test
	public void trainingGameAgainstTheBot() throws Exception {
		toMainMenu();
		tap(240, 250);
		ElvoRiaGame game = game();
		for (int round = 0; round < 25 && !game.hasEnded(); round++) {
			boolean first = round == 0;
			// Waits until a round has started, the bot has already played (except in round one),
			// and the hand shows as many stones as the player state holds. The player state is
			// looked up under the empty id "".
			assertTrue(waitFor(() -> game.hasEnded() || game.getGameState().isRoundStarted()
					&& (first || game.getFirstElvoRiaGameTurn() != null)
					&& shownStones() == game.getPlayerState("").getStones().length, 8000));
			if (game.hasEnded()) {
				break;
			}
			ElvoRiaGameTurn botTurn = game.getFirstElvoRiaGameTurn();
			Stone[] stones = game.getPlayerState("").getStones();
			// Takes the first stone by default; the last stone that wins against the bot's stone
			// replaces it. In round one botTurn is null, so the first stone is played.
			Stone mine = stones[0];
			for (Stone stone : stones) {
				if (botTurn != null && stone.winsAgainst(botTurn.getStone())) {
					mine = stone;
				}
			}
			drop(mine);
			if (first) {
				// In round one the player's stone becomes the first turn, so the bot answers
				// second.
				assertEquals(mine, game.getFirstElvoRiaGameTurn().getStone()); // the bot answers it
			}
			assertTrue(waitFor(() -> game.getGameState().isRoundEnded() || game.hasEnded(), 5000));
		}
		assertEquals(GameState.State.GAMEENDED, game.getGameState().getState());
		RoundResult result = game.getPlayerState("").getRoundResult();
		assertTrue(result == RoundResult.GAMEWON || result == RoundResult.GAMELOOSE);
		waitMs(500);
		tap(240, 400);
		assertTrue(activeView() instanceof ViewMainMenu);

		tap(240, 250);
		ElvoRiaGame second = game();
		// Going back asks for confirmation; "no" keeps the second game running, and home followed
		// by "yes" aborts it with GAMEENDUSERABORT.
		back();
		tap(360, 434); // no
		assertTrue(activeView() instanceof ViewGameElvoRia);
		tap(440, 40); // home
		tap(124, 434); // yes
		assertTrue(activeView() instanceof ViewMainMenu);
		assertEquals(GameState.State.GAMEENDUSERABORT, second.getGameState().getState());
	}

	@Test
	public void infoScreenAndBack() throws Exception {
		toMainMenu();
		tap(240, 250);
		waitMs(1500);
		// A copy of the board as it looks before the info screen opens. With the info screen
		// shown, more than 3000 sampled pixels must differ; once it is closed, fewer than 1000
		// may.
		Bitmap board = screen.copy(Bitmap.Config.ARGB_8888, false);
		tap(379, 40); // info
		waitMs(500);
		assertTrue(differingPixels(board) > 3000);
		tap(240, 700);
		waitMs(500);
		assertTrue(differingPixels(board) < 1000);
		// No turn exists yet, so the WATER stone dropped next becomes the first turn.
		assertNull(game().getFirstElvoRiaGameTurn());
		drop(Stone.WATER);
		assertNotNull(game().getFirstElvoRiaGameTurn());
		assertTrue(waitFor(() -> game().getGameState().isRoundEnded(), 5000));
		tap(440, 40); // home
		tap(124, 434); // yes
	}

	/**
	 * Samples every fourth pixel in each direction; on a 480 by 800 screen that is 120 × 200 =
	 * 24000 samples.
	 */
	private int differingPixels(Bitmap board) {
		int n = 0;
		for (int y = 0; y < screen.getHeight(); y += 4) {
			for (int x = 0; x < screen.getWidth(); x += 4) {
				n += screen.getPixel(x, y) != board.getPixel(x, y) ? 1 : 0;
			}
		}
		return n;
	}
}
