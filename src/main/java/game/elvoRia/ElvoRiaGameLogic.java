/*
 * Drives a two-player match by validating each incoming turn, handing it to the round logic, and
 * reacting once the round has ended: if either player has no stones left the game ends, otherwise
 * a short break is scheduled. Two kinds of tasks run on one shared Timer, a round timer that
 * aborts the game against the player who has not moved and a break timer that resets opponent
 * info, reopens the round and starts a fresh round timer. Both task maps are keyed by game id. The
 * game context must be set before evaluate runs or any task fires, because every notification and
 * abort goes through it.
 */
package game.elvoRia;

import game.Game;
import game.GameException;
import game.GameLogicStrategy;
import game.GameState;
import game.IGameContext;
import game.IPlayerAction;
import game.RoundResult;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * logic to control the elvoRia game like timouts, and round evaluating
 *
 */
public class ElvoRiaGameLogic implements GameLogicStrategy<GameState,ElvoRiaPlayerState>{

	private static Logger log = LoggerFactory.getLogger( ElvoRiaGameLogic.class );
	private IGameContext<GameState,ElvoRiaPlayerState> gameContext;
	/**
	 * Daemon timer shared by every game, so pending tasks do not keep the JVM alive; its single
	 * thread runs the tasks one after another.
	 */
	private Timer roundTimer = new Timer(true);
	/**
	 * Keyed by game id; startRoundTimer cancels any existing entry first, so each game has at most
	 * one live round timer.
	 */
	private Map<String,RoundTimerTask> roundTimerTaskMap = new ConcurrentHashMap<>();
	/**
	 * Keyed by game id; entries are cancelled and removed on stop, and a later break for the same
	 * game replaces the entry.
	 */
	private Map<String,StartNewRoundTask> startNewRoundTaskMap = new ConcurrentHashMap<>();
	private final ElvoRiaRoundLogic roundLogic;
	/**
	 * Both timeouts are in seconds and are multiplied by 1000 because Timer.schedule takes
	 * milliseconds, e.g. 3 gives 3000 ms.
	 */
	public static final int ROUNDBREAKTIMEOUTINSEC = 3;
	public static final int ROUNDTIMEOUTINSEC = 60;

	public ElvoRiaGameLogic(ElvoRiaRoundLogic roundLogic) {
		this.roundLogic=roundLogic;
	}

	/**
	 * evalaute a player action in the game
	 */
	@Override
	public void evaluate(IPlayerAction playerAction, Game<GameState,ElvoRiaPlayerState> game) throws GameException {
		if (game.hasEnded()){
			throw new GameException("Invalid GameState -> game already ended");
		}
		log.info("New IPlayerAction: " + playerAction.toString() + " Game: " +game.toString());
		// Only ElvoRiaGameTurn is accepted, which makes the later casts in validateGameTurn and
		// the round-logic call valid.
		if (!(playerAction instanceof ElvoRiaGameTurn)){
			throw new GameException("We not support IPlayerAction of type:"+playerAction.getClass().getName());
		}
		// Turns are accepted only while the game state reports a started round.
		if (!game.getGameState().isRoundStarted()){
			throw new GameException("ElvoRiaGameTurn action not valid in state:"+
				game.getGameState());
		}
		// Ownership of the stone is checked before the round logic mutates any player state, so a
		// rejected turn leaves the game unchanged.
		validateGameTurn(playerAction,game);
		this.roundLogic.evaluate((ElvoRiaGameTurn) playerAction,game);
		// Takes the first two ids in iteration order; a game with fewer than two players would
		// throw NoSuchElementException here.
		Iterator<String> playerIdIter = game.getPlayerIds().iterator();
		String player1 = playerIdIter.next();
		String player2 = playerIdIter.next();
		// Read after the round logic ran, so these states already hold the stones after any
		// exchange.
		ElvoRiaPlayerState playerState1 = game.getPlayerState(player1);
		ElvoRiaPlayerState playerState2 = game.getPlayerState(player2);
		// The round is still open, so only the first of the two turns has arrived and only the
		// other player needs to learn about it.
		if (!game.getGameState().isRoundEnded()){ //first turn of the round made
			gameContext.notifyOthersAboutStateChange(game,playerAction.getPlayerId());
		} else if (game.getGameState().isRoundEnded()){ //round ended -> pat, loose or won
			log.info("Round ended.");
			// Cancelled first so the timeout task cannot abort a round that has already been
			// resolved.
			stopRoundTimer(game.getGameId()); //stop currently running round timer
			// A player left with zero stones loses the game, and player1 is checked first; e.g. if
			// player1 played his last stone and lost it, player1 gets GAMELOOSE and player2
			// GAMEWON.
			if (playerState1.getStones().length==0){
				game.addPlayerState(player1, playerState1.getClone(RoundResult.GAMELOOSE));
				game.addPlayerState(player2, playerState2.getClone(RoundResult.GAMEWON));
				game.setGameState(new GameState(GameState.State.GAMEENDED));
			} else if (playerState2.getStones().length==0){
				game.addPlayerState(player1, playerState1.getClone(RoundResult.GAMEWON));
				game.addPlayerState(player2, playerState2.getClone(RoundResult.GAMELOOSE));
				game.setGameState(new GameState(GameState.State.GAMEENDED));
			}
			// Sent whether or not the game ended, so both players always receive the round or game
			// result.
			gameContext.notifyAllPlayersAboutStateChange(game); //notify about result
			// The break timer is only started while the game goes on.
			if (!game.getGameState().isGameEnded()){
				startRoundBreakTimer(game); // start new round break timer
			}
		}
	}

	/** stops all timer if a game has ended */
	@Override
	public void gameEnded(Game<GameState,ElvoRiaPlayerState> game) {
		stopRoundTimer(game.getGameId());
		stopRoundBreakTimer(game.getGameId());
	}

	

	/**
	 * Keeps the opponent's stone count but clears the turn-made flag and the seen turn, and resets
	 * the round result to UNSET for the next round.
	 */
	private ElvoRiaPlayerState resetOppState(String playerId, Game<GameState,ElvoRiaPlayerState> game) {
		ElvoRiaPlayerState oldElvoRiaPlayerState = game.getPlayerState(playerId);
		ElvoRiaOpponentState newElvoRiaOpponentState = new ElvoRiaOpponentState(oldElvoRiaPlayerState.getOpponentStates()[0].getNumberOfStones(),
			false,null);
		return new ElvoRiaPlayerState(oldElvoRiaPlayerState.getStones(),newElvoRiaOpponentState,RoundResult.UNSET);
	}

	private void resetPlayerOppStates(Game<GameState,ElvoRiaPlayerState> game) {
		for (String playerId : game.getPlayerIds()){
			ElvoRiaPlayerState newElvoRiaPlayerState = resetOppState(playerId,game);
			game.addPlayerState(playerId,	newElvoRiaPlayerState);
		}
	}

	/** set the game context to work against */
	@Override
	public void setGameContext(IGameContext<GameState,ElvoRiaPlayerState> gameContext) {
		this.gameContext = gameContext;
	}

	/** sets initial game state an starts round timer */
	@Override
	public void startGame(Game<GameState,ElvoRiaPlayerState> game) {
		// The first round opens without a break.
		game.setGameState(new GameState(GameState.State.ROUNDSTARTED));
		startRoundTimer(game);
	}

	/** start round start timer ...after expire -> start new round  */
	protected void startRoundBreakTimer(Game<GameState,ElvoRiaPlayerState> game) {
		log.info("Starting new round break timer!");
		StartNewRoundTask startNewRoundTask = new StartNewRoundTask(game);
		startNewRoundTaskMap.put(game.getGameId(),startNewRoundTask);
		// A later break for the same game overwrites the map entry without cancelling the earlier
		// task.
		roundTimer.schedule(startNewRoundTask,ROUNDBREAKTIMEOUTINSEC*1000);
	}

	public void startRoundTimer(Game<GameState,ElvoRiaPlayerState> game){
		if (roundTimerTaskMap.containsKey(game.getGameId())){
			stopRoundTimer(game.getGameId());
		}
		log.info("Stating new roundtimer.");
		RoundTimerTask roundTimerTask = new RoundTimerTask(game);
		roundTimerTaskMap.put(game.getGameId(),roundTimerTask);
		// The new round timer fires after 60000 ms unless stopRoundTimer cancels it first.
		roundTimer.schedule(roundTimerTask,ROUNDTIMEOUTINSEC*1000);
	}


	/**
	 * A no-op when no break task is stored for the game; purge drops cancelled tasks from the
	 * timer queue.
	 */
	protected void stopRoundBreakTimer(String gameId) {
		if (startNewRoundTaskMap.containsKey(gameId)){
			log.info("Stopping round break timer task!");
			startNewRoundTaskMap.get(gameId).cancel();
			startNewRoundTaskMap.remove(gameId);
			roundTimer.purge();
		}

	}

	protected void stopRoundTimer(String gameId) {
		if (roundTimerTaskMap.containsKey(gameId)){
			log.info("Stoping currently running roundtimer");
			roundTimerTaskMap.get(gameId).cancel();
			roundTimerTaskMap.remove(gameId);
			roundTimer.purge();
		}
	}

	/**
	 * Linear scan of the acting player's stones; the turn is rejected with a GameException when
	 * the played stone is not among them.
	 */
	private void validateGameTurn(IPlayerAction playerAction, Game<GameState, ElvoRiaPlayerState> game) throws GameException {
		Stone stoneInTurn = ((ElvoRiaGameTurn) playerAction).getStone();
		boolean contains = false;
		Stone[] stones = game.getPlayerState(playerAction.getPlayerId()).getStones();
		for (Stone stone : stones){
			if (stone.equals(stoneInTurn)) contains=true;
		}
		if (!contains) {
			throw new GameException("Player:" + playerAction.getPlayerId() + " dosen't have element " +
				stoneInTurn + " any more" );
		}

	}

	/** task to notify about timeout of a round */
	private class RoundTimerTask extends TimerTask {
		private final Game<GameState,ElvoRiaPlayerState> game;

		private RoundTimerTask(Game<GameState,ElvoRiaPlayerState> game) {
			this.game = game;
		}

		@Override
			public void run() {
				// Locks the game object so the ended-check and the abort are done under the game's
				// monitor.
				synchronized (game){
					if (game.hasEnded()){
						log.info("Round timeout for game "+game.getGameId()+
							"but game was already in game end state:"+game.getGameState());
					} else {
						// the player whose opponent already made his turn is the one who timed out
						Iterator<String> playerIdIter = game.getPlayerIds().iterator();
						String player1 = playerIdIter.next();
						String player2 = playerIdIter.next();
						ElvoRiaPlayerState playerState1 = game.getPlayerState(player1);
						// If nobody has moved yet, player1's flag is false, so the else branch
						// aborts player2.
						if (playerState1.getOpponentStates()[0].isTurnMade()){
							log.info("Player:"+player1+" timout out.Aborting Game.");
							gameContext.abortGame(player1,new GameState(
								GameState.State.GAMEENDEDROUNDTIMEOUT));
						} else {
							log.info("Player:"+player2+" timout out.Aborting Game.");
							gameContext.abortGame(player2,new GameState(
								GameState.State.GAMEENDEDROUNDTIMEOUT));
						}
					}

				}
			}
	}

	/** start round timer cause round break timeout is over */
	private class StartNewRoundTask extends TimerTask {
		private final Game<GameState,ElvoRiaPlayerState> game;

		private StartNewRoundTask(Game<GameState,ElvoRiaPlayerState> game) {
			this.game = game;
		}

		@Override
			public void run() {
				// Holds the game's monitor while the state is reset and the new round is opened.
				synchronized (game){
					if (game.hasEnded()){
						log.info("Roundend break ended. Wanted to start new round but " +
							"game allready ended!");
					} else {
						log.info("Break ended. Starting new round!");
						// Opponent flags are cleared before the state goes back to ROUNDSTARTED,
						// so the new round starts with no turn marked as made.
						ElvoRiaGameLogic.this.resetPlayerOppStates(game);
						game.setGameState(GameState.State.ROUNDSTARTED);
						gameContext.notifyAllPlayersAboutStateChange(game);
						// Gives the players a fresh full round timeout.
						ElvoRiaGameLogic.this.startRoundTimer(game);
					}
				}
			}
	}
}
