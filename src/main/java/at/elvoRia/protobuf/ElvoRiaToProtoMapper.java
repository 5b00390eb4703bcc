/*
 * Builds ElvoRia protobuf messages from game objects and is the inverse of ElvoRiaFromProtoMapper.
 * Enums are matched by constant name, except a base action's type, which travels as a number. A
 * game turn always goes out as a PlayerAction with action type GAMETURN and its stone as element.
 * mapPlayerAction, mapOpponentState and mapGameAbort route through the smaller mappers below.
 */
package at.elvoRia.protobuf;

import game.GameState;
import game.IPlayerAction;
import game.elvoRia.ElvoRiaBasePlayerAction;
import game.elvoRia.ElvoRiaGameTurn;
import game.elvoRia.ElvoRiaOpponentState;
import game.elvoRia.ElvoRiaPlayerState;
import game.elvoRia.Stone;

import java.util.ArrayList;
import java.util.Collection;

public class ElvoRiaToProtoMapper {

    public static ElvoRiaProtos.GameState mapGameState(GameState gameState) {
        return ElvoRiaProtos.GameState.newBuilder().setState(ElvoRiaProtos.GameState.State.valueOf(gameState.getState().name())).build();
    }

    public static ElvoRiaProtos.PlayerState mapPlayerState(ElvoRiaPlayerState playerState) {
        return ElvoRiaProtos.PlayerState.newBuilder()
                .addAllElement(mapStonesToElments(playerState.getStones()))
                .setRoundResult(ElvoRiaProtos.PlayerState.RoundResult.valueOf(playerState.getRoundResult().name()))
                .setOpponentState(mapOpponentState(playerState.getOpponentStates()[0]))
                .build();
    }

    public static ElvoRiaProtos.PlayerState.OpponentState mapOpponentState(ElvoRiaOpponentState opponentState) {
        if (opponentState.getGameTurn() != null) {
            return ElvoRiaProtos.PlayerState.OpponentState.newBuilder()
                    .setNumberOfStones(opponentState.getNumberOfStones())
                    .setTurnMade(opponentState.isTurnMade())
                    .setGameTurn(mapGameTurn("", opponentState.getGameTurn()))
                    .build();
        }

        return ElvoRiaProtos.PlayerState.OpponentState.newBuilder()
                .setNumberOfStones(opponentState.getNumberOfStones())
                .setTurnMade(opponentState.isTurnMade())
                .build();
    }

    public static ElvoRiaProtos.PlayerAction mapPlayerAction(String matchId, IPlayerAction playerAction) {
        if (playerAction instanceof ElvoRiaGameTurn) {
            return mapGameTurn(matchId, (ElvoRiaGameTurn)playerAction);
        }

        // Every action that is not a game turn must be an ElvoRiaBasePlayerAction; any other
        // IPlayerAction throws ClassCastException.
        ElvoRiaBasePlayerAction basePlayerAction = (ElvoRiaBasePlayerAction) playerAction;

        return ElvoRiaProtos.PlayerAction.newBuilder()
                .setActionType(ElvoRiaProtos.PlayerAction.ActionType.valueOf(basePlayerAction.getActionType()))
                .setSessionId(matchId)
                .setUserId(basePlayerAction.getPlayerId())
				.setGameId(basePlayerAction.getGameId())
                .build();
    }

    public static ElvoRiaProtos.GameAbort mapGameAbort(String playerId, GameState gameEndState) {
        return ElvoRiaProtos.GameAbort.newBuilder()
                .setUserId(playerId)
                .setGameState(mapGameState(gameEndState))
                .build();
    }

    public static ElvoRiaProtos.PlayerAction mapGameTurn(String sessionId, ElvoRiaGameTurn gameTurn) {
        return ElvoRiaProtos.PlayerAction.newBuilder()
                .setActionType(ElvoRiaProtos.PlayerAction.ActionType.GAMETURN)
                .setSessionId(sessionId)
                .setElement(mapStoneToElement(gameTurn.getStone()))
                .setUserId(gameTurn.getPlayerId())
                .setGameId(gameTurn.getGameId())
                .build();
    }

    /**
     * Keeps the order of the stones; an empty array gives an empty collection.
     */
    public static Collection<ElvoRiaProtos.Element> mapStonesToElments(Stone[] stones) {
        var elements = new ArrayList<ElvoRiaProtos.Element>();

        for (var stone : stones) {
            elements.add(mapStoneToElement(stone));
        }

        return elements;
    }

    public static ElvoRiaProtos.Element mapStoneToElement(Stone stone) {
        return ElvoRiaProtos.Element.valueOf(stone.name());
    }
}
