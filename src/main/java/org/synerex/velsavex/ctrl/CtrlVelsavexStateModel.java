/*
 * Keeps the latest game state, the local player's state, the pair before them, and the opponent
 * view taken from the player state. From these it answers the questions the controller and views
 * ask. setState shifts the current pair into the old pair, and equalsLastState compares an
 * incoming pair with the current one. Most getters dereference gameState, playerState or
 * opponentState without checks, so they throw NullPointerException until setState has been called;
 * the opponent getters that do check return null instead.
 */
package org.synerex.velsavex.ctrl;

import android.util.Log;

import game.RoundResult;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameState.Mode;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexGameTurn.VelsavexAction;
import game.velsavex.VelsavexInspectible;
import game.velsavex.VelsavexPlayerState;

import java.util.ArrayList;

import org.synerex.common.mobile.view.ViewApplication;

public class CtrlVelsavexStateModel {

	private static final String TAG = CtrlVelsavexStateModel.class.getSimpleName();

	private VelsavexGameState oldGameState;
	private VelsavexPlayerState oldPlayerState;
	private VelsavexGameState gameState;
	private VelsavexPlayerState playerState;
	private VelsavexInspectible opponentState;

	/**
	 * Shifts the current pair into the old pair before storing the new one, so after two calls
	 * getOldGameState and getOldRoundResult describe the previous delivery. The stored values come
	 * from newInstance, and the opponent is read from the stored player state.
	 */
	public void setState(VelsavexGameState newGameState, VelsavexPlayerState newPlayerState) {
		oldGameState = gameState;
		oldPlayerState = playerState;

		gameState = newGameState.newInstance(newGameState);
		playerState = newPlayerState.newInstance(newPlayerState);
		opponentState = playerState.getOpponent();
		Log.v(TAG, "Mode: " + gameState.getMode());
		Log.v(TAG, "PlayerIdToTurn: " + gameState.getPlayerIdToTurn());
		// The local user id is read from the application singleton each time it is needed, not
		// cached.
		Log.v(TAG, "Local User  ID: " + ViewApplication.getInstance().getAppSession().getUserId());

		Log.v(TAG, "GameState " + gameState);
		Log.v(TAG, "PlayerState " + playerState);
		Log.v(TAG, "OpponentState" + opponentState);

	}

	/**
	 * Returns true only when both old states exist and both incoming states equal the current
	 * ones. Before the second setState the old states are null, so the result is false even for
	 * identical input. The first two checks only log which half differs.
	 */
	public boolean equalsLastState(VelsavexGameState newGameState, VelsavexPlayerState newPlayerState) {
		boolean result = false;

		if (oldGameState != null && oldPlayerState != null) {
			if (!newGameState.equals(gameState)) {
				Log.v("", "****** GAME STATE NOT EQUAL");

			}
			if (!newPlayerState.equals(playerState)) {
				Log.v("", "****** PLAYER STATE NOT EQUAL");

			}
			if (newGameState.equals(gameState) && newPlayerState.equals(playerState)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Null when there is no opponent or the opponent has made no turn yet.
	 */
	public VelsavexCard getOppCardDrawn() {
		return opponentState != null && opponentState.getGameTurn() != null ? opponentState.getGameTurn().getCard()
				: null;
	}

	public VelsavexAction getOppAction() {
		return opponentState != null && opponentState.getGameTurn() != null ? opponentState.getGameTurn()
				.getActionType() : null;
	}

	public VelsavexAction getAction() {
		return playerState != null && playerState.getGameTurn() != null ? playerState.getGameTurn().getActionType()
				: null;
	}

	public VelsavexGameTurn getOppTurn() {
		return opponentState == null ? null : opponentState.getGameTurn();
	}

	/**
	 * Gives the partner of a declared pair. For a DECLARE_20 or DECLARE_40 turn, a queen maps to
	 * the king of the same suit and a king to the queen; for example, PIK_DAME gives PIK_KOENIG.
	 * Any other action or card gives null.
	 */
	public VelsavexCard getOppSecondCardDrawn() {
		VelsavexCard card = null;

		if (opponentState != null && opponentState.getGameTurn() != null) {
			VelsavexCard drawn = opponentState.getGameTurn().getCard();
			if (opponentState.getGameTurn().getActionType() == VelsavexAction.DECLARE_20
					|| opponentState.getGameTurn().getActionType() == VelsavexAction.DECLARE_40) {
				if (drawn.equals(VelsavexCard.HERZ_DAME)) {
					card = VelsavexCard.HERZ_KOENIG;
				} else if (drawn.equals(VelsavexCard.HERZ_KOENIG)) {
					card = VelsavexCard.HERZ_DAME;
				} else if (drawn.equals(VelsavexCard.PIK_DAME)) {
					card = VelsavexCard.PIK_KOENIG;
				} else if (drawn.equals(VelsavexCard.PIK_KOENIG)) {
					card = VelsavexCard.PIK_DAME;
				} else if (drawn.equals(VelsavexCard.KREUZ_DAME)) {
					card = VelsavexCard.KREUZ_KOENIG;
				} else if (drawn.equals(VelsavexCard.KREUZ_KOENIG)) {
					card = VelsavexCard.KREUZ_DAME;
				} else if (drawn.equals(VelsavexCard.KARO_DAME)) {
					card = VelsavexCard.KARO_KOENIG;
				} else if (drawn.equals(VelsavexCard.KARO_KOENIG)) {
					card = VelsavexCard.KARO_DAME;
				}
			}
		}
		return card;
	}

	public ArrayList<VelsavexCard> getCards() {
		return playerState.getCards();
	}

	public int getScore() {
		return playerState.getScore();
	}

	public boolean hasCard(VelsavexCard card) {
		return playerState.hasCard(card);
	}

	public boolean hasAtout() {
		// True when the hand holds any card of the atout card's colour, not necessarily the atout
		// card itself.
		return playerState.hasColor(getAtout().getColor());
	}

	public boolean hasAtoutBube() {
		return playerState.hasAtoutBube(getAtout());
	}

	public int getOppScore() {
		// Like the other unchecked opponent getters, this one needs setState to have run first,
		// since opponentState is not checked here.
		return opponentState.getScore();
	}

	public int getGameScore() {
		return playerState.getGameScore();
	}

	public int getOppGameScore() {
		return opponentState.getGameScore();
	}

	public int getOppGameScoreInARow() {
		return opponentState.getGameScoreInARow();
	}

	public VelsavexGameState getOldGameState() {
		return oldGameState;
	}

	public int getCardDeckCardCount() {
		return gameState.getCardDeckCardCount();
	}

	public int getGameScoreInARow() {
		return playerState.getGameScoreInARow();
	}

	public boolean isStateTurnGameWon() {
		return playerState.getRoundResult() == RoundResult.GAMEWON;
	}

	public boolean isStateTurnGameLost() {
		return playerState.getRoundResult() == RoundResult.GAMELOOSE;
	}

	public boolean isStateGameGameEnded() {
		return gameState.isGameEnded();
	}

	public boolean isStateGameTimeOut() {
		return gameState.isGameEndedRoundTimeout();
	}

	public boolean isStateGameEndedUserAbort() {
		return gameState.isGameEndedUserAbort();
	}

	public boolean isStateGameConnectionLost() {
		return gameState.isGameEndedConnectionLoss();
	}

	public boolean isStateRoundStarted() {
		return gameState.isRoundStarted();
	}

	public boolean isStateInitialized() {
		return gameState.isInitialized();
	}

	public boolean isStateRefresh() {
		return gameState.isRefresh();
	}

	public boolean isStateNextPlayer() {
		return gameState.isNextPlayer();
	}

	public boolean isStateGameRoundResult() {
		return gameState.isRoundEnded() || gameState.isGameEnded() || gameState.isGameRoundEnded();
	}

	public boolean isMyMove() {
		// False when no player is set to move. Otherwise it compares the player to move with the
		// local user id as read at call time.
		return gameState.getPlayerIdToTurn() == null ? false : gameState.getPlayerIdToTurn().equals(getLocalUserId());
	}

	public String getLocalUserId() {
		return ViewApplication.getInstance().getAppSession().getUserId();
	}

	public String getOppPlayerId() {
		// Reads the id from the opponent's last turn, so it throws NullPointerException while the
		// opponent has made no turn.
		return playerState.getOpponent().getGameTurn().getPlayerId();
	}

	public int getOppCardCount() {
		return playerState.getOpponent().getCardCount();
	}

	public VelsavexCard getAtout() {
		return gameState.getAtout();
	}

	public ArrayList<ArrayList<VelsavexCard>> get20() {
		return playerState.get20(getAtout());
	}

	public ArrayList<ArrayList<VelsavexCard>> get40() {
		return playerState.get40(getAtout());
	}

	public String getTurnedDownByPlayerId() {
		return gameState.getTurnedDownByPlayerId();
	}

	public Mode getMode() {
		return gameState.getMode();
	}

	public RoundResult getOldRoundResult() {
		// Null until setState has run twice, because the old player state is only ever set from a
		// previous current one.
		return oldPlayerState == null ? null : oldPlayerState.getRoundResult();
	}

	public RoundResult getRoundResult() {
		return playerState.getRoundResult();
	}

	public ArrayList<VelsavexCard> getValidCards() {
		// Passes four things: whether the deck still holds cards, whether any player turned the
		// deck down, the opponent's card in the current turn, and the atout. For example, with 0
		// cards left the first flag is false.
		return playerState.validCards(getCardDeckCardCount() > 0, getTurnedDownByPlayerId() != null,
				getOppCardDrawn(), getAtout());
	}

}
