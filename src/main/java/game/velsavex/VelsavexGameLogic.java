/*
 * Runs a two-player trick-taking card game. evaluate checks and applies one player action, hands
 * play to the next player or has VelsavexRoundLogic settle a full trick, and then checkEnd decides
 * whether the deal or the whole game is over. Points are subtracted from the winner's game score,
 * which counts down to zero. Two timer tasks keyed by game id carry the game between actions:
 * NewRoundTask deals the next cards or a fresh deal after a pause, and RoundTimeoutTask aborts the
 * game if the player on turn does not act. setGameContext must be called before startGame or
 * evaluate, because both notify players through that context.
 */
package game.velsavex;

import game.Game;
import game.GameException;
import game.GameLogicStrategy;
import game.GameState;
import game.IGameContext;
import game.IPlayerAction;
import game.RoundResult;
import game.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelsavexGameLogic implements GameLogicStrategy<VelsavexGameState, VelsavexPlayerState> {
    /**
     * Subtracted from the game score of the cheater's opponent in cheated, in place of normal deal
     * points.
     */
    private static final int CHEATING_BONUS = 3;
    /**
     * Reaching this round score ends the deal at once, and declaring fertig below it counts as a
     * broken rule.
     */
    private static final int FINISHING_SCORE_ROUND = 66;
    /**
     * Game points for the deal winner when the cards run out and nobody reached 66.
     */
    private static final int MIN_POINTS = 1;
    /**
     * Lower bound in calcAndSetPointsTurnedDown: a deck value of 1 for a failed turn-down becomes
     * 2.
     */
    private static final int MIN_POINTS_WHEN_TURNED_DOWN = 2;
    private static final Logger log = LoggerFactory.getLogger(VelsavexGameLogic.class);

    private IGameContext<VelsavexGameState, VelsavexPlayerState> gameContext;
    /**
     * One daemon timer thread shared by every game of this instance, so tasks of all games run one
     * after another on it.
     */
    private Timer roundTimer = new Timer(true);
    /**
     * Keyed by game id, and concurrent because request threads and the timer thread both use it.
     */
    private Map<String, RoundTimeoutTask> roundTimeoutTaskMap = new ConcurrentHashMap<>();
    private Map<String, NewRoundTask> newRoundTaskMap = new ConcurrentHashMap<>();
    /**
     * Decides the winner of each complete trick in gameTurn.
     */
    private VelsavexRoundLogic roundLogic;

    public VelsavexGameLogic(VelsavexRoundLogic roundLogic) {
	this.roundLogic = roundLogic;
    }

    /**
     * Every GameException from the checks below is thrown before any state change, so a refused
     * action leaves the game untouched.
     */
    @Override
    public void evaluate(IPlayerAction iPlayerAction, Game<VelsavexGameState, VelsavexPlayerState> game)
	    throws GameException {
	log.info("Evaluate.");

	// Because && binds tighter than ||, this rejects an ended game and any state other than round
	// started, next player, refresh or initialized, for example a ROUNDENDED game that is still
	// waiting for its NewRoundTask.
	if (game.hasEnded() || !game.getGameState().isRoundStarted() && !game.getGameState().isNextPlayer()
		&& !game.getGameState().isRefresh() && !game.getGameState().isInitialized()) {
	    throw new GameException("Invalid GameState exception: " + game.getGameState());
	}
	if (!(iPlayerAction instanceof VelsavexGameTurn)) {
	    throw new GameException("IPlayerAction not supported: " + iPlayerAction.getClass().getName());
	}
	VelsavexGameTurn gameTurn = (VelsavexGameTurn) iPlayerAction;
	String playerId = gameTurn.getPlayerId();
	String opponentId = getOpponentId(game, playerId);

	log.info("playerId: " + playerId + ", opponentId: " + opponentId);

	if (!playerId.equals(game.getGameState().getPlayerIdToTurn())) {
	    throw new GameException("Wrong player trying to make a turn, player action from: " + playerId
		    + ", but game state says next turn from: " + game.getGameState().getPlayerIdToTurn());
	}
	// Only the actions that play a card are checked against the hand.
	if (gameTurn.getActionType() == VelsavexGameTurn.VelsavexAction.GAMETURN
		|| gameTurn.getActionType() == VelsavexGameTurn.VelsavexAction.DECLARE_20
		|| gameTurn.getActionType() == VelsavexGameTurn.VelsavexAction.DECLARE_40) {
	    validateGameTurn(gameTurn, game);
	}
	// Stopped once the action is taken, so a refused one leaves the timeout of the player on turn running.
	stopRoundTimeoutTask(game.getGameId());
	VelsavexPlayerState playerState = game.getPlayerState(playerId);
	VelsavexPlayerState opponentState = game.getPlayerState(opponentId);
	// haveAllPlayersTurned and playersHaveNoCards later inspect this stored turn.
	playerState.setGameTurn(gameTurn);
	opponentState.setOpponent(playerState.getInspectible());

	// Declaration points are added before the card is settled, so checkEnd can end the deal on
	// them. For example, 30 points plus DECLARE_40 gives 70 ≥ 66, and the deal ends mid-trick.
	if (gameTurn.getActionType() == VelsavexGameTurn.VelsavexAction.DECLARE_20) {
	    playerState.addScore(VelsavexPlayerState.TWENTY);
	} else if (gameTurn.getActionType() == VelsavexGameTurn.VelsavexAction.DECLARE_40) {
	    playerState.addScore(VelsavexPlayerState.FOURTY);
	}

	switch (gameTurn.getActionType()) {
	case GAMETURN:
	case DECLARE_20:
	case DECLARE_40:
	    gameTurn(game, gameTurn);
	    break;
	// Swaps the deck's atout Bube in the hand for the atout card, lets the deck change its atout
	// and copies the result into the state. REFRESH leaves the same player on turn.
	case DECLARE_TAUSCHEN:
	    VelsavexCardDeck cardDeck = ((VelsavexGame) game).getCardDeck();
	    playerState.changeCard(cardDeck.getAtoutBube(), cardDeck.getAtout());
	    cardDeck.changeAtout();
	    game.getGameState().setAtout(cardDeck.getAtout());
	    game.setGameState(GameState.State.REFRESH);
	    break;
	case DECLARE_FERTIG:
	    // Below 66 the declarer loses with a broken rule, which later makes cheated award the
	    // opponent 3 points instead of normal scoring.
	    if (playerState.getScore() < FINISHING_SCORE_ROUND) {
		playerState.setBrokenRule(VelsavexBrokenRule.TOO_LESS_POINTS);
		// gegner gewinnt!!
		gameRoundEnd(game, opponentId, playerId);
	    } else {
		// beendet runde korrekt
		gameRoundEnd(game, playerId, opponentId);
	    }
	    break;
	case DECLARE_ZUDREHEN:
	    // checkGameRoundEnd and calcAndSetPointsTurnedDown later read the turning player and the
	    // opponent values from the game state.
	    game.getGameState().turnDown(playerId, opponentState);
	    game.setGameState(GameState.State.REFRESH);
	    break;
	default:
	    throw new IllegalArgumentException("GameTurn.ActionType unknown: " + gameTurn.getActionType());
	}

	// Runs after every action, not only after full tricks.
	checkEnd(game);

	// After a finished trick or deal the next step comes from NewRoundTask after a pause.
	// Otherwise the player now on turn gets a fresh timeout.
	if (game.getGameState().isRoundEnded() || game.getGameState().isGameRoundEnded()) {
	    startNewRoundTask(game, gameTurn.getActionType());
	} else {
	    startRoundTimeoutTask(game);
	}
	gameContext.notifyAllPlayersAboutStateChange(game);
    }

    /**
     * Hier wird überprüft ob das Spiel oder die Runde beendet wurde, oder sonst
     * irgendwas interessantes zu bereden gibt. Hier werden auch die Punkte vergeben
     * (nur einmal pro Spielrunde).
     */
    private static void checkEnd(Game<VelsavexGameState, VelsavexPlayerState> game) {
	// Points or a broken rule can end a deal at any moment. This runs first, so a deal ended that
	// way is never judged by card count.
	checkGameRoundEndEnoughPointsOrCheated(game);
	// Wennn wir vorher nicht schon beendet haben, dann noch ein bissschen weitermachen
	if (!game.getGameState().isGameRoundEnded() && game.getGameState().isRoundEnded()) {
	    checkGameRoundEnd(game);
	}

	// Scoring happens only on a deal that ended in this evaluation. When cheated returns true it
	// has already given the bonus, and normal scoring is skipped.
	if (game.getGameState().isGameRoundEnded()) {
	    if (!cheated(game)) {
		calcAndSetPoints(game);
	    }
	    checkGameEnd(game);
	}

    }

    /**
     * Prüft ob alle Spieler am Zug waren
     *
     * @param game
     * @return
     */
    private final boolean haveAllPlayersTurned(Game<VelsavexGameState, VelsavexPlayerState> game) {
	for (String playerId : game.getPlayerIds()) {
	    VelsavexPlayerState playerState = game.getPlayerState(playerId);
	    // A stored turn without a card does not count. NewRoundTask calls removeGameTurns before
	    // the next trick.
	    if (playerState.getGameTurn() == null || playerState.getGameTurn().getCard() == null) {
		return false;
	    }
	}
	return true;
    }

    /**
     * Auf den Tisch mit Ihm
     *
     * @param game
     * @param gameTurn
     * @throws GameException
     */
    private void gameTurn(Game<VelsavexGameState, VelsavexPlayerState> game, VelsavexGameTurn gameTurn)
	    throws GameException {
	String playerIdToTurn;
	// evaluate has already stored the current turn, so this is true on the trick's second card.
	// roundLogic then settles the trick, and the player to turn is read back from the game.
	if (haveAllPlayersTurned(game)) {
	    roundLogic.evaluate(gameTurn, game);
	    playerIdToTurn = game.getPlayerIdToTurn();
	    game.getGameState().setPlayerIdToTurn(playerIdToTurn);
	    // ROUNDENDED makes evaluate schedule a NewRoundTask and reject further actions until that
	    // task has run.
	    game.setGameState(GameState.State.ROUNDENDED);
	} else {
	    playerIdToTurn = game.nextPlayerId();
	    game.getGameState().setPlayerIdToTurn(playerIdToTurn);
	    game.setGameState(GameState.State.NEXTPLAYER);
	}
	log.info("Next playerId: " + game.getGameState().getPlayerIdToTurn());
    }

    /**
     * Sets the game results for winner and looser and the given state.
     *
     * @param game
     * @param winnerId
     * @param looserId
     * @param state
     */
    private static void gameEnd(Game<VelsavexGameState, VelsavexPlayerState> game, String winnerId, String looserId,
	    GameState.State state) {
	log.info("GameEnd reached. Winner: " + winnerId + ", Looser: " + looserId);
	// Replaces the deal results that gameRoundEnd set earlier in the same checkEnd.
	game.getPlayerState(winnerId).setRoundResult(RoundResult.GAMEWON);
	game.getPlayerState(looserId).setRoundResult(RoundResult.GAMELOOSE);
	game.setGameState(state);
    }

    /**
     * Update GameRoundResults and state
     *
     * @param game
     * @param winnerId
     * @param looserId
     */
    private static void gameRoundEnd(Game<VelsavexGameState, VelsavexPlayerState> game, String winnerId,
	    String looserId) {
	log.info("GameRoundEnd. Winner: " + winnerId + ", Looser: " + looserId);
	// cheated and calcAndSetPointsNormalGame read these results afterwards. They replace any
	// ROUNDWON left from the last trick.
	game.getPlayerState(winnerId).setRoundResult(RoundResult.GAMEROUNDWON);
	game.getPlayerState(looserId).setRoundResult(RoundResult.GAMEROUNDLOOSE);
	game.setGameState(GameState.State.GAMEROUNDENDED);
    }

    /**
     * Check for winner because of enough points or cheating
     *
     * @param game
     */
    private static void checkGameRoundEndEnoughPointsOrCheated(Game<VelsavexGameState, VelsavexPlayerState> game) {
	// Takes the first two ids, so exactly two players are expected. The opponent is reached
	// through the link made by setOpponents.
	Iterator<String> iterator = game.getPlayerIds().iterator();
	String playerId = iterator.next();
	String opponentId = iterator.next();
	VelsavexPlayerState playerState = game.getPlayerState(playerId);
	VelsavexPlayerState opponentState = (VelsavexPlayerState) playerState.getOpponent();
	// The first listed player is tested first, so if both have reached 66, say 70 and 68, the
	// first id wins the deal.
	if (opponentState.getBrokenRule() != VelsavexBrokenRule.UNSET
		|| playerState.getScore() >= FINISHING_SCORE_ROUND) {
	    // spieler gewinnt, watt cheater!?
	    gameRoundEnd(game, playerId, opponentId);
	} else if (playerState.getBrokenRule() != VelsavexBrokenRule.UNSET
		|| opponentState.getScore() >= FINISHING_SCORE_ROUND) {
	    // gegner gewinnt, watt soll das, schummel schummler schummelst.
	    gameRoundEnd(game, opponentId, playerId);
	}
    }

    /**
     * Check for winner at end of round, if we dont know anybody cheated.
     *
     * @param game
     */
    private static void checkGameRoundEnd(Game<VelsavexGameState, VelsavexPlayerState> game) {
	Iterator<String> iterator = game.getPlayerIds().iterator();
	String playerId = iterator.next();
	String opponentId = iterator.next();
	// Once the cards run out, a turner loses, because reaching 66 would already have ended the
	// deal. Without a turn-down, the first player's ROUNDWON result decides the deal; dealingCards
	// also uses this result to pick who draws first.
	VelsavexPlayerState playerState = game.getPlayerState(playerId);
	// are there cards left
	if (playersHaveNoCards(game)) {
	    // turned down
	    if (game.getGameState().isTurnedDown()) {
		// dumm gelaufen
		gameRoundEnd(game, getOpponentId(game, game.getGameState().getTurnedDownByPlayerId()),
			game.getGameState().getTurnedDownByPlayerId());
	    } else if (playerState.getRoundResult() == RoundResult.ROUNDWON) {
		gameRoundEnd(game, playerId, opponentId);
	    } else {
		gameRoundEnd(game, opponentId, playerId);
	    }
	}
    }

    /**
     * A winner with 66 or more has the deck's points for the loser's score and trick count
     * subtracted. If nobody reached 66, the deal winner gets MIN_POINTS.
     */
    private static void calcAndSetPointsNormalGame(Game<VelsavexGameState, VelsavexPlayerState> game) {
	Iterator<String> iterator = game.getPlayerIds().iterator();
	String playerId = iterator.next();
	String opponentId = iterator.next();
	VelsavexPlayerState playerState = game.getPlayerState(playerId);
	VelsavexPlayerState opponentState = game.getPlayerState(opponentId);
	VelsavexCardDeck cardDeck = ((VelsavexGame) game).getCardDeck();
	log.info("CalcAndSetPointsNormalGame.");

	if (playerState.getScore() >= FINISHING_SCORE_ROUND) {
	    playerState.subGameScore(cardDeck.getPoints(opponentState.getScore(), opponentState.getNumStiche()));
	} else if (opponentState.getScore() >= FINISHING_SCORE_ROUND) {
	    opponentState.subGameScore(cardDeck.getPoints(playerState.getScore(), playerState.getNumStiche()));
	} else {
	    // darf nicht sein.
	    if (!playersHaveNoCards(game)) {
		// With nobody at 66, only card exhaustion can end a deal that reaches here, because a
		// broken rule goes through cheated instead.
		throw new RuntimeException("Weil nicht sein kann, was nicht sein darf!");
	    }

	    if (playerState.getRoundResult() == RoundResult.GAMEROUNDWON) {
		playerState.subGameScore(MIN_POINTS);
	    } else {
		// opponent gewinnt
		opponentState.subGameScore(MIN_POINTS);
	    }
	}

    }

    private static void calcAndSetPoints(Game<VelsavexGameState, VelsavexPlayerState> game) {
	// A turned-down deal is scored from the values the game state holds for the turn-down, not
	// from the current scores.
	if (game.getGameState().isTurnedDown()) {
	    calcAndSetPointsTurnedDown(game);
	} else {
	    calcAndSetPointsNormalGame(game);
	}
    }

    /**
     * Stops at the first player who lost the deal with a broken rule, after taking 3 off that
     * player's opponent's game score (7 becomes 4). A deal lost without a broken rule returns
     * false.
     */
    private static boolean cheated(Game<VelsavexGameState, VelsavexPlayerState> game) {
	for (String playerId : game.getPlayerIds()) {
	    VelsavexPlayerState playerState = game.getPlayerState(playerId);
	    if (playerState.getRoundResult() == RoundResult.GAMEROUNDLOOSE
		    && playerState.getBrokenRule() != VelsavexBrokenRule.UNSET) {
		((VelsavexPlayerState) playerState.getOpponent()).subGameScore(CHEATING_BONUS);
		return true;
	    }
	}
	return false;
    }

    private static void calcAndSetPointsTurnedDown(Game<VelsavexGameState, VelsavexPlayerState> game) {
	String playerId = game.getGameState().getTurnedDownByPlayerId();
	VelsavexPlayerState playerState = game.getPlayerState(playerId);
	VelsavexPlayerState opponentState = (VelsavexPlayerState) playerState.getOpponent();
	VelsavexCardDeck cardDeck = ((VelsavexGame) game).getCardDeck();
	int points = cardDeck.getPoints(game.getGameState().getScoreOpponentWhenTurnedDown(),
		game.getGameState().getNumSticheOpponentWhenTurnedDown());
	log.info("CalcAndSetPointsTurnedDown.");
	log.info("PlayerId: " + playerId + ", Score: " + playerState.getScore());

	// A turner who reached 66 gets the points. Otherwise the opponent gets at least 2, so 1
	// becomes 2 and 3 stays 3.
	if (playerState.getScore() >= FINISHING_SCORE_ROUND) {
	    log.info("PlayerId: " + playerId + ", Points: " + points);
	    playerState.subGameScore(points);
	} else {
	    log.info("OpponentId: " + getOpponentId(game, playerId) + ", Points: " + points);
	    opponentState.subGameScore(Math.max(points, MIN_POINTS_WHEN_TURNED_DOWN));
	}
    }

    private static void checkGameEnd(Game<VelsavexGameState, VelsavexPlayerState> game) {
	Iterator<String> iterator = game.getPlayerIds().iterator();
	String playerId = iterator.next();
	String opponentId = iterator.next();
	VelsavexPlayerState playerState = game.getPlayerState(playerId);
	VelsavexPlayerState opponentState = (VelsavexPlayerState) playerState.getOpponent();
	log.info("GameScores: " + playerId + ": " + playerState.getGameScore() + ", " + opponentId + ": "
		+ opponentState.getGameScore());

	// A game score at zero or below wins the whole game.
	if (playerState.getGameScore() <= 0) {
	    // playerId gewinnt das Spiel
	    gameEnd(game, playerId, opponentId, GameState.State.GAMEENDED);
	} else if (opponentState.getGameScore() <= 0) {
	    // opponent gewinnt das Spiel
	    gameEnd(game, opponentId, playerId, GameState.State.GAMEENDED);
	}
    }

    /**
     * Returns the first id other than playerId, or null if there is none.
     */
    private static String getOpponentId(Game<VelsavexGameState, VelsavexPlayerState> game, String playerId) {
	for (String lPlayerId : game.getPlayerIds()) {
	    if (!playerId.equals(lPlayerId)) {
		return lPlayerId;
	    }
	}
	return null;
    }

    /**
     * if no one has cards
     *
     * @param game
     * @return
     */
    private static boolean playersHaveNoCards(Game<VelsavexGameState, VelsavexPlayerState> game) {
	// One player is enough: true if any player holds no card, or holds exactly one card while a
	// turn is stored for it.
	for (String playerId : game.getPlayerIds()) {
	    VelsavexPlayerState playerState = game.getPlayerState(playerId);
	    if (playerState.getCardCount() == 0
		    || (playerState.getGameTurn() != null && playerState.getCardCount() == 1)) {
		log.info("No one has cards anymore.");
		return true;
	    }
	}
	return false;
    }

    /**
     * Deals one card to each player, or takes one card from each player if the
     * deck is empty or turned down.
     *
     * @param game
     */
    private static void dealingCards(Game<VelsavexGameState, VelsavexPlayerState> game) {
	Iterator<String> iterator = game.getPlayerIds().iterator();
	VelsavexPlayerState firstPlayerState = game.getPlayerState(iterator.next());
	VelsavexPlayerState secondPlayerState = game.getPlayerState(iterator.next());
	VelsavexCardDeck cardDeck = ((VelsavexGame) game).getCardDeck();

	// After a turn-down, no card is drawn even if the deck has some left.
	if (cardDeck.hasCards() && !game.getGameState().isTurnedDown()) {
	    VelsavexCard firstCard = cardDeck.getCard();
	    VelsavexCard secondCard = cardDeck.getCard();
	    // If the first player has ROUNDWON it gets the deck's first card; otherwise the second
	    // player gets it.
	    if (firstPlayerState.getRoundResult() == RoundResult.ROUNDWON) {
		firstPlayerState.dealCard(firstCard);
		secondPlayerState.dealCard(secondCard);
	    } else {
		secondPlayerState.dealCard(firstCard);
		firstPlayerState.dealCard(secondCard);
	    }
	    game.getGameState().setCardDeckCardCount(cardDeck.size());
	} else {
	    // immer eins wegnehmen
	    firstPlayerState.removeCard();
	    secondPlayerState.removeCard();
	}
    }

    @Override
    public void gameEnded(Game<VelsavexGameState, VelsavexPlayerState> game) {
	// Both stop methods only log when no task exists, so this can be called with or without
	// pending tasks.
	stopRoundTimeoutTask(game.getGameId());
	stopNewRoundTask(game.getGameId());
    }

    @Override
    public void setGameContext(IGameContext<VelsavexGameState, VelsavexPlayerState> gameContext) {
	this.gameContext = gameContext;
    }

    @Override
    public void startGame(Game<VelsavexGameState, VelsavexPlayerState> game) {
	log.info("Starting game.");
	init(game);
	game.setGameState(GameState.State.INITIALIZED);
	gameContext.notifyAllPlayersAboutStateChange(game);
	// The first timeout starts only after players have been notified of the new deal.
	startRoundTimeoutTask(game);
    }

    /**
     * Inits round and dealing cards to players.
     *
     * @param game
     */
    public void init(Game<VelsavexGameState, VelsavexPlayerState> game) {
	// Read first and written into the new state, so the player to turn carries over into the new
	// deal.
	String playerIdToTurn = game.getPlayerIdToTurn();
	VelsavexCardDeck cardDeck = ((VelsavexGame) game).getNewCardDeck();
	for (String playerId : game.getPlayerIds()) {
	    VelsavexPlayerState playerState = game.getPlayerState(playerId);
	    // Each deal gets fresh player states; only these two values are copied from the old ones.
	    VelsavexPlayerState newPlayerState = VelsavexPlayerState.newInstance();
	    newPlayerState.setGameScore(playerState.getGameScore());
	    newPlayerState.setGameScoreInARow(playerState.getGameScoreInARow());
	    log.info("Dealing cards to player: " + playerId);
	    newPlayerState.dealCards(cardDeck);
	    game.addPlayerState(playerId, newPlayerState);
	}
	// Linked in a second pass, after every player has a new state. Linking inside the first loop
	// would leave the first player pointing at the other player's old state.
	for (String playerId : game.getPlayerIds()) {
	    setOpponents(game, playerId);
	}
	VelsavexGameState newGameState = VelsavexGameState.createInitialState();
	newGameState.setAtout(cardDeck.getAtout());
	newGameState.setCardDeckCardCount(cardDeck.size());
	newGameState.setPlayerIdToTurn(playerIdToTurn);
	game.setGameState(newGameState);
    }

    /**
     * Opponent for playerId is set in the playerstate.
     *
     * @param game
     * @param playerId
     */
    public void setOpponents(Game<VelsavexGameState, VelsavexPlayerState> game, String playerId) {
	// Sets each other player in turn; with two players, the link points to the only other one.
	VelsavexPlayerState playerState = game.getPlayerState(playerId);
	for (String opponentId : game.getPlayerIds()) {
	    if (!opponentId.equals(playerId)) {
		VelsavexPlayerState opponentState = game.getPlayerState(opponentId);
		playerState.setOpponent(opponentState);
	    }
	}
    }

    protected void startNewRoundTask(Game<VelsavexGameState, VelsavexPlayerState> game,
	    VelsavexGameTurn.VelsavexAction lastAction) {
	log.info("Starting NewRoundTask: " + game);
	NewRoundTask newRoundTask = new NewRoundTask(game);
	newRoundTaskMap.put(game.getGameId(), newRoundTask);

	// A 2000 ms pause before the next trick or deal, doubled to 4000 ms after a 20 or 40
	// declaration.
	int timeout = 2000;
	if (lastAction == VelsavexGameTurn.VelsavexAction.DECLARE_20
		|| lastAction == VelsavexGameTurn.VelsavexAction.DECLARE_40) {
	    timeout *= 2;
	}
	roundTimer.schedule(newRoundTask, timeout);
    }

    /**
     * Stops NewRoundTask for gameId if exists
     *
     * @param gameId
     */
    protected void stopNewRoundTask(String gameId) {
	log.info("Stopping NewRoundTask: " + gameId);
	// A missing task only logs, for example when gameEnded runs and no round is pending.
	if (!newRoundTaskMap.containsKey(gameId)) {
	    log.error("NewRoundTask does not exist: " + gameId);
	} else {
	    newRoundTaskMap.get(gameId).cancel();
	    newRoundTaskMap.remove(gameId);
	}
    }

    public void startRoundTimeoutTask(Game<VelsavexGameState, VelsavexPlayerState> game) {
	log.info("Starting roundTimeoutTask: " + game);
	// An existing timeout is cancelled before the new one is stored, so the map keeps at most one
	// timeout per game.
	if (roundTimeoutTaskMap.containsKey(game.getGameId())) {
	    log.error("RoundTimeoutTask already exists!");
	    stopRoundTimeoutTask(game.getGameId());
	}
	RoundTimeoutTask roundTimerTask = new RoundTimeoutTask(game);
	// Timer.schedule takes milliseconds, so ROUND_TIMEOUT is multiplied by 1000.
	roundTimeoutTaskMap.put(game.getGameId(), roundTimerTask);
	// wait for player for 1 minute
	roundTimer.schedule(roundTimerTask, Util.ROUND_TIMEOUT * 1000);
    }

    /**
     * Stops roundTimeoutTask for gameId.
     *
     * @param gameId
     */
    protected void stopRoundTimeoutTask(String gameId) {
	log.info("Stopping roundtimer: " + gameId);
	if (!roundTimeoutTaskMap.containsKey(gameId)) {
	    log.error("RoundTimeoutTask does not exist!");
	} else {
	    roundTimeoutTaskMap.get(gameId).cancel();
	    roundTimeoutTaskMap.remove(gameId);
	    // purge drops cancelled tasks from the shared timer's queue.
	    roundTimer.purge();
	}
    }

    /**
     * Checks that the player holds the card played.
     *
     * @param iPlayerAction
     * @param game
     * @throws GameException
     */
    private static void validateGameTurn(IPlayerAction iPlayerAction,
	    Game<VelsavexGameState, VelsavexPlayerState> game) throws GameException {
	VelsavexCard cardInTurn = ((VelsavexGameTurn) iPlayerAction).getCard();
	ArrayList<VelsavexCard> cards = game.getPlayerState(iPlayerAction.getPlayerId()).getCards();
	// contains relies on VelsavexCard equality; only possession of the card is checked here.
	if (!cards.contains(cardInTurn)) {
	    throw new GameException(
		    "Player: " + iPlayerAction.getPlayerId() + ", dosen't have " + cardInTurn);
	}
    }



    /**
     * Runs after a finished trick or deal. It draws cards for the next trick or starts a new deal,
     * then restarts the timeout and notifies players.
     */
    private class NewRoundTask extends TimerTask {
	private Game<VelsavexGameState, VelsavexPlayerState> game;

	private NewRoundTask(Game<VelsavexGameState, VelsavexPlayerState> game) {
	    this.game = game;
	}

	@Override
	public void run() {
	    // Holds the game's monitor while its state is changed from the timer thread.
	    synchronized (game) {
		log.info("Round ended.");
		if (game.hasEnded()) {
		    log.info("Game already ended!");
		} else {
		    log.info("Starting new round.");
		    // After a trick, hands are topped up and stored turns cleared, so haveAllPlayersTurned
		    // starts over for the next trick.
		    if (game.getGameState().isRoundEnded()) {
			dealingCards(game);
			game.removeGameTurns();
			game.setGameState(GameState.State.ROUNDSTARTED);
		    } else if (game.getGameState().isGameRoundEnded()) {
			// After a deal, init brings a fresh deck and fresh player states while keeping the
			// game scores.
			VelsavexGameLogic.this.init(game);
			game.setGameState(GameState.State.INITIALIZED);
		    }
		    // The timeout is for whoever is now on turn, whether roundLogic set that player or
		    // init kept it.
		    startRoundTimeoutTask(game);
		    gameContext.notifyAllPlayersAboutStateChange(game);
		}
	    }
	}
    }

    /**
     * Fires when the player on turn has not acted within ROUND_TIMEOUT seconds; evaluate,
     * gameEnded and startRoundTimeoutTask cancel it otherwise.
     */
    private class RoundTimeoutTask extends TimerTask {
	private Game<VelsavexGameState, VelsavexPlayerState> game;

	private RoundTimeoutTask(Game<VelsavexGameState, VelsavexPlayerState> game) {
	    this.game = game;
	}

	@Override
	public void run() {
	    synchronized (game) {
		if (game.hasEnded()) {
		    log.warn("Game ended before timeout!");
		} else {
		    String playerId = game.getGameState().getPlayerIdToTurn();
		    log.info("Round timeout for player: " + playerId + " in " + game);
		    // Aborts the game and names the player on turn, with GAMEENDEDROUNDTIMEOUT as the
		    // final state.
		    gameContext.abortGame(playerId, new GameState(GameState.State.GAMEENDEDROUNDTIMEOUT));
		}
	    }
	}
    }
}
