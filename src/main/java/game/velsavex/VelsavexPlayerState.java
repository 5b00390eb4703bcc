/*
 * Holds one player's hand, last round outcome, scores, current game turn and a view of the
 * opponent. Hand queries such as validCards, get20/get40, min and max cards and couldMakeIt feed
 * play choice and rule checks. The round logic calls addScore, incNumStiche and setRoundResult.
 * Copies made by newInstance turn the opponent into a view whose cards are nulls, so only the
 * count of cards survives. Jackson identity ids let the player and opponent refer to each other
 * when serialized.
 */
package game.velsavex;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import game.IPlayerAction;
import game.IPlayerState;
import game.Inspectible;
import game.RoundResult;
import game.Util;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class, property = "@id")
public final class VelsavexPlayerState implements IPlayerState, VelsavexInspectible {

	public static final int CARDS_PER_PLAYER = 5;

	/**
	 * Starting game score, and also the cap that subGameScore puts on gameScoreInARow.
	 */
	public static final int INITIAL_GAME_SCORE = 7;

	public static final int TWENTY = 20;

	public static final int FOURTY = 40;

	private static final long serialVersionUID = 8161342562961451451L;

	private static final Logger log = LoggerFactory.getLogger(VelsavexPlayerState.class);

	/**
	 * hashCode dereferences this, so it must be set before the state is hashed.
	 */
	private RoundResult roundResult;
	private VelsavexBrokenRule brokenRule;

	/**
	 * In copies, the opponent is an inspectible built by newInspectableInstance: it has no
	 * opponent of its own and its card slots are null.
	 */
	private VelsavexInspectible opponent;
	private VelsavexGameTurn gameTurn;
	/**
	 * Null means no cards, and getCardCount reports 0. Most hand queries iterate this list without
	 * a null check.
	 */
	private ArrayList<VelsavexCard> cards;

	private int score;
	private int gameScore;
	/**
	 * Raised by subGameScore up to INITIAL_GAME_SCORE and reset to 0 when the round result becomes
	 * GAMEROUNDLOOSE.
	 */
	private int gameScoreInARow;
	private int numStiche;


	/**
	 * Fresh player with results UNSET, no opponent, turn or cards, game score 7 and every counter
	 * at 0.
	 */
	public static VelsavexPlayerState newInstance() {
		return new VelsavexPlayerState(RoundResult.UNSET, VelsavexBrokenRule.UNSET, null, null, null,
		                                0, INITIAL_GAME_SCORE, 0, 0);
	}

	/**
	 * Reads only the argument, never this. A state that is not a VelsavexPlayerState throws
	 * ClassCastException. The copy holds a hidden-card view of the opponent, a copied game turn
	 * and the cards passed through Util.deepCopy.
	 */
	public VelsavexPlayerState newInstance(final IPlayerState state) {
		VelsavexPlayerState playerState = (VelsavexPlayerState) state;
		return new VelsavexPlayerState(playerState.roundResult,
		                                playerState.brokenRule,
		                                playerState.opponent != null ? newInspectableInstance(playerState.opponent) : null,
		                                playerState.gameTurn != null ? VelsavexGameTurn.newInstance(playerState.gameTurn) : null,
		                                Util.deepCopy(playerState.cards),
		                                playerState.score,
		                                playerState.gameScore,
		                                playerState.gameScoreInARow,
		                                playerState.numStiche);
	}

	/**
	 * Keeps the scores, tricks won and a copy of the game turn, but sets no opponent and no
	 * results. The cards become a list of nulls of the same length. An opponent holding 3 cards
	 * yields [null, null, null], and one holding 0 yields null cards.
	 */
	public static VelsavexInspectible newInspectableInstance(final VelsavexInspectible inspectible) {
		VelsavexPlayerState playerState = new VelsavexPlayerState(RoundResult.UNSET,
		                                                            VelsavexBrokenRule.UNSET,
		                                                            null,
		                                                            inspectible.getGameTurn() != null ? VelsavexGameTurn.newInstance(inspectible.getGameTurn()) : null,
		                                                            null,
		                                                            inspectible.getScore(),
		                                                            inspectible.getGameScore(),
		                                                            inspectible.getGameScoreInARow(),
		                                                            inspectible.getNumStiche());
		playerState.crateCardsForInspectible(inspectible.getCardCount());
		return playerState.getInspectible();
	}

	/**
	 * Leaves every field null or zero. Setters or a deserializer must set roundResult before
	 * hashCode is called.
	 */
	public VelsavexPlayerState() {
	}

	/**
	 * Stores each argument as given; the cards list and the opponent are shared, not copied.
	 */
	public VelsavexPlayerState(final RoundResult roundResult, final VelsavexBrokenRule brokenRule,
	                            final VelsavexInspectible opponent, final VelsavexGameTurn gameTurn,
	                            final ArrayList<VelsavexCard> cards, final int score, final int gameScore,
	                            final int gameScoreInARow, final int numStiche) {
		this.roundResult = roundResult;
		this.brokenRule = brokenRule;
		this.opponent = opponent;
		this.gameTurn = gameTurn;
		this.cards = cards;
		this.score = score;
		this.gameScore = gameScore;
		this.gameScoreInARow = gameScoreInARow;
		this.numStiche = numStiche;
	}


	@Override
	public boolean equals(final Object o) {
		boolean result = false;
		if (o != null) {
			if (this == o) {
				result = true;
			} else if (o instanceof VelsavexPlayerState) {
				final VelsavexPlayerState that = (VelsavexPlayerState) o;
				if (this.roundResult == that.roundResult
				    && (cards == null ? that.cards == null : cards.equals(that.cards))
				    && (opponent == null || that.opponent != null) && (opponent != null || that.opponent == null)
				    && (opponent == null || that.opponent == null || opponent.getCardCount() == that.opponent.getCardCount()
				                                                     && opponent.getGameScore() == that.opponent.getGameScore()
				                                                     && opponent.getGameScoreInARow() == that.opponent.getGameScoreInARow()
				                                                     && opponent.getNumStiche() == that.opponent.getNumStiche()
				                                                     && (opponent.getGameTurn() == that.opponent.getGameTurn()
				                                                         || opponent.getGameTurn() != null && opponent.getGameTurn().equals(that.opponent.getGameTurn())))) {
					result = true;
				}
			}
		}
		return result;
	}

	public void setRoundResult(final RoundResult roundResult) {
		this.roundResult = roundResult;
		// A game-round loss breaks the streak.
		if (roundResult == RoundResult.GAMEROUNDLOOSE) {
			gameScoreInARow = 0;
		}
	}

	public ArrayList<VelsavexCard> getCards() {
		return cards;
	}

	public final void dealCards(final VelsavexCardDeck cardDeck) {
		// Replaces the whole hand with 5 cards from the deck; the previous list is dropped.
		cards = cardDeck.dealCards(CARDS_PER_PLAYER);
	}

	/**
	 * Only the size is kept. For example, 3 gives three null slots, and 0 or a negative count
	 * gives null, so getCardCount matches the input.
	 */
	public void crateCardsForInspectible(final int cardCount) {
		if (cardCount > 0) {
			cards = new ArrayList<>(Arrays.asList(new VelsavexCard[cardCount]));
		} else {
			cards = null;
		}
	}


	@Override
	public int hashCode() {
		// Uses fields equals() checks, of the opponent only its card count, as the opponent's
		// opponent is this state; roundResult must not be null here.
		return ((cards != null ? cards.hashCode() : 0) * 31 + (opponent != null ? opponent.getCardCount() : 0)) * 31 + roundResult.hashCode();
	}

	public int getScore() {
		return score;
	}

	public void setScore(final int score) {
		this.score = score;
	}

	public void addScore(final int score) {
		this.score += score;
	}

	public int getNumStiche() {
		return numStiche;
	}

	public void setNumStiche(final int numStiche) {
		this.numStiche = numStiche;
	}

	private void removeCard(final VelsavexCard card) {
		// List.remove removes the first equal element and does nothing when the card is absent.
		cards.remove(card);
	}

	public void removeCard() {
		// Needs gameTurn to be set; removes the card it records.
		removeCard(gameTurn.getCard());
	}

	public void dealCard(final VelsavexCard card) {
		// Puts the drawn card into the slot of the card just played, so the hand keeps its size
		// and order.
		changeCard(gameTurn.getCard(), card);
	}

	public void changeCard(final VelsavexCard card, final VelsavexCard newCard) {
		// Matches by reference (==), not equals, and replaces every matching slot. If nothing
		// matches, the hand is unchanged.
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i) == card) {
				cards.set(i, newCard);
			}
		}
	}

	@JsonIgnore
	public ArrayList<ArrayList<VelsavexCard>> get20(final VelsavexCard atout) {
		final ArrayList<ArrayList<VelsavexCard>> twenties = new ArrayList<>();
		for (final VelsavexColor color : VelsavexColor.values()) {
			if (color != atout.getColor() && hasCouple(color)) {
				twenties.add(getCouple(color));
			}
		}
		return twenties;
	}

	@JsonIgnore
	public ArrayList<ArrayList<VelsavexCard>> get40(final VelsavexCard atout) {
		final ArrayList<ArrayList<VelsavexCard>> fourty = new ArrayList<>();
		for (final VelsavexColor color : VelsavexColor.values()) {
			if (color == atout.getColor() && hasCouple(color)) {
				fourty.add(getCouple(color));
			}
		}
		return fourty;
	}

	/**
	 * Builds the pair whether or not it is in the hand; use hasCouple to check that.
	 */
	public ArrayList<VelsavexCard> getCouple(final VelsavexColor color) {
		final ArrayList<VelsavexCard> couple = new ArrayList<>();
		couple.add(valueOf(color, VelsavexType.DAME));
		couple.add(valueOf(color, VelsavexType.KOENIG));
		return couple;
	}

	public boolean hasCard(final VelsavexCard card) {
		return cards.contains(card);
	}

	public boolean hasColor(final VelsavexColor color) {
		boolean result = false;
		// Stops at the first card of the colour.
		for (final VelsavexCard card : cards) {
			if (card.getColor() == color) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean hasColor(final VelsavexCard card) {
		return hasColor(card.getColor());
	}

	public VelsavexCard minCardWithColor(final VelsavexColor color) {
		VelsavexCard min = null;
		for (final VelsavexCard card : cards) {
			if (card.getColor() == color) {
				// With <=, the later card wins a tie in value.
				if (min == null || card.getValue() <= min.getValue()) {
					min = card;
				}
			}
		}
		return min;
	}

	public VelsavexCard minCard(final VelsavexCard atout) {
		VelsavexCard min = null;
		for (final VelsavexCard card : cards) {
			// The first card seeds min. A later card replaces it only if its value is not greater
			// and its colour is not the atout colour; ties go to the later card. So [atout 2,
			// other 3] returns the atout 2, and [other 10, atout 2] returns the 10.
			if (min == null || !(card.getValue() > min.getValue() || card.getColor() == atout.getColor())) {
				min = card;
			}
		}
		return min;
	}

	public boolean hasAtoutBube(final VelsavexCard atout) {
		return hasCard(valueOf(atout.getColor(), VelsavexType.BUBE));
	}

	@JsonIgnore
	public VelsavexCard getAtoutBube(final VelsavexCard atout) {
		return valueOf(atout.getColor(), VelsavexType.BUBE);
	}

	public VelsavexCard maxCard() {
		VelsavexCard max = null;
		for (final VelsavexCard card : cards) {
			// A strict > keeps the first card on ties; returns null for an empty hand.
			if (max == null || card.getValue() > max.getValue()) {
				max = card;
			}
		}
		return max;
	}

	public boolean couldMakeIt(final VelsavexCard opponentCard) {
		// With no atout, only a higher card of the same colour counts.
		return couldMakeIt(opponentCard, null);
	}

	public boolean couldMakeIt(final VelsavexCard opponentCard, final VelsavexCard atout) {
		boolean result = true;
		// True as soon as a card of the opponent's colour compares higher.
		for (final VelsavexCard card : cards) {
			if (card.getColor() == opponentCard.getColor()) {
				if (card.compare(opponentCard) > 0) {
					return result;
				}
			}
		}
		// Otherwise true only when an atout is given, the opponent's card is not atout-coloured
		// and the hand holds an atout. Example: the opponent leads a non-atout colour the player
		// lacks, and the player holds an atout, so the result is true.
		if (atout == null || opponentCard.hasColor(atout) || !hasColor(atout)) {
			result = false;
		}
		return result;
	}

	public boolean hasCouple(final VelsavexCard queen, final VelsavexCard king) {
		return cards.contains(queen) && cards.contains(king);
	}

	public boolean hasCouple(final VelsavexColor color) {
		return cards.contains(valueOf(color, VelsavexType.DAME))
		       && cards.contains(valueOf(color, VelsavexType.KOENIG));
	}

	public static VelsavexCard valueOf(final VelsavexColor color, final VelsavexType type) {
		// Relies on VelsavexCard constant names being COLOR_TYPE, such as the colour name, "_",
		// then the type name. Any other pair throws IllegalArgumentException.
		return VelsavexCard.valueOf(color.name() + "_" + type.name());
	}

	@JsonIgnore
	public static ArrayList<VelsavexCard> getCardsWithColor(final ArrayList<VelsavexCard> cards, final VelsavexColor color) {
		final ArrayList<VelsavexCard> cardsWithColor = new ArrayList<>();
		for (final VelsavexCard card : cards) {
			if (card.getColor() == color) {
				cardsWithColor.add(card);
			}
		}
		return cardsWithColor;
	}

	@JsonIgnore
	public static ArrayList<VelsavexCard> getCardsSameColorWhichStick(final ArrayList<VelsavexCard> cards, final VelsavexCard opponentCard) {
		final ArrayList<VelsavexCard> cardsSameColorWhichStick = new ArrayList<>();
		for (final VelsavexCard card : cards) {
			if (card.getColor() == opponentCard.getColor()) {
				if (card.getValue() > opponentCard.getValue()) {
					cardsSameColorWhichStick.add(card);
				}
			}
		}
		return cardsSameColorWhichStick;
	}

	@JsonIgnore
	public ArrayList<VelsavexCard> getCardsWithColor(final VelsavexColor color) {
		return getCardsWithColor(cards, color);
	}


	public ArrayList<VelsavexCard> validCards(final boolean cardDeckHasCards, final boolean isTurnedDown,
	                                           final VelsavexCard opponentCard, final VelsavexCard atout) {
		return validCards(cardDeckHasCards, isTurnedDown, cards, opponentCard, atout);
	}

	/**
	 * Follow rules apply only when answering a card and when the deck is empty or turned down;
	 * otherwise the whole hand is valid. Preference order: higher cards of the led colour, then
	 * any card of that colour, then atout cards, then the whole hand. Example: the opponent plays
	 * a card of value 4, and the hand holds that colour at 3 and 10 plus an atout, so only the 10
	 * is returned. The result may be the caller's own list, not a copy.
	 */
	public static ArrayList<VelsavexCard> validCards(final boolean cardDeckHasCards, final boolean isTurnedDown,
	                                                  ArrayList<VelsavexCard> playerCards,
	                                                  final VelsavexCard opponentCard, final VelsavexCard atout) {
		// playerCards must be non-null, because its size is logged here.
		log.info("validCards: opponentCard: " + opponentCard + ", cardDeckHasCards: " + cardDeckHasCards
		         + "\n    isTurnedDown: " + isTurnedDown + ", playerCards: " + playerCards.size());
		if (opponentCard != null && (!cardDeckHasCards || isTurnedDown)) {
			final ArrayList<VelsavexCard> cardsWithColor = getCardsWithColor(playerCards, opponentCard.getColor());
			if (!cardsWithColor.isEmpty()) {
				final ArrayList<VelsavexCard> cardsSameColorWhichStick = getCardsSameColorWhichStick(cardsWithColor, opponentCard);
				if (cardsSameColorWhichStick.isEmpty()) {
					playerCards = cardsWithColor;
				} else {
					playerCards = cardsSameColorWhichStick;
				}
			} else {
				// atout must be non-null once the led colour is missing.
				final ArrayList<VelsavexCard> cardsWithAtout = getCardsWithColor(playerCards, atout.getColor());
				if (!cardsWithAtout.isEmpty()) {
					playerCards = cardsWithAtout;
				}
			}
		}
		return playerCards;
	}

	@Override
	public void setOpponent(final Inspectible opponent) {
		// Rejects only the same instance. A non-VelsavexInspectible argument fails the cast below.
		if (this == opponent) {
			throw new IllegalArgumentException("Player can't be his own opponent, except in real life.");
		}
		this.opponent = (VelsavexInspectible) opponent;
	}

	public VelsavexGameTurn getGameTurn() {
		return gameTurn;
	}

	@JsonIgnore
	public int getCardCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public void setGameTurn(final IPlayerAction gameTurn) {
		this.gameTurn = (VelsavexGameTurn) gameTurn;
	}

	public int getGameScore() {
		return gameScore;
	}

	public void setGameScore(final int gameScore) {
		this.gameScore = gameScore;
	}

	/**
	 * Subtracts from the game score and clamps it at 0, while adding the same amount to the streak
	 * and capping it at 7. Example: gameScore 2, streak 5, score 3 gives gameScore 0 and streak 7,
	 * because 8 is capped.
	 */
	public void subGameScore(final int score) {
		gameScore -= score;
		if (gameScore < 0) {
			gameScore = 0;
		}
		gameScoreInARow += score;
		if (gameScoreInARow > INITIAL_GAME_SCORE) {
			gameScoreInARow = INITIAL_GAME_SCORE;
		}
	}

	@Override
	@JsonIgnore
	public VelsavexInspectible getInspectible() {
		return this;
	}

	public VelsavexInspectible getOpponent() {
		return opponent;
	}

	public RoundResult getRoundResult() {
		return roundResult;
	}

	public VelsavexBrokenRule getBrokenRule() {
		return brokenRule;
	}

	public void setBrokenRule(final VelsavexBrokenRule brokenRule) {
		this.brokenRule = brokenRule;
	}

	public int getGameScoreInARow() {
		return gameScoreInARow;
	}

	public void setGameScoreInARow(final int gameScoreInARow) {
		this.gameScoreInARow = gameScoreInARow;
	}

	public void incNumStiche() {
		// Counts tricks won; the round logic increments it on ROUNDWON.
		++numStiche;
	}

	@Override
	public String toString() {
		String msg = "[";
		msg += Util.arrayListToString(cards);
		msg += "]\n";
		msg += "    LastRound: " + roundResult + ", Score: " + score
		       + ", GameScore: " + gameScore + ", GameScoreInARow: " + gameScoreInARow + ", NumStiche: " + numStiche;
		msg += "\n    GameTurn: " + gameTurn;
		msg += "\n    OPPONENT {";
		// Reads the opponent only through getters, so printing never loops back into this state.
		if (opponent != null) {
			msg += "CardCount: " + opponent.getCardCount() + ", Score: " + opponent.getScore()
			       + ", GameScore: " + opponent.getGameScore() + ", GameScoreInARow: " + opponent.getGameScoreInARow()
			       + ", NumStiche: " + opponent.getNumStiche();
			msg += "\n        GameTurn: " + opponent.getGameTurn();
		} else {
			msg += "null";
		}
		return msg + "}";
	}

	@JsonSetter
	public void setOpponent(final VelsavexInspectible opponent) {
		this.opponent = opponent;
	}

	@JsonSetter
	public void setGameTurn(final VelsavexGameTurn gameTurn) {
		this.gameTurn = gameTurn;
	}

	public void setCards(final ArrayList<VelsavexCard> cards) {
		this.cards = cards;
	}

}
