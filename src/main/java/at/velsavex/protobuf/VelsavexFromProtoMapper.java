/*
 * Turns Velsavex protobuf messages into game objects and logs each result. Enums and cards are
 * matched by constant name. Optional parts are read only when their has-check passes: the card of
 * an action, the two groups of game-state fields, and the game turn of the player and of the
 * opponent. The opponent is rebuilt through a scratch VelsavexPlayerState, and only its
 * inspectible view is returned.
 */
package at.velsavex.protobuf;

import game.GameState;
import game.IPlayerAction;
import game.RoundResult;
import game.velsavex.VelsavexBrokenRule;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexGameTurn.VelsavexAction;
import game.velsavex.VelsavexInspectible;
import game.velsavex.VelsavexPlayerState;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelsavexFromProtoMapper {

	private static final Logger log = LoggerFactory.getLogger(VelsavexFromProtoMapper.class);


	public static IPlayerAction mapPlayerAction(VelsavexProtos.PlayerAction protosPlayerAction) {

		// A missing card maps to null rather than to a card, because reading an unset protobuf
		// enum field yields its default value.
		VelsavexCard card = protosPlayerAction.hasCard() ? mapProtosCardToCard(protosPlayerAction.getCard()) : null;

		VelsavexGameTurn action = new VelsavexGameTurn(protosPlayerAction.getGameId(), protosPlayerAction.getUserId(), card, VelsavexAction.valueOf(protosPlayerAction.getActionType().name()));

		log.info("MapPlayerAction: " + action);

		return action;
	}

	// GameState
	public static VelsavexGameState mapGameState(VelsavexProtos.GameState protosGameState) {
		VelsavexGameState gameState = new VelsavexGameState(GameState.State.valueOf(protosGameState.getState().name()));
		// VelsavexToProtoMapper writes the player to turn, the atout and the deck count together.
		// Whether the player id is present therefore decides whether all three are read.
		if (protosGameState.hasPlayerIdToTurn()) {
			gameState.setAtout(mapProtosCardToCard(protosGameState.getAtout()));
			gameState.setCardDeckCardCount(protosGameState.getCardDeckCardCount());
			gameState.setPlayerIdToTurn(protosGameState.getPlayerIdToTurn());
		}

		// The turned-down fields form a second group, keyed on the turned-down player id in the
		// same way.
		if (protosGameState.hasTurnedDownByPlayerId()) {
			gameState.setTurnedDownByPlayerId(protosGameState.getTurnedDownByPlayerId());
			gameState.setScoreOpponentWhenTurnedDown(protosGameState.getScoreOpponentWhenTurnedDown());
			gameState.setNumSticheOpponentWhenTurnedDown(protosGameState.getNumSticheOpponentWhenTurnedDown());
		}

		log.info("MapGameState: " + gameState);

		return gameState;
	}

	// PlayerState
	public static VelsavexPlayerState mapPlayerState(VelsavexProtos.PlayerState protosPlayerState) {
		// A null goes into the fifth constructor argument. The game turn, if the message has one,
		// is set afterwards through setGameTurn.
		VelsavexPlayerState playerState = new VelsavexPlayerState(
				RoundResult.valueOf(protosPlayerState.getRoundResult().name()),
				VelsavexBrokenRule.valueOf(protosPlayerState.getBrokenRule().name()),
				mapInspectible(protosPlayerState.getOpponent()),
				null,
				mapProtosCardsToCards(protosPlayerState.getCardList()),
				protosPlayerState.getScore(),
				protosPlayerState.getGameScore(),
				protosPlayerState.getGameScoreInARow(),
				protosPlayerState.getNumStiche());

		if (protosPlayerState.hasGameTurn()) {
			// The nested turn gets the same card handling as in mapPlayerAction, built inline from
			// the nested message.
			VelsavexCard card = protosPlayerState.getGameTurn().hasCard() ? mapProtosCardToCard(protosPlayerState.getGameTurn().getCard()) : null;
			VelsavexGameTurn gameTurn = new VelsavexGameTurn(protosPlayerState.getGameTurn().getGameId(),
					protosPlayerState.getGameTurn().getUserId(), card, VelsavexAction.valueOf(protosPlayerState.getGameTurn().getActionType().name()));
			playerState.setGameTurn(gameTurn);
		}

		log.info("MapPlayerState: " + playerState);

		return playerState;
	}

	/**
	 * A fresh player state collects the opponent's scores, numStiche and game turn.
	 * crateCardsForInspectible receives only the card count, because the message carries a count
	 * and not the cards. The caller keeps the inspectible view of that state.
	 */
	private static VelsavexInspectible mapInspectible(VelsavexProtos.PlayerState.Inspectible protosOpponent) {
		VelsavexPlayerState playerState = VelsavexPlayerState.newInstance();
		playerState.setGameScore(protosOpponent.getGameScore());
		playerState.setGameScoreInARow(protosOpponent.getGameScoreInARow());
		playerState.setScore(protosOpponent.getScore());
		playerState.setNumStiche(protosOpponent.getNumStiche());
		playerState.crateCardsForInspectible(protosOpponent.getCardCount());

		if (protosOpponent.hasGameTurn()) {
			VelsavexCard card = protosOpponent.getGameTurn().hasCard() ? mapProtosCardToCard(protosOpponent.getGameTurn().getCard()) : null;
			VelsavexGameTurn gameTurn = new VelsavexGameTurn(protosOpponent.getGameTurn().getGameId(),
					protosOpponent.getGameTurn().getUserId(), card, VelsavexAction.valueOf(protosOpponent.getGameTurn().getActionType().name()));
			playerState.setGameTurn(gameTurn);
		}

		return playerState.getInspectible();
	}

	private static VelsavexCard mapProtosCardToCard(VelsavexProtos.Card protosCard) {
		return VelsavexCard.valueOf(protosCard.name());
	}

	/**
	 * Keeps the card order of the message; an empty list gives an empty ArrayList.
	 */
	private static ArrayList<VelsavexCard> mapProtosCardsToCards(Collection<VelsavexProtos.Card> protosCards) {
		var cardList = new ArrayList<VelsavexCard>();

		for (var card : protosCards) {
			cardList.add(mapProtosCardToCard(card));
		}

		return cardList;
	}
}
