/*
 * Builds Velsavex protobuf messages from game objects and logs the result of each public mapping,
 * mirroring VelsavexFromProtoMapper. Each optional group is written only when its key value is
 * non-null, and the reading side checks that same key with its has-methods. Player actions and
 * nested game turns share one layout: action type, ids and an optional card.
 */
package at.velsavex.protobuf;

import game.IPlayerAction;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexInspectible;
import game.velsavex.VelsavexPlayerState;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelsavexToProtoMapper {

	private static final Logger log = LoggerFactory.getLogger(VelsavexToProtoMapper.class);

	// GameState
	public static VelsavexProtos.GameState mapGameState(VelsavexGameState gameState) {

		VelsavexProtos.GameState.Builder builder =
				VelsavexProtos.GameState.newBuilder().
				setState(VelsavexProtos.GameState.State.valueOf(gameState.getState().name()));

		// The atout and the deck count are sent only together with a player to turn; when that id
		// is null, all three stay unset and the reader skips them. getAtout must be non-null
		// whenever getPlayerIdToTurn is.
		if (gameState.getPlayerIdToTurn() != null) {
			builder.setPlayerIdToTurn(gameState.getPlayerIdToTurn())
					.setAtout(mapCardToProtosCard(gameState.getAtout()))
					.setCardDeckCardCount(gameState.getCardDeckCardCount());
		}

		// The turned-down group follows the same rule and is keyed on the turned-down player id.
		if (gameState.getTurnedDownByPlayerId() != null) {
			builder.setTurnedDownByPlayerId(gameState.getTurnedDownByPlayerId())
					.setScoreOpponentWhenTurnedDown(gameState.getScoreOpponentWhenTurnedDown())
					.setNumSticheOpponentWhenTurnedDown(gameState.getNumSticheOpponentWhenTurnedDown());
		}


		VelsavexProtos.GameState protosGameState = builder.build();

		log.info("MapGameState: " + protosGameState);

		return protosGameState;
	}

	// PlayerState
	public static VelsavexProtos.PlayerState mapPlayerState(VelsavexPlayerState playerState) {

		// getCards and getOpponent must be non-null here. The card loop and mapOpponent both
		// dereference them, so a null throws NullPointerException.
		VelsavexProtos.PlayerState.Builder builder =
				VelsavexProtos.PlayerState.newBuilder().
						addAllCard(mapCardsToProtosCards(playerState.getCards())).
						setRoundResult(VelsavexProtos.PlayerState.RoundResult.valueOf(playerState.getRoundResult().name())).
						setBrokenRule(VelsavexProtos.BrokenRule.valueOf(playerState.getBrokenRule().name())).
						setNumStiche(playerState.getNumStiche()).
						setOpponent(mapOpponent(playerState.getOpponent())).
						setScore(playerState.getScore()).
						setGameScore(playerState.getGameScore()).
						setGameScoreInARow(playerState.getGameScoreInARow());

		// The turn is optional in the message, so a null turn is left out and the reader's
		// hasGameTurn check returns false.
		if (playerState.getGameTurn() != null) {
			builder.setGameTurn(mapGameTurn(playerState.getGameTurn()));
		}

		VelsavexProtos.PlayerState protosPlayerState = builder.build();

		log.debug("MapPlayerState: " + protosPlayerState);

		return protosPlayerState;
	}

	private static VelsavexProtos.PlayerState.Inspectible mapOpponent(VelsavexInspectible opponent) {
		VelsavexProtos.PlayerState.Inspectible.Builder builder = VelsavexProtos.PlayerState.Inspectible.newBuilder()
				.setCardCount(opponent.getCardCount())
				.setNumStiche(opponent.getNumStiche())
				.setScore(opponent.getScore())
				.setGameScore(opponent.getGameScore())
				.setGameScoreInARow(opponent.getGameScoreInARow());

		if (opponent.getGameTurn() != null) {
			builder.setGameTurn(mapGameTurn(opponent.getGameTurn()));
		}

		return builder.build();
	}

	// map player action
	public static VelsavexProtos.PlayerAction mapPlayerAction(String sessionId, IPlayerAction playerAction) {
		// Only VelsavexGameTurn actions can be sent; any other IPlayerAction throws
		// ClassCastException here.
		VelsavexGameTurn velsavexPlayerAction = (VelsavexGameTurn) playerAction;
		VelsavexProtos.PlayerAction.Builder builder = VelsavexProtos.PlayerAction.newBuilder()
				.setActionType(VelsavexProtos.PlayerAction.VelsavexAction.valueOf(velsavexPlayerAction.getActionType().name()))
				.setSessionId(sessionId)
				.setUserId(playerAction.getPlayerId())
				.setGameId(playerAction.getGameId());

		if (velsavexPlayerAction.getCard() != null) {
			builder.setCard(mapCardToProtosCard(velsavexPlayerAction.getCard()));
		} else {
			// Leaves the card absent, so the reading side's hasCard check gives a null card.
			builder.clearCard();
		}

		VelsavexProtos.PlayerAction protosPlayerAction = builder.build();

		log.info("MapPlayerAction: " + protosPlayerAction);

		return protosPlayerAction;
	}

	// map GameAbort
	public static VelsavexProtos.GameAbort mapGameAbort(String playerId, VelsavexGameState gameEndState) {
		VelsavexProtos.GameAbort protosGameAbort = VelsavexProtos.GameAbort.newBuilder()
				.setUserId(playerId)
				.setGameState(mapGameState(gameEndState))
				.build();

		log.info("GameAbort: " + protosGameAbort);

		return protosGameAbort;
	}

	private static VelsavexProtos.PlayerAction mapGameTurn(VelsavexGameTurn gameTurn) {

		VelsavexProtos.PlayerAction.Builder builder = VelsavexProtos.PlayerAction.newBuilder()
				.setActionType(VelsavexProtos.PlayerAction.VelsavexAction.valueOf(gameTurn.getActionType().name()))
				.setSessionId(gameTurn.getGameId())
				.setUserId(gameTurn.getPlayerId())
				.setGameId(gameTurn.getGameId());

		if (gameTurn.getCard() != null) {
			builder.setCard(mapCardToProtosCard(gameTurn.getCard()));
		} else {
			builder.clearCard();
		}

		return builder.build();
	}

	/**
	 * Keeps the list order; an empty list yields an empty collection.
	 */
	private static Collection<VelsavexProtos.Card> mapCardsToProtosCards(ArrayList<VelsavexCard> cards) {
		var protosCards = new ArrayList<VelsavexProtos.Card>();

		for (var card : cards) {
			protosCards.add(mapCardToProtosCard(card));
		}

		return protosCards;
	}

	/**
	 * Cards cross by constant name, so a card missing from the protobuf enum throws
	 * IllegalArgumentException.
	 */
	private static VelsavexProtos.Card mapCardToProtosCard(VelsavexCard card) {
		return VelsavexProtos.Card.valueOf(card.name());
	}
}
