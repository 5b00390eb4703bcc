package org.synerex.velsavex.ctrl;

import static game.velsavex.VelsavexCard.*;
import static game.velsavex.VelsavexGameTurn.VelsavexAction.*;
import static org.junit.Assert.*;

import game.DefaultGameContext;
import game.GameException;
import game.GameState.State;
import game.IGameContextListener;
import game.RoundResult;
import game.velsavex.VelsavexBrokenRule;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGame;
import game.velsavex.VelsavexGameLogic;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexGameTurn.VelsavexAction;
import game.velsavex.VelsavexPlayerState;
import game.velsavex.VelsavexRoundLogic;
import game.velsavex.VelsavexType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/**
 * The Velsavex rules of a training game, through DefaultGameContext wired as
 * LocalGameInitializerVelsavex wires it; both players are moved by the test. Player A is first in
 * the game's order, B second.
 */
public class VelsavexRulesTest {

	/**
	 * Player ids; A comes first in the game's order.
	 */
	private static final String A = "A", B = "B";

	private VelsavexGameLogic logic;
	private DefaultGameContext<VelsavexGameState, VelsavexPlayerState> context;
	private VelsavexGame game;
	/** The threads the players were told of state changes on. */
	private final Set<Thread> senders = ConcurrentHashMap.newKeySet();

	/** Starts a game, then gives the hands, the atout (null keeps the deck's) and the player to turn. */
	private void start(String toTurn, VelsavexCard atout, VelsavexCard[] handA, VelsavexCard[] handB) {
		logic = new VelsavexGameLogic(new VelsavexRoundLogic());
		Map<String, IGameContextListener<VelsavexGameState, VelsavexPlayerState>> listeners = new HashMap<>();
		// Each listener records the thread it was called on, so the last test can wait for those
		// threads to end.
		listeners.put(A, (gameState, playerState) -> senders.add(Thread.currentThread()));
		listeners.put(B, (gameState, playerState) -> senders.add(Thread.currentThread()));
		context = new DefaultGameContext<>(logic, new LocalStateChangeNotifierVelsavex(listeners));
		game = new VelsavexGame();
		game.addPlayerState(A, VelsavexPlayerState.newInstance());
		game.addPlayerState(B, VelsavexPlayerState.newInstance());
		context.startGame(game);
		// The turn, atout and hands are set after startGame, so play begins with the test's
		// choices.
		game.getGameState().setPlayerIdToTurn(toTurn);
		if (atout != null) {
			game.getGameState().setAtout(atout);
		}
		// Arrays.asList is fixed-size; the copy lets the hand shrink when a card is played and not
		// replaced.
		player(A).setCards(new ArrayList<>(Arrays.asList(handA)));
		player(B).setCards(new ArrayList<>(Arrays.asList(handB)));
	}

	private VelsavexPlayerState player(String playerId) {
		return game.getPlayerState(playerId);
	}

	private void play(String playerId, VelsavexCard card, VelsavexAction action) throws GameException {
		context.setPlayerAction(new VelsavexGameTurn(game.getGameId(), playerId, card, action));
	}

	private void emptyDeck() {
		while (game.getCardDeck().hasCards()) {
			game.getCardDeck().getCard();
		}
		// The count the game state reports is set to match the drained deck.
		game.getGameState().setCardDeckCardCount(0);
	}

	/** A trick on an empty deck: the leader's card, then the other player's answer. */
	private void trickOnEmptyDeck(String leader, VelsavexCard[] handA, VelsavexCard[] handB, VelsavexCard lead,
			VelsavexCard answer) throws GameException {
		// HERZ_ZEHN makes hearts the atout of the trick.
		start(leader, HERZ_ZEHN, handA, handB);
		emptyDeck();
		play(leader, lead, GAMETURN);
		play(leader.equals(A) ? B : A, answer, GAMETURN);
	}

	/** The logic's pending new-round (2 s) or round-timeout (60 s) tasks by game id. */
	@SuppressWarnings("unchecked")
	private Map<String, TimerTask> tasks(String taskMap) throws Exception {
		// The task maps are private fields found by name, so renaming them in VelsavexGameLogic
		// makes this fail with NoSuchFieldException.
		Field field = VelsavexGameLogic.class.getDeclaredField(taskMap);
		field.setAccessible(true);
		return (Map<String, TimerTask>) field.get(logic);
	}

	/** Runs the logic's pending new-round (2 s) or round-timeout (60 s) task now. */
	private void runTask(String taskMap) throws Exception {
		// The map holds nothing when no task is pending, and the call below then throws a
		// NullPointerException.
		TimerTask task = tasks(taskMap).get(game.getGameId());
		// Cancelling first keeps the timer from running the task a second time later.
		task.cancel();
		task.run();
	}

	private void assertRoundEnd(String winner, String loser, int winnerGameScore) {
		assertEquals(State.GAMEROUNDENDED, game.getGameState().getState());
		assertEquals(RoundResult.GAMEROUNDWON, player(winner).getRoundResult());
		assertEquals(RoundResult.GAMEROUNDLOOSE, player(loser).getRoundResult());
		assertEquals(winnerGameScore, player(winner).getGameScore());
		// Game scores count down from 7, so a winner at 4 took 3 game points and the loser kept 7.
		assertEquals(7, player(loser).getGameScore());
	}

	@Test
	public void refusedMovesTrickWinnerAndDrawing() throws Exception {
		start(A, HERZ_ZEHN, new VelsavexCard[] { KREUZ_ZEHN, PIK_BUBE, KARO_DAME, HERZ_BUBE, KREUZ_DAME },
				new VelsavexCard[] { KREUZ_AS, PIK_DAME, KARO_KOENIG, HERZ_KOENIG, PIK_ZEHN });
		// not on turn, and a card not held: refused, nothing changes, the card stays playable
		try {
			play(B, KREUZ_AS, GAMETURN);
			fail("B is not on turn");
		} catch (GameException expected) {
		}
		try {
			play(A, KREUZ_AS, GAMETURN);
			fail("A does not hold KREUZ_AS");
		} catch (GameException expected) {
		}
		// The refused moves left the state as startGame made it.
		assertEquals(State.INITIALIZED, game.getGameState().getState());
		play(A, KREUZ_ZEHN, GAMETURN);
		assertEquals(State.NEXTPLAYER, game.getGameState().getState());
		assertEquals(B, game.getGameState().getPlayerIdToTurn());

		// same colour: the higher card takes both values and leads next
		play(B, KREUZ_AS, GAMETURN);
		assertEquals(State.ROUNDENDED, game.getGameState().getState());
		assertEquals(RoundResult.ROUNDWON, player(B).getRoundResult());
		assertEquals(RoundResult.ROUNDLOOSE, player(A).getRoundResult());
		// 21 = KREUZ_AS 11 + KREUZ_ZEHN 10.
		assertEquals(21, player(B).getScore());
		assertEquals(1, player(B).getNumStiche());
		assertEquals(B, game.getGameState().getPlayerIdToTurn());

		// after the break both draw from the deck into the played card's place
		runTask("newRoundTaskMap");
		assertEquals(State.ROUNDSTARTED, game.getGameState().getState());
		// Ten cards are in the deck before drawing, and two are drawn: 10 - 2 = 8.
		assertEquals(8, game.getGameState().getCardDeckCardCount());
		assertEquals(5, player(A).getCardCount());
		// The drawn card takes index 0, where the played card was; the other four keep their
		// places.
		assertEquals(Arrays.asList(PIK_BUBE, KARO_DAME, HERZ_BUBE, KREUZ_DAME), player(A).getCards().subList(1, 5));
		assertEquals(Arrays.asList(PIK_DAME, KARO_KOENIG, HERZ_KOENIG, PIK_ZEHN), player(B).getCards().subList(1, 5));
		assertNull(player(A).getGameTurn());

		// other colour: atout wins
		play(B, PIK_DAME, GAMETURN);
		play(A, HERZ_BUBE, GAMETURN);
		assertEquals(RoundResult.ROUNDWON, player(A).getRoundResult());
		// 5 = PIK_DAME 3 + HERZ_BUBE 2.
		assertEquals(5, player(A).getScore());
		runTask("newRoundTaskMap");

		// other colour, neither atout: the leader wins
		assertEquals(A, game.getGameState().getPlayerIdToTurn());
		play(A, KARO_DAME, GAMETURN);
		play(B, PIK_ZEHN, GAMETURN);
		assertEquals(RoundResult.ROUNDWON, player(A).getRoundResult());
		// 18 = 5 + KARO_DAME 3 + PIK_ZEHN 10.
		assertEquals(18, player(A).getScore());
		assertEquals(21, player(B).getScore());
	}

	@Test
	public void followingColourOnlyOnceTurnedDownOrDeckEmpty() throws Exception {
		VelsavexCard[] handA = { KREUZ_ZEHN, KREUZ_DAME, KARO_DAME, PIK_AS, HERZ_BUBE };
		VelsavexCard[] handB = { KREUZ_AS, KREUZ_BUBE, PIK_BUBE, KARO_KOENIG, HERZ_KOENIG };

		// deck open: any card may be played
		start(A, HERZ_ZEHN, handA, handB);
		play(A, KREUZ_ZEHN, GAMETURN);
		play(B, PIK_BUBE, GAMETURN);
		assertEquals(State.ROUNDENDED, game.getGameState().getState());
		assertEquals(VelsavexBrokenRule.UNSET, player(B).getBrokenRule());

		// turned down: the opponent's score and tricks are kept, the turner keeps the turn,
		// nobody draws any more, and colour must be followed, even by trumping
		start(A, HERZ_ZEHN, handA, handB);
		// Nonzero values, so the test can check that turning down keeps them.
		player(B).setScore(30);
		player(B).setNumStiche(2);
		play(A, null, DECLARE_ZUDREHEN);
		assertEquals(State.REFRESH, game.getGameState().getState());
		assertEquals(A, game.getGameState().getPlayerIdToTurn());
		assertEquals(A, game.getGameState().getTurnedDownByPlayerId());
		assertEquals(30, game.getGameState().getScoreOpponentWhenTurnedDown());
		assertEquals(2, game.getGameState().getNumSticheOpponentWhenTurnedDown());
		play(A, PIK_AS, GAMETURN);
		play(B, PIK_BUBE, GAMETURN);
		runTask("newRoundTaskMap");
		// Each hand lost its played card and drew none; the deck still holds 10.
		assertEquals(4, player(A).getCardCount());
		assertEquals(4, player(B).getCardCount());
		assertEquals(10, game.getGameState().getCardDeckCardCount());
		play(A, KREUZ_DAME, GAMETURN);
		play(B, HERZ_KOENIG, GAMETURN);
		// B held KREUZ_AS and KREUZ_BUBE but answered KREUZ_DAME with HERZ_KOENIG; the broken rule
		// ends the game round, and A takes 3 game points.
		assertRoundEnd(A, B, 4);
		assertEquals(VelsavexBrokenRule.SHOULD_GIVE_COLOR, player(B).getBrokenRule());

		// deck empty: following with a lower card while holding a higher one
		trickOnEmptyDeck(A, handA, handB, KREUZ_DAME, KREUZ_BUBE);
		assertRoundEnd(A, B, 4);
		assertEquals(VelsavexBrokenRule.SHOULD_MAKE_IT, player(B).getBrokenRule());

		// deck empty, colour not held: atout must be played
		trickOnEmptyDeck(B, new VelsavexCard[] { KREUZ_ZEHN, KREUZ_DAME, PIK_AS, HERZ_BUBE, PIK_KOENIG }, handB, KARO_KOENIG, PIK_AS);
		assertRoundEnd(B, A, 4);
		assertEquals(VelsavexBrokenRule.SHOULD_MAKE_IT, player(A).getBrokenRule());

		// deck empty, following and beating is right
		trickOnEmptyDeck(A, handA, handB, KREUZ_ZEHN, KREUZ_AS);
		assertEquals(State.ROUNDENDED, game.getGameState().getState());
		assertEquals(RoundResult.ROUNDWON, player(B).getRoundResult());
	}

	@Test
	public void declarationsTauschenAndGamePoints() throws Exception {
		// tauschen: the atout Bube in hand takes the face-up atout's place; same player on turn
		do {
			start(A, null, new VelsavexCard[] { PIK_AS, KREUZ_ZEHN, KARO_ZEHN, HERZ_ZEHN, PIK_ZEHN },
					new VelsavexCard[] { KREUZ_AS, PIK_DAME, PIK_BUBE, HERZ_KOENIG, KARO_BUBE });
		} while (game.getCardDeck().getAtout().getType() == VelsavexType.BUBE);
		VelsavexCard atout = game.getCardDeck().getAtout();
		VelsavexCard bube = game.getCardDeck().getAtoutBube();
		player(A).getCards().set(0, bube);
		play(A, null, DECLARE_TAUSCHEN);
		assertEquals(State.REFRESH, game.getGameState().getState());
		assertEquals(A, game.getGameState().getPlayerIdToTurn());
		assertEquals(atout, player(A).getCards().get(0));
		assertFalse(player(A).hasCard(bube));
		assertEquals(bube, game.getGameState().getAtout());
		// Both the game state and the deck now show the Bube.
		assertEquals(bube, game.getCardDeck().getAtout());

		// 20 is counted at once, its card played, and reaching 66 ends the game round:
		// loser without a trick -> 3 game points
		start(A, HERZ_ZEHN, new VelsavexCard[] { KARO_DAME, KARO_KOENIG, PIK_AS, KREUZ_BUBE, HERZ_BUBE },
				new VelsavexCard[] { KREUZ_AS, PIK_DAME, PIK_BUBE, HERZ_KOENIG, KARO_BUBE });
		player(A).setScore(50);
		player(B).setScore(10);
		play(A, KARO_DAME, DECLARE_20);
		// 50 + 20 = 70, which reaches 66; B has no trick, so A takes 3 game points: 7 - 3 = 4.
		assertEquals(70, player(A).getScore());
		assertEquals(KARO_DAME, player(A).getGameTurn().getCard());
		assertRoundEnd(A, B, 4);

		// 40 likewise: loser at 20 points with a trick -> 2 game points
		start(A, HERZ_ZEHN, new VelsavexCard[] { HERZ_DAME, HERZ_KOENIG, PIK_AS, KREUZ_BUBE, KARO_BUBE },
				new VelsavexCard[] { KREUZ_AS, PIK_DAME, PIK_BUBE, HERZ_AS, KARO_AS });
		player(A).setScore(30);
		player(B).setScore(20);
		player(B).setNumStiche(1);
		play(A, HERZ_DAME, DECLARE_40);
		// 30 + 40 = 70; B has 20 points and a trick, so A takes 2 game points: 7 - 2 = 5.
		assertEquals(70, player(A).getScore());
		assertRoundEnd(A, B, 5);
		// the next game round keeps the game scores; its winner leads
		runTask("newRoundTaskMap");
		assertEquals(State.INITIALIZED, game.getGameState().getState());
		assertEquals(A, game.getGameState().getPlayerIdToTurn());
		// Round points restart at 0, while the game score of 5 stays.
		assertEquals(0, player(A).getScore());
		assertEquals(5, player(A).getGameScore());
		assertEquals(5, player(B).getCardCount());

		// last trick decides, nobody at 66: 1 game point
		start(A, HERZ_ZEHN, new VelsavexCard[] { KREUZ_AS }, new VelsavexCard[] { KREUZ_BUBE });
		emptyDeck();
		player(A).setScore(40);
		play(A, KREUZ_AS, GAMETURN);
		play(B, KREUZ_BUBE, GAMETURN);
		// A ends with 40 + 11 + 2 = 53, below 66; the last trick alone gives 1 game point: 7 - 1 =
		// 6.
		assertRoundEnd(A, B, 6);

		// turned down and 66 not reached: the opponent gets at least 2
		start(A, HERZ_ZEHN, new VelsavexCard[] { KREUZ_DAME }, new VelsavexCard[] { KREUZ_AS });
		player(B).setScore(40);
		player(B).setNumStiche(2);
		play(A, null, DECLARE_ZUDREHEN);
		play(A, KREUZ_DAME, GAMETURN);
		play(B, KREUZ_AS, GAMETURN);
		// B ends with 40 + 11 + 3 = 54, below 66; because A turned down, B still takes 2 game
		// points: 7 - 2 = 5.
		assertRoundEnd(B, A, 5);

		// loser above 32 points -> 1 game point; reaching 0 game points wins the game, which
		// then leaves the context
		start(A, HERZ_ZEHN, new VelsavexCard[] { KREUZ_AS }, new VelsavexCard[] { KREUZ_BUBE });
		emptyDeck();
		player(A).setScore(60);
		// A reaches 60 + 13 = 73 while B stays at 40, above 32, so A takes 1 game point: 1 - 1 =
		// 0, which wins the game.
		player(A).setGameScore(1);
		player(B).setScore(40);
		player(B).setNumStiche(2);
		play(A, KREUZ_AS, GAMETURN);
		play(B, KREUZ_BUBE, GAMETURN);
		assertEquals(State.GAMEENDED, game.getGameState().getState());
		assertEquals(0, player(A).getGameScore());
		assertEquals(RoundResult.GAMEWON, player(A).getRoundResult());
		assertEquals(RoundResult.GAMELOOSE, player(B).getRoundResult());
		try {
			play(A, KREUZ_AS, GAMETURN);
			fail("the game has ended");
		} catch (GameException expected) {
		}
	}

	@Test
	public void roundTimeoutLosesTheGameForThePlayerOnTurn() throws Exception {
		start(A, HERZ_ZEHN, new VelsavexCard[] { KREUZ_AS, PIK_AS }, new VelsavexCard[] { KREUZ_BUBE, PIK_BUBE });
		play(A, KREUZ_AS, GAMETURN);
		// the move restarted the timeout, now for B; a refused move keeps it
		try {
			play(A, PIK_AS, GAMETURN);
			fail("A is not on turn");
		} catch (GameException expected) {
		}
		// B's move timed out, so the game ends with B as loser.
		runTask("roundTimeoutTaskMap");
		assertEquals(State.GAMEENDEDROUNDTIMEOUT, game.getGameState().getState());
		assertEquals(RoundResult.GAMELOOSE, player(B).getRoundResult());
		assertEquals(RoundResult.GAMEWON, player(A).getRoundResult());
		try {
			play(B, KREUZ_BUBE, GAMETURN);
			fail("the game has ended");
		} catch (GameException expected) {
		}
	}

	@Test
	public void playerStateHashesAsItsEqualCopy() {
		start(A, HERZ_ZEHN, new VelsavexCard[] { KREUZ_AS }, new VelsavexCard[] { KREUZ_BUBE });
		// A and B are each other's opponents
		VelsavexPlayerState copy = player(A).newInstance(player(A));
		assertEquals(copy, player(A));
		assertEquals(copy.hashCode(), player(A).hashCode());
	}

	@Test
	public void anEndedGameLeavesNoTaskNorSenderThread() throws Exception {
		start(A, HERZ_ZEHN, new VelsavexCard[] { KREUZ_AS, PIK_AS }, new VelsavexCard[] { KREUZ_BUBE, PIK_BUBE });
		play(A, KREUZ_AS, GAMETURN);
		play(B, KREUZ_BUBE, GAMETURN);
		runTask("newRoundTaskMap");
		// The timeout runs after the new round has started, so both maps should then be empty.
		runTask("roundTimeoutTaskMap");
		assertEquals(State.GAMEENDEDROUNDTIMEOUT, game.getGameState().getState());
		assertTrue(tasks("newRoundTaskMap").isEmpty());
		assertTrue(tasks("roundTimeoutTaskMap").isEmpty());
		assertFalse(senders.isEmpty());
		for (Thread sender : senders) {
			// Waits up to 2 s for each thread to end.
			sender.join(2000);
			assertFalse(sender.isAlive());
		}
	}
}
