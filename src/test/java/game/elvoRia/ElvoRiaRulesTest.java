/*
 * Plays ElvoRia rounds for players "a" and "b" through a real game context, keeps the last state
 * sent to each in seen, and checks round results, stone counts and the end of the game. round()
 * submits both turns and, while the game runs, stops the round-break timer and sets ROUNDSTARTED
 * so the next round can be played at once. The computer-player test instead feeds AIBotPlayer
 * made-up states and collects the moves it makes.
 */
package game.elvoRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import game.DefaultGameContext;
import game.GameException;
import game.GameState;
import game.IGameContextListener;
import game.IPlayerAction;
import game.RoundResult;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.synerex.fiveElements.ctrl.LocalStateChangeNotifierElvoRia;

/**
 * ElvoRia's round rules through DefaultGameContext, wired as LocalGameInitializerElvoRia does,
 * with two players whose turns the test sets; the round break is skipped.
 */
public class ElvoRiaRulesTest {

	/**
	 * Filled by the listeners and overwritten on each notification, so asserts read the newest
	 * state each player was sent.
	 */
	private final Map<String, ElvoRiaPlayerState> seen = new HashMap<>();
	private ElvoRiaGameLogic logic;
	private DefaultGameContext<GameState, ElvoRiaPlayerState> context;
	private ElvoRiaGame game;
	/** The computer's moves as it hands them to its game context, which refuses them while refuse is set. */
	private final List<Stone> botMoves = new Vector<>();
	private boolean refuse;

	@Before
	public void startGame() {
		Map<String, IGameContextListener<GameState, ElvoRiaPlayerState>> listeners = new HashMap<>();
		game = new ElvoRiaGame();
		for (String id : new String[] { "a", "b" }) {
			game.addPlayerState(id, ElvoRiaPlayerState.getNewInstance());
			// The lambda keeps its loop's id, so each listener writes under its own player.
			listeners.put(id, (gameState, playerState) -> seen.put(id, playerState));
		}
		logic = new ElvoRiaGameLogic(new ElvoRiaRoundLogic());
		context = new DefaultGameContext<>(logic, new LocalStateChangeNotifierElvoRia(listeners));
		context.startGame(game);
	}

	private void round(Stone a, Stone b) throws GameException {
		context.setPlayerAction(new ElvoRiaGameTurn(game.getGameId(), a, "a"));
		context.setPlayerAction(new ElvoRiaGameTurn(game.getGameId(), b, "b"));
		if (!game.hasEnded()) {
			logic.stopRoundBreakTimer(game.getGameId());
			game.setGameState(GameState.State.ROUNDSTARTED);
		}
	}

	private AIBotPlayer bot() {
		AIBotPlayer bot = new AIBotPlayer("b");
		// This context runs no game logic. Its setPlayerAction records the stone and throws while
		// refuse is set, so botMoves holds every move the bot tried, accepted or not.
		bot.gameFound(new DefaultGameContext<GameState, ElvoRiaPlayerState>(new ElvoRiaGameLogic(null), null) {
			@Override
			public void setPlayerAction(IPlayerAction action) throws GameException {
				botMoves.add(((ElvoRiaGameTurn) action).getStone());
				if (refuse) {
					throw new GameException("refused");
				}
			}
		}, game.getGameId());
		return bot;
	}

	/** Tells the computer, holding all stones, of a round's start (with the last round's result) and end. */
	private void botRound(AIBotPlayer bot, RoundResult last, Stone oppStone) {
		ElvoRiaGameTurn oppTurn = oppStone == null ? null : new ElvoRiaGameTurn(game.getGameId(), oppStone, "a");
		// The opponent state gives five stones and turn-made false, plus the opponent's last stone
		// when one is passed.
		ElvoRiaPlayerState state = new ElvoRiaPlayerState(Stone.values(), new ElvoRiaOpponentState(5, false, oppTurn), last);
		bot.playerStateChanged(new GameState(GameState.State.ROUNDSTARTED), state);
		bot.playerStateChanged(new GameState(GameState.State.ROUNDENDED), state);
	}

	private void awaitBotMoves(int count) throws InterruptedException {
		// Waits up to about ten seconds, then asserts the exact count, so one move too many fails
		// the test as well as one too few.
		for (int i = 0; i < 100 && botMoves.size() < count; i++) {
			Thread.sleep(100);
		}
		assertEquals(count, botMoves.size());
	}

	@Test
	public void botPlaysItsBestStoneAndPlaysOnAfterARefusedMove() throws Exception {
		AIBotPlayer bot = bot();
		// the opponent lost earth, then fire: fire alone beats two of its three stones
		botRound(bot, RoundResult.ROUNDWON, Stone.EARTH);
		botRound(bot, RoundResult.ROUNDWON, Stone.FIRE);
		for (int i = 0; i < 10; i++) {
			botRound(bot, RoundResult.UNSET, null);
		}
		awaitBotMoves(12);
		// Of the 12 moves at least 11 must be fire, which leaves room for one other choice.
		assertTrue(Collections.frequency(botMoves, Stone.FIRE) >= 11);

		// A refused move is still recorded (13 moves), and the move in the next round (14) shows
		// the bot played on after the GameException.
		refuse = true;
		botRound(bot, RoundResult.UNSET, null);
		awaitBotMoves(13);
		refuse = false;
		botRound(bot, RoundResult.UNSET, null);
		awaitBotMoves(14);
	}

	@Test
	public void beatsAndWinBack() throws GameException {
		round(Stone.FIRE, Stone.WATER); // water beats fire; its win back (wood) is already held
		assertEquals(RoundResult.ROUNDLOOSE, seen.get("a").getRoundResult());
		assertEquals(RoundResult.ROUNDWON, seen.get("b").getRoundResult());
		// a drops to four stones, while b stays at five because its win back is already held; b
		// also sees a's count of four.
		assertEquals(4, seen.get("a").getStones().length);
		assertEquals(5, seen.get("b").getStones().length);
		assertEquals(4, seen.get("b").getOpponentState().getNumberOfStones());
		try {
			context.setPlayerAction(new ElvoRiaGameTurn(game.getGameId(), Stone.FIRE, "a"));
			fail("a stone no longer held was played");
		} catch (GameException expected) {
		}

		context.setPlayerAction(new ElvoRiaGameTurn(game.getGameId(), Stone.WOOD, "a"));
		// With only a's move in, b sees a turn made and four stones, while a's own view of b still
		// shows five.
		ElvoRiaOpponentState waiting = seen.get("b").getOpponentState();
		assertTrue(waiting.isTurnMade());
		assertEquals(4, waiting.getNumberOfStones());
		assertEquals(5, game.getPlayerState("a").getOpponentState().getNumberOfStones());

		context.setPlayerAction(new ElvoRiaGameTurn(game.getGameId(), Stone.EARTH, "b"));
		// wood beats earth and wins fire back
		assertEquals(RoundResult.ROUNDWON, seen.get("a").getRoundResult());
		// a keeps the wood it played and gets fire back at the end of its stones.
		assertArrayEquals(new Stone[] { Stone.EARTH, Stone.WATER, Stone.METAL, Stone.WOOD, Stone.FIRE },
				seen.get("a").getStones());
		assertEquals(4, seen.get("b").getStones().length);
		assertEquals(Stone.EARTH, seen.get("a").getOpponentState().getGameTurn().getStone());
	}

	@Test
	public void patsAndTriplePat() throws GameException {
		round(Stone.FIRE, Stone.WATER);
		round(Stone.WATER, Stone.WATER);
		round(Stone.EARTH, Stone.EARTH);
		round(Stone.EARTH, Stone.EARTH);
		// Going into the pats a holds four stones. The water pat and two earth pats make three
		// pats in a row, yet the result is a plain pat with no stone returned.
		assertEquals(RoundResult.ROUNDPAT, seen.get("a").getRoundResult());
		assertEquals(4, seen.get("a").getStones().length);
		round(Stone.EARTH, Stone.EARTH); // the third pat in a row with the same stone
		assertEquals(RoundResult.THREEXPAT, seen.get("a").getRoundResult());
		assertEquals(RoundResult.THREEXPAT, seen.get("b").getRoundResult());
		assertEquals(5, seen.get("a").getStones().length);
		// The count starts over after a triple pat, so one more earth pat is a plain pat again.
		round(Stone.EARTH, Stone.EARTH);
		assertEquals(RoundResult.ROUNDPAT, seen.get("a").getRoundResult());
	}

	@Test
	public void gameEndsWhenAPlayerHasNoStone() throws Exception {
		round(Stone.EARTH, Stone.WOOD);
		round(Stone.FIRE, Stone.WATER);
		round(Stone.WATER, Stone.WOOD);
		round(Stone.METAL, Stone.FIRE);
		// After four rounds the game still runs; the fifth round leaves a with no stone and ends
		// the game, with b at five.
		assertEquals(GameState.State.ROUNDSTARTED, game.getGameState().getState());
		round(Stone.WOOD, Stone.METAL);
		assertEquals(GameState.State.GAMEENDED, game.getGameState().getState());
		assertEquals(RoundResult.GAMELOOSE, seen.get("a").getRoundResult());
		assertEquals(RoundResult.GAMEWON, seen.get("b").getRoundResult());
		assertEquals(5, seen.get("b").getStones().length);
		try {
			context.setPlayerAction(new ElvoRiaGameTurn(game.getGameId(), Stone.EARTH, "b"));
			fail("a turn in an ended game was taken");
		} catch (GameException expected) {
		}
		// round() skips stopRoundBreakTimer once the game has ended, so an empty private
		// startNewRoundTaskMap shows that no break task is left for the ended game.
		Field breakTasks = ElvoRiaGameLogic.class.getDeclaredField("startNewRoundTaskMap");
		breakTasks.setAccessible(true);
		assertTrue(((Map<?, ?>) breakTasks.get(logic)).isEmpty());
	}
}
