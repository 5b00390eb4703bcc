/*
 * Bot that picks an ElvoRia stone when a round starts. It keeps a pool of stones the opponent may
 * still hold, starting with all five, and drops the opponent's last stone after a won round. A
 * hand stone that no pool stone beats or equals is sent at once; otherwise each stone is scored
 * against the pool, a random one among the top scores is chosen and sent two seconds later from a
 * timer thread. gameFound must supply the context and game id first.
 */
package game.elvoRia;

import game.GameException;
import game.GameState;
import game.IGameContext;
import game.IGameContextListener;
import game.RoundResult;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Computer controlled player that picks a stone for each round
 */
public class AIBotPlayer implements IGameContextListener<GameState, ElvoRiaPlayerState>
{
	private static final long serialVersionUID = 1L;
	private static Logger log = LoggerFactory.getLogger(AIBotPlayer.class);

	private IGameContext<GameState, ElvoRiaPlayerState> gameContext;
	private String gameId;

	int i = 0;
	private final String playerId;
	private final Vector<Move> moves = new Vector<Move>();
	private final List<Stone> oppStones = new LinkedList<Stone>();

	/**
	 * Daemon timer, so pending turns do not keep the JVM alive; its single thread runs tasks in
	 * order.
	 */
	private final Timer timer = new Timer(true);
	/**
	 * Stops a second submission in one round: set on the first round-started notice, cleared by a
	 * round-ended one.
	 */
	private boolean turnMade = false;

	public AIBotPlayer(String playerNewId)
	{
		playerId = playerNewId;
		oppStones.add(Stone.EARTH);
		oppStones.add(Stone.FIRE);
		oppStones.add(Stone.METAL);
		oppStones.add(Stone.WATER);
		oppStones.add(Stone.WOOD);
	}

	public void gameFound(IGameContext<GameState, ElvoRiaPlayerState> gameContext, String gameId)
	{
		this.gameContext = gameContext;
		this.gameId = gameId;
	}

	@Override
	public void playerStateChanged(GameState gamestate, ElvoRiaPlayerState playerState)
	{
		if (gamestate.isRoundEnded())
		{
			turnMade = false;

		} else if (gamestate.isRoundStarted())
		{
			if (!turnMade)
			{
				turnMade = true;
				Stone[] stones = playerState.getStones();
				Random random = new Random();

				// Only the first opponent is used; an empty opponent array would throw.
				ElvoRiaOpponentState elvoRiaOpponentState = playerState.getOpponentStates()[0];
				Stone oppStoneDrawn = null;

				if (elvoRiaOpponentState.getGameTurn() != null)
					oppStoneDrawn = elvoRiaOpponentState.getGameTurn().getStone();

				RoundResult lastRoundResult = playerState.getRoundResult();
				// On any other result the stone stays in the pool; a null drawn stone removes
				// nothing.
				if (lastRoundResult == RoundResult.ROUNDWON)
					// Remove opp draw, include own draw(equal stone)
					oppStones.remove(oppStoneDrawn);

				// Check if there is a stone which wins against all others. If yes, take it.
				for (Stone ownStone : stones)
				{
					boolean oppHasCounterStone = false;
					for (Stone oppStone : oppStones)
					{
						if (oppStone.winsAgainst(ownStone))
							oppHasCounterStone = true;
						else if (oppStone.equals(ownStone))
							oppHasCounterStone = true;
					}
					// Oh nice, we found a winner stone !
					if (!oppHasCounterStone)
					{
						try
						{
							// Sent at once inside the callback, without the timer delay; the first
							// such stone in hand order is used.
							gameContext.setPlayerAction(new ElvoRiaGameTurn(gameId, ownStone, playerId));
							return;
						} catch (GameException e)
						{
							log.error(e.getMessage());
							return;
						}
					}
				}

				// Check for the best move based on the number of opponents drawn stones
				moves.clear();
				for (Stone ownStone : stones)
				{
					// Score is pool stones this stone does not lose to minus those that beat it,
					// skipping an equal one; with five pool stones including this one and two
					// beating it, 2 - 2 = 0.
					int score = 0;
					for (Stone oppStone : oppStones)
					{
						if (!oppStone.equals(ownStone))
						{
							if (oppStone.winsAgainst(ownStone))
								score--;
							else
								score++;
						}
					}
					moves.add(new Move(score, ownStone));
				}
				Collections.sort(moves);
				// check for 2 moves which look equivalent
				int i = 0;
				// Counts the moves after the first that share the top score; stones.length keeps i
				// + 1 within moves. Sorted scores [2, 2, 0] stop at i = 1, so selMove is 0 or 1.
				while (stones.length > i + 1)
				{
					if (moves.get(i + 1).score == moves.get(0).score)
						i++;
					else
						break;
				}
				// If there are more than 1 best moves, execute a random one
				int selMove;
				if (i > 0)
					selMove = random.nextInt(i + 1);
				else
					selMove = 0;

				ElvoRiaGameTurn elvoRiaGameTurn = new ElvoRiaGameTurn(gameId, moves.get(selMove).stone, playerId);
				TimerTask task = new RoundTimerTask(elvoRiaGameTurn);

				// The chosen turn goes to the context from the timer thread after 2000 ms.
				timer.schedule(task, 2000);
			}
		}
	}

	private class Move implements Comparable<Move>
	{
		public int score;
		public Stone stone;

		Move(int newScore, Stone newStone)
		{
			score = newScore;
			stone = newStone;
		}

		@Override
		public int compareTo(AIBotPlayer.Move o)
		{
			// Reversed subtraction puts higher scores first; Collections.sort is stable, so ties
			// keep hand order.
			return o.score - this.score;
		}
	}

	private class RoundTimerTask extends TimerTask
	{
		private final ElvoRiaGameTurn elvoRiaGameTurn;

		public RoundTimerTask(ElvoRiaGameTurn elvoRiaGameTurn)
		{
			this.elvoRiaGameTurn = elvoRiaGameTurn;
		}

		@Override
		public void run()
		{
			try
			{
				gameContext.setPlayerAction(elvoRiaGameTurn);
			} catch (GameException e1)
			{
				log.error(e1.getMessage());
			}
		}
	}
}
