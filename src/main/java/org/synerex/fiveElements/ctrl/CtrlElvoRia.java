/*
 * Connects the game board view to the session's current game context. Board actions from the view
 * become a turn, a local reset or an abort. Player state updates coming back go first through a
 * CtrlElvoRiaStateModel, which keeps the previous and current states so that differences such as
 * stones won back can be worked out. The controller then runs at most one view action, chosen by
 * checking conditions in a fixed order. Finally it stores in the model whether the local player
 * may act.
 */
package org.synerex.fiveElements.ctrl;

import android.util.Log;

import game.GameException;
import game.GameState;
import game.IPlayerAction;
import game.IPlayerState;
import game.elvoRia.ElvoRiaGameTurn;
import game.elvoRia.Stone;

import org.synerex.common.mobile.game.AbstractCtrlGame;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.fiveElements.model.ModelElvoRia;
import org.synerex.fiveElements.view.ViewGameElvoRia;
import org.synerex.fiveElements.view.ViewablesFive;

public class CtrlElvoRia extends AbstractCtrlGame {

	private static final long serialVersionUID = 1L;

	private final CtrlElvoRiaStateModel ctrlModel;
	private final ModelElvoRia model;
	private final ViewGameElvoRia view;
	private AppSession session;
	
	public CtrlElvoRia(AppSession session, ModelElvoRia model, ViewGameElvoRia view) {
		this.ctrlModel = new CtrlElvoRiaStateModel();
		this.session = session;
		this.model = model;
		this.view = view;
	}
	
	@Override
	public void viewAction(Object viewAction) {
		Log.v(getClass().getName(), "Nachricht an Server: " + viewAction.toString());
		String userId = session.getUserId();
		String gameId = session.getCurrentGameId();
		// The cast expects every view action to be a GameBoardAction; any other object throws
		// ClassCastException. At most one branch runs, and a new-game action only resets the local
		// state model without contacting the game context.
		GameBoardAction gameBoardAction = (GameBoardAction) viewAction;
		if (gameBoardAction.isGameTurn()){
			Stone stone = gameBoardAction.getStone();
			setNewPlayerAction(new ElvoRiaGameTurn(
					gameId, stone, userId));
		} else if (gameBoardAction.isNewGame()) {
			ctrlModel.initNewGame();
		} else if (gameBoardAction.isAbortGame()){
			session.getCurrentGameContext()
				.abortGame(userId, new GameState(GameState.State.GAMEENDUSERABORT));
		}
	}
	
	private void setNewPlayerAction(IPlayerAction playerAction) {
		try {
			Log.v(getClass().getName(),
					"*** NET: CtrlElvoRia: setPlayerAction() " + playerAction + "...");
			// The checked GameException is rethrown unchecked, so a rejected turn surfaces as a
			// RuntimeException from viewAction.
			session.getCurrentGameContext().setPlayerAction(playerAction);
		} catch (GameException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public synchronized final void playerStateChanged(GameState gameState,
			IPlayerState playerState) {
		
		// The logged state is the one from before this update, because setState runs on the next
		// line.
		Log.v(getClass().getName(), "*** NET: CtrlElvoRia.playerStateChanged(): state: "	+ this.ctrlModel.gameState);

		// setState must run before any of the checks below, since it replaces the old and current
		// states and recomputes every flag they read.
		boolean allowedToPlay = this.ctrlModel.setState(playerState, gameState);

		// The order decides which single view action is shown. A freshly started round wins over
		// everything else. The round-result check also covers a game end, so it runs before the
		// end-of-game cases that follow.
		if (ctrlModel.stateNewRoundStarted) {
			IViewable lastSelectedElement = model.lastSelectedElement;
			Stone playerStoneWonBack = ctrlModel.statePlayerStoneWonBack;
			Stone oppStoneDrawn = ctrlModel.getStateOpponentStoneDrawn();
			Stone oppStoneWonBack = ctrlModel.stateOppStoneWonBack;
			int oppNumberOfStones = ctrlModel.stateOpponent.getNumberOfStones();
			view.actionNewRoundStarted(lastSelectedElement, playerStoneWonBack,
					oppStoneDrawn, oppStoneWonBack, oppNumberOfStones,
					ctrlModel.oldPlayerState.getRoundResult());
		} else if (ctrlModel.isStateGameRoundResult()) {
			IViewable lastSelectedElement = model.lastSelectedElement;
			// The player's drawn stone is taken from the element last selected in the local model,
			// not from the incoming state.
			Stone playerStoneDrawn = ViewablesFive.mapToStone(lastSelectedElement);
			Stone playerStoneWonBack = ctrlModel.statePlayerStoneWonBack;
			Stone oppStoneDrawn = ctrlModel.getStateOpponentStoneDrawn();
			Stone oppStoneWonBack = ctrlModel.stateOppStoneWonBack;
			int oppNumberOfStones = ctrlModel.stateOpponent.getNumberOfStones();
			view.actionRoundResult(playerStoneDrawn, playerStoneWonBack, oppStoneDrawn,
					oppStoneWonBack, ctrlModel.playerState.getRoundResult(),
					oppNumberOfStones);
		} else if (ctrlModel.stateOpponentDrawFirst) {
			view.actionOpponentDrawsFirst();
		} else if (ctrlModel.isStateGameTimeOut()) {
			view.actionShowTimeoutBoxWon(ctrlModel.isStateTurnGameWon());
		} else if (ctrlModel.isStateGameConnectionLost()) {
			view.actionShowTimeoutConnectionLost();
		} else if (ctrlModel.isStateGameEndedUserAbort()) {
			view.actionShowUserAbort();
		} else if (ctrlModel.isStateGameGameEnded()) {
			throw new IllegalStateException("wird das hier jemals aufgerufen?");
		}
		// The play permission is written only after the view has been told about the change.
		model.allowedToPlay = allowedToPlay;
	}

}
