/*
 * Turns ElvoRia protobuf messages back into game objects. Enum values cross between the two sides
 * by constant name, so each protobuf enum and its game enum must share names, or valueOf throws
 * IllegalArgumentException. mapPlayerState builds on mapElementsToStones and mapOpponentState, and
 * mapOpponentState reuses mapPlayerAction for the opponent's turn.
 */
package at.elvoRia.protobuf;

import game.GameState;
import game.IPlayerAction;
import game.RoundResult;
import game.elvoRia.ElvoRiaBasePlayerAction;
import game.elvoRia.ElvoRiaGameTurn;
import game.elvoRia.ElvoRiaOpponentState;
import game.elvoRia.ElvoRiaPlayerState;
import game.elvoRia.Stone;

import java.util.ArrayList;
import java.util.Collection;

public class ElvoRiaFromProtoMapper {
	public static IPlayerAction mapPlayerAction(ElvoRiaProtos.PlayerAction protosPlayerAction) {
		// Only a game turn carries its stone; any other action stays a base action of its action type.
		if (!protosPlayerAction.hasElement()) {
			// The action type travels as the protobuf enum's number; ElvoRiaToProtoMapper turns
			// that number back into the enum.
			return new ElvoRiaBasePlayerAction(protosPlayerAction.getGameId(), protosPlayerAction.getUserId(),
					protosPlayerAction.getActionType().getNumber());
		}

		ElvoRiaGameTurn action = new ElvoRiaGameTurn(
				protosPlayerAction.getGameId(),
				Stone.valueOf(protosPlayerAction.getElement().name()),
				protosPlayerAction.getUserId()
		);

		return action;
	}

	public static GameState mapGameState(ElvoRiaProtos.GameState protosGameState) {
		return new GameState(GameState.State.valueOf(protosGameState.getState().name()));
	}

	public static ElvoRiaPlayerState mapPlayerState(ElvoRiaProtos.PlayerState protosPlayerState) {
		ElvoRiaPlayerState playerState = new ElvoRiaPlayerState(
				mapElementsToStones(protosPlayerState.getElementList()),
				mapOpponentState(protosPlayerState.getOpponentState()),
				RoundResult.valueOf(protosPlayerState.getRoundResult().name())
		);

		return playerState;
	}

	public static ElvoRiaOpponentState mapOpponentState(ElvoRiaProtos.PlayerState.OpponentState protosOpponentState) {
		// An absent turn maps to a null game turn, which matches ElvoRiaToProtoMapper: it sets the
		// turn only when it is non-null.
		if (!protosOpponentState.hasGameTurn()) {
			return new ElvoRiaOpponentState(
					protosOpponentState.getNumberOfStones(),
					protosOpponentState.getTurnMade(),
					null
			);
		}

		// The cast holds only when the nested action carries an element, because only then does
		// mapPlayerAction build an ElvoRiaGameTurn. A turn without an element throws
		// ClassCastException here.
		return new ElvoRiaOpponentState(
				protosOpponentState.getNumberOfStones(),
				protosOpponentState.getTurnMade(),
				(ElvoRiaGameTurn) mapPlayerAction(protosOpponentState.getGameTurn())
		);

	}

	public static Stone mapElementToStone(ElvoRiaProtos.Element element){
		return Stone.valueOf(element.name());
	}

	public static Stone[] mapElementsToStones(Collection<ElvoRiaProtos.Element> elements) {
		var stones = new ArrayList<Stone>();
		for (var element : elements) {
			stones.add(mapElementToStone(element));
		}
		// Order is kept, so the i-th element becomes the i-th stone; an empty list gives an empty
		// array.
		return stones.toArray(new Stone[0]);
	}
}
