/*
 * Settles one trick from the two players' game turns. It first picks the loser by colour, atout
 * and turn, then adds rule checks once the deck is empty or turned down. Last, it applies the
 * outcome to each player. The winner gets the value of both cards and a trick, and a broken rule
 * turns a loss into GAMEROUNDLOOSE.
 */
package game.velsavex;

import game.Game;
import game.GameException;
import game.RoundLogicStrategy;
import game.RoundResult;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelsavexRoundLogic implements RoundLogicStrategy<VelsavexGameState, VelsavexPlayerState, VelsavexGameTurn> {

	private static final Logger log = LoggerFactory.getLogger(VelsavexRoundLogic.class);

	/**
	 * Uses the first two player ids in iteration order, and both must already have a game turn.
	 * Example: cards worth 11 and 10 give 21 points to the trick winner.
	 */
	public void evaluate(final VelsavexGameTurn gameTurn, final Game<VelsavexGameState, VelsavexPlayerState> game) throws GameException {
		VelsavexCard atout = game.getGameState().getAtout();

		Iterator<String> iterator = game.getPlayerIds().iterator();

		String firstPlayerId = iterator.next();
		String secondPlayerId = iterator.next();

		VelsavexPlayerState firstPlayerState = game.getPlayerState(firstPlayerId);
		VelsavexPlayerState secondPlayerState = game.getPlayerState(secondPlayerId);

		VelsavexCard firstCard = firstPlayerState.getGameTurn().getCard();
		VelsavexCard secondCard = secondPlayerState.getGameTurn().getCard();

		log.info(firstPlayerId + ": " + firstCard + ", has20: " + firstPlayerState.get20(atout) + ", has40: " + firstPlayerState.get40(atout));
		log.info(secondPlayerId + ": " + secondCard + ", has20: " + secondPlayerState.get20(atout) + ", has40: " + secondPlayerState.get40(atout));

		int score = firstCard.getValue() + secondCard.getValue();

		log.info("Score: " + score);

		boolean firstPlayerHasTurn = game.getGameState().hasTurn(firstPlayerId);
		log.info("PlayerIdToTurn: " + game.getGameState().getPlayerIdToTurn() + ", player1HasTurn: " + firstPlayerHasTurn);

		VelsavexCardDeck cardDeck = ((VelsavexGame) game).getCardDeck();
		log.info(cardDeck.toString());
		State newState = evaluate(game.getGameState().getAtout(), firstCard, secondCard, firstPlayerHasTurn);
		// Same condition under which validCards restricts play; only the player for whom hasTurn
		// is true is checked.
		if (game.getGameState().isTurnedDown() || !cardDeck.hasCards()) {
			if (firstPlayerHasTurn) {
				newState.firstState = checkRules(firstPlayerState, firstCard, secondCard, newState.firstState, atout);
			} else {
				newState.secondState = checkRules(secondPlayerState, secondCard, firstCard, newState.secondState, atout);
			}
		}
		modifyPlayerState(game, firstPlayerState, newState.firstState, score);
		modifyPlayerState(game, secondPlayerState, newState.secondState, score);

		log.info(firstPlayerId + "[" + newState.firstState + "]: " + firstPlayerState.getScore() + ", " + secondPlayerId + "[" + newState.secondState + "]: " + secondPlayerState.getScore());
	}

	/**
	 * Sets brokenRule on the player as a side effect. Not following a held colour costs the game
	 * round, whether the trick was won or lost. A lost trick is upgraded when a higher card of the
	 * led colour was held. When the colour was missing, a lost trick is also upgraded if an atout
	 * could have won.
	 */
	public static RoundResult checkRules(final VelsavexPlayerState playerState, final VelsavexCard playerCard,
	                                     final VelsavexCard opponentCard, RoundResult state, final VelsavexCard atout) {
		if (!playerCard.hasColor(opponentCard)) {
			if (playerState.hasColor(opponentCard.getColor())) {
				playerState.setBrokenRule(VelsavexBrokenRule.SHOULD_GIVE_COLOR);
				state = RoundResult.GAMEROUNDLOOSE;
			} else if (state == RoundResult.ROUNDLOOSE && playerState.couldMakeIt(opponentCard, atout)) {
				playerState.setBrokenRule(VelsavexBrokenRule.SHOULD_MAKE_IT);
				state = RoundResult.GAMEROUNDLOOSE;
			}
		} else if (state == RoundResult.ROUNDLOOSE && playerState.couldMakeIt(opponentCard)) {
			playerState.setBrokenRule(VelsavexBrokenRule.SHOULD_MAKE_IT);
			state = RoundResult.GAMEROUNDLOOSE;
		}
		return state;
	}

	private void modifyPlayerState(final Game<VelsavexGameState, VelsavexPlayerState> game,
	                               final VelsavexPlayerState playerState, final RoundResult newState, final int score) throws GameException {
		// Only a win adds points and a trick; setRoundResult still runs for every outcome, so
		// GAMEROUNDLOOSE resets the streak.
		if (newState == RoundResult.ROUNDWON) {
			playerState.addScore(score);
			playerState.incNumStiche();
		}
		playerState.setRoundResult(newState);
	}


	/**
	 * Marks exactly one loser. With the same colour, the first card loses unless it compares
	 * higher, ties included. With different colours, an atout wins, the first card's atout being
	 * checked first, and when neither is atout the player with the turn loses.
	 */
	private State evaluate(final VelsavexCard atout, final VelsavexCard firstCard, final VelsavexCard secondCard, final boolean firstPlayerHasTurn) {
		State newState = new State();
		if (firstCard.hasColor(secondCard)) {
			log.info("Same color.");
			if (firstCard.compare(secondCard) > 0) {
				newState.secondState = RoundResult.ROUNDLOOSE;
			} else {
				newState.firstState = RoundResult.ROUNDLOOSE;
			}
		} else {
			log.info("Different color.");
			if (firstCard.hasColor(atout)) {
				newState.secondState = RoundResult.ROUNDLOOSE;
			} else if (secondCard.hasColor(atout)) {
				newState.firstState = RoundResult.ROUNDLOOSE;
			} else if (firstPlayerHasTurn) {
				newState.firstState = RoundResult.ROUNDLOOSE;
			} else {
				newState.secondState = RoundResult.ROUNDLOOSE;
			}
		}
		log.info(newState.toString());
		return newState;
	}

	/**
	 * Both results start as ROUNDWON, and evaluate overwrites the loser's.
	 */
	private class State {
		RoundResult firstState = RoundResult.ROUNDWON;
		RoundResult secondState = RoundResult.ROUNDWON;

		public String toString() {
			return "state1: " + firstState + ", state2: " + secondState;
		}

	}


}
