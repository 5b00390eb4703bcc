/*
 * Bridges the board UI and the game context. viewAction turns a GameBoardAction into a
 * VelsavexGameTurn, or into an abort, and sends it to the session's current game context.
 * playerStateChanged receives each new game and player state, stores it in the shared
 * CtrlVelsavexStateModel, and then updates the model, the game view and the board view from it.
 * The state model is where both paths and the views read game facts from, so setState must fill it
 * before any of its getters are used.
 */
package org.synerex.velsavex.ctrl;

import android.util.Log;

import game.GameException;
import game.GameState;
import game.IPlayerAction;
import game.IPlayerState;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexGameTurn.VelsavexAction;
import game.velsavex.VelsavexPlayerState;

import org.synerex.common.mobile.game.AbstractCtrlGame;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.velsavex.model.ModelVelsavex;
import org.synerex.velsavex.view.ViewGameVelsavex;
import org.synerex.velsavex.view.ViewVelsavex;
import org.synerex.velsavex.view.ViewablesVelsavex;

public class CtrlVelsavex extends AbstractCtrlGame {

	private static final long serialVersionUID = 1L;
	private static final String TAG = CtrlVelsavex.class.getSimpleName();
	/**
	 * Shared with the views through getCtrlModel. Its getters dereference the stored states, so
	 * they work only after the first playerStateChanged.
	 */
	private final CtrlVelsavexStateModel ctrlModel = new CtrlVelsavexStateModel();
	private AppSession session;
	private final ModelVelsavex model;
	private final ViewVelsavex view;
	private final ViewGameVelsavex viewGame;

	public CtrlVelsavex(AppSession session, ModelVelsavex model, ViewGameVelsavex viewGame, ViewVelsavex view) {
		this.session = session;
		this.model = model;
		this.view = view;
		this.viewGame = viewGame;
	}

	@Override
	public void viewAction(Object viewAction) {
		String userId = session.getUserId();
		String gameId = session.getCurrentGameId();

		// viewAction must be a GameBoardAction or this cast throws ClassCastException. The card is
		// null for the abort, tauschen, zudrehen and fertig actions.
		GameBoardAction gameBoardAction = (GameBoardAction) viewAction;
		VelsavexCard card = gameBoardAction.getCard();
		Log.v(TAG, "*** NET: sending to server: " + viewAction.toString() + ", card: " + card);
		// Stopped for every action, abort included, so the timer no longer runs once the player
		// has acted.
		viewGame.stopRoundTimer();
		// Each GameBoardAction holds exactly one action type, so at most one branch runs and their
		// order does not matter. Each branch maps to the VelsavexAction of the same name.
		if (gameBoardAction.isDeclare20()) {
			setNewPlayerAction(new VelsavexGameTurn(gameId, userId, card, VelsavexAction.DECLARE_20));
		} else if (gameBoardAction.isDeclare40()) {
			setNewPlayerAction(new VelsavexGameTurn(gameId, userId, card, VelsavexAction.DECLARE_40));
		} else if (gameBoardAction.isDeclareFertig()) {
			setNewPlayerAction(new VelsavexGameTurn(gameId, userId, card, VelsavexAction.DECLARE_FERTIG));
		} else if (gameBoardAction.isDeclareTauschen()) {
			setNewPlayerAction(new VelsavexGameTurn(gameId, userId, card, VelsavexAction.DECLARE_TAUSCHEN));
		} else if (gameBoardAction.isDeclareZudrehen()) {
			setNewPlayerAction(new VelsavexGameTurn(gameId, userId, card, VelsavexAction.DECLARE_ZUDREHEN));
		} else if (gameBoardAction.isGameTurn()) {
			setNewPlayerAction(new VelsavexGameTurn(gameId, userId, card, VelsavexAction.GAMETURN));
		} else if (gameBoardAction.isAbortGame()) {
			// Aborting goes past setNewPlayerAction and gives the context an end state of
			// GAMEENDUSERABORT.
			session.getCurrentGameContext().abortGame(userId, new VelsavexGameState(GameState.State.GAMEENDUSERABORT));
		}
	}

	/**
	 * Safe setter for the action of the player.
	 * 
	 * @param playerAction
	 *            the action of the player of this turn
	 */
	private void setNewPlayerAction(IPlayerAction playerAction) {
		try {
			Log.v(TAG, "*** NET: setPlayerAction: " + playerAction);
			session.getCurrentGameContext().setPlayerAction(playerAction);
		} catch (GameException e) {
			// Wraps the checked GameException so viewAction keeps the unchecked signature of its
			// override. A failed send therefore reaches the caller of viewAction as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Synchronized so that two deliveries cannot interleave the state store and the view updates
	 * below.
	 */
	@Override
	public final synchronized void playerStateChanged(GameState gameState, IPlayerState playerState) {
		Log.v(TAG, "*** NET: CtrlVelsavex::playerStateChanged.");

		// The first two calls are never skipped, because equalsLastState needs an old state, and
		// that exists only after setState has run twice. For example, an identical second delivery
		// is still processed, while an identical third one is ignored.
		if (ctrlModel.equalsLastState((VelsavexGameState) gameState, (VelsavexPlayerState) playerState)) {
			Log.v(TAG, "  game state equals old game state, ignoring it");
		} else {
			// Must run first, because every ctrlModel query below reads the state stored here.
			ctrlModel.setState((VelsavexGameState) gameState, (VelsavexPlayerState) playerState);

			Log.v(TAG, "ctrlModel.isMyMove: " + ctrlModel.isMyMove());

			// The atout is pushed to the model before initNewGame and before the card and button
			// updates that follow.
			model.setAtout(ctrlModel.getAtout());
			if (ctrlModel.isStateInitialized()) {
				model.initNewGame();
				viewGame.onShow(false);
			}

			showTimerButton();
			viewGame.showInfoPlayerOppScore(ctrlModel);
			// A null card list means the player state holds no hand, so the hand is hidden instead
			// of redrawn.
			if (ctrlModel.getCards() != null) {
				view.actionUpdateCardsInHand();
			} else {
				view.actionHideCardsInHand();
			}
			model.setAllowedToPlay(isAllowedToPlay(gameState));
			view.actionUpdateSpecialMoveButtons();

			// Initialization counts as the start of the first round, so the round counter is
			// incremented for it as well.
			if (ctrlModel.isStateRoundStarted() || ctrlModel.isStateInitialized()) {
				Log.v(TAG, "Roundstarted.");
				model.incRoundCounter();
				Log.v(TAG, model.lastSelectedElement1 + "/" + model.lastSelectedElement2);
				view.actionNewRoundStarted(model.lastSelectedElement1, model.lastSelectedElement2);
			} else if (ctrlModel.isStateNextPlayer()) {
				Log.v(TAG, "NextPlayer.");
				// On NEXTPLAYER the view is told only when the turn has moved to the local player.
				if (ctrlModel.isMyMove()) {
					view.actionOpponentDrawsFirst();
				}
			} else if (ctrlModel.isStateGameRoundResult()) {
				Log.v(TAG, "GameRoundResult.");
				VelsavexCard card = null;
				// Null when nothing was selected, in which case the round result is shown without
				// a card.
				if (model.lastSelectedElement1 != null) {
					card = ViewablesVelsavex.mapToCard(model.lastSelectedElement1);
				}
				viewGame.actionRoundResult(card, ctrlModel);
			} else if (ctrlModel.isStateGameTimeOut()) {
				viewGame.actionShowTimeoutBoxWon(ctrlModel.isStateTurnGameWon());
			} else if (ctrlModel.isStateGameConnectionLost()) {
				viewGame.actionShowTimeoutConnectionLost();
			} else if (ctrlModel.isStateGameEndedUserAbort()) {
				// In an abort the round result tells who left: a won game means the opponent
				// aborted, otherwise the local player did.
				if (ctrlModel.isStateTurnGameWon()) {
					viewGame.actionShowOpponentAbort();
				} else {
					viewGame.actionShowPlayerAbort();
				}
			} else if (ctrlModel.isStateGameGameEnded()) {
				throw new IllegalStateException("Katastrophe!");
			} else if (ctrlModel.isStateRefresh()) {
				Log.v(TAG, "Opponent action: " + ctrlModel.getOppAction());
				viewGame.actionShowDeclared(ctrlModel);
			}

			view.actionUpdateTurnAndTimeMessage(60);
		}
	}

	public boolean isAllowedToPlay(GameState gameState) {
		// True only on the local player's turn and in one of the four listed states. For example,
		// my turn with a REFRESH state gives true, and my turn after a round ended gives false.
		// The opponent's turn always gives false.
		boolean allowed = ctrlModel.isMyMove()
				&& (gameState.isInitialized() || gameState.isNextPlayer() || gameState.isRoundStarted() || gameState
						.isRefresh());
		Log.v(TAG, "IsAllowedToPlay: " + allowed);
		return allowed;
	}

	public void showTimerButton() {
		// Always stopped first, so a timer left over from an earlier state never keeps running. It
		// is restarted only on the local player's turn, in the same four states that
		// isAllowedToPlay accepts.
		viewGame.stopRoundTimer();

		if (ctrlModel.isStateRoundStarted() || ctrlModel.isStateInitialized() || ctrlModel.isStateNextPlayer()
				|| ctrlModel.isStateRefresh()) {
			if (ctrlModel.isMyMove()) {
				viewGame.startRoundTimer();
			}
		}
	}

	public CtrlVelsavexStateModel getCtrlModel() {
		return ctrlModel;
	}

}
