/*
 * Keeps the local picture of one game between two updates: the current and previous game and
 * player states, the last opponent state that carried a turn, and flags derived from comparing
 * them. setState is the entry point for updates. It moves current into old, stores the new values,
 * recomputes the flags and the stones won back, and returns whether the player may place a stone.
 * The query methods read only these stored fields, so they reflect the latest setState or
 * initNewGame call.
 */
package org.synerex.fiveElements.ctrl;

import game.GameState;
import game.IPlayerState;
import game.RoundResult;
import game.elvoRia.ElvoRiaOpponentState;
import game.elvoRia.ElvoRiaPlayerState;
import game.elvoRia.Stone;

import org.synerex.fiveElements.view.EnumElvoRiaZyklus;

public class CtrlElvoRiaStateModel {

	public CtrlElvoRiaStateModel() {
		this.initNewGame();
	}

	public GameState gameState;
	public GameState oldGameState;
	public ElvoRiaPlayerState playerState;
	public ElvoRiaPlayerState oldPlayerState;
	// je nach Spielstand bereitgestellt:
	public  ElvoRiaOpponentState stateOpponent;

	public void initNewGame() {
		this.gameState = new GameState(GameState.State.ROUNDSTARTED);
		// A new game starts with every stone in hand, no turn and an unset result, and the
		// opponent is assumed to hold 5 stones.
		this.playerState = new ElvoRiaPlayerState(Stone.values(), null, RoundResult.UNSET);
		this.stateOpponent = new ElvoRiaOpponentState(5, false, null);
		this.stateNewRoundStarted = false;
	}

	public boolean stateNewRoundStarted = false;
	public boolean stateOpponentDrawFirst = false;
	public Stone statePlayerStoneWonBack;
	public Stone stateOppStoneWonBack;

	public boolean setState(IPlayerState playerState, GameState gameState) {
		boolean returnAllowedToPlay = false;
		ElvoRiaPlayerState newPlayerState = ((ElvoRiaPlayerState) playerState);
		ElvoRiaOpponentState newOpponentState = newPlayerState.getOpponentState();
		this.oldGameState = this.gameState;
		this.oldPlayerState = this.playerState;
		this.gameState = GameState.newInstance(gameState);
		this.playerState = newPlayerState.getClone();

		// True only on the transition from a round-ended state to a round-started state, so it
		// holds for a single update per round.
		stateNewRoundStarted = this.oldGameState.isRoundEnded() && gameState.isRoundStarted();
		stateOpponentDrawFirst = gameState.isRoundStarted() && newOpponentState.isTurnMade();

		// Play is allowed while a round is running; a round result leaves it false. Stones won
		// back are recalculated only in the round-result case, so otherwise the fields keep their
		// earlier values.
		if (this.stateNewRoundStarted) {
			returnAllowedToPlay = true;
		} else if (this.isStateGameRoundResult()) {
			statePlayerStoneWonBack = findPlayerStoneWonBack(newPlayerState,
					this.oldPlayerState);
			if (newOpponentState.getGameTurn() != null){
				// Compares against the opponent stored before this update, which is why the
				// replacement further down must come after this call.
				stateOppStoneWonBack = this.findOppStoneWonBack(newOpponentState,
						this.stateOpponent);
			}
		} else if (this.gameState.isRoundStarted()){
			returnAllowedToPlay = true;
		} else if (this.gameState.isGameEndedRoundTimeout()){
			returnAllowedToPlay = false;
		}
		// Opponent nur dann updaten, wenn er einen turn gemacht hat.
		if (newOpponentState.getGameTurn() != null){
			this.stateOpponent = newOpponentState;
		}
		return returnAllowedToPlay;
	}
	
	/**
	 * The opponent's stones are known only as a count, so a won-back stone is inferred from the
	 * stone the opponent drew. For example, a count going from 3 to 4 yields that stone's winsBack
	 * entry from EnumElvoRiaZyklus, while an equal or smaller count yields null.
	 */
	private Stone findOppStoneWonBack(ElvoRiaOpponentState currentOpponentState,
			ElvoRiaOpponentState lastOpponentState) {
		Stone stone = null;
		if (lastOpponentState != null){
			int oldNumberOfStones = lastOpponentState.getNumberOfStones();
			int actualNumberOfStones = currentOpponentState.getNumberOfStones();
			if (actualNumberOfStones  > oldNumberOfStones){
				Stone oppStoneDrawn = currentOpponentState.getGameTurn().getStone();
				stone = EnumElvoRiaZyklus.getInfo(oppStoneDrawn).winsBack;
			}
		}
		return stone;
	}

	/**
	 * Returns the first stone in the current hand that matches no stone of the previous hand, and
	 * only if the hand grew. For example, previous [A, B] and current [A, B, C] returns C; if the
	 * size is equal or smaller, the result is null.
	 */
	private Stone findPlayerStoneWonBack(
			ElvoRiaPlayerState currentPlayerState, ElvoRiaPlayerState lastPlayerState) {
		Stone newStone;
		if (lastPlayerState == null){
			return null;
		} else {
			Stone[] currentPlayerStones = currentPlayerState.getStones();
			Stone[] lastPlayerStones = lastPlayerState.getStones();
			if (currentPlayerStones.length > lastPlayerStones.length) {
				int length = currentPlayerStones.length;
				for (int i = 0; i < length; i++) {
					newStone = currentPlayerStones[i];
					boolean isWonBackStone = true;
					for (Stone oldStone : lastPlayerStones) {
						if (oldStone.equals(newStone)) {
							isWonBackStone = false;
						}
					}
					if (isWonBackStone) {
						return newStone;
					}
				}
			}
			return null;
		}
	}

	public Stone getStateOpponentStoneDrawn() {
		// Throws NullPointerException if the stored opponent state carries no turn.
		return stateOpponent.getGameTurn().getStone();
	}
	
	public boolean isStateTurnGameWon() {
		return this.playerState.getRoundResult().equals(RoundResult.GAMEWON);
	}

	public boolean isStateTurnGameLost() {
		return this.playerState.getRoundResult().equals(RoundResult.GAMELOOSE);
	}
	
	public boolean isStateGameGameEnded() {
		return this.gameState.isGameEnded();
	}
	
	public boolean isStateGameTimeOut() {
		return this.gameState.isGameEndedRoundTimeout();
	}
	
	public boolean isStateGameEndedUserAbort() {
		return this.gameState.isGameEndedUserAbort();
	}
	
	public boolean isStateGameConnectionLost() {
		return this.gameState.isGameEndedConnectionLoss();
	}
	
	public boolean isStateGameRoundResult() {
		// A game end also counts as a round result, so the last update of a game is handled like
		// the end of a round.
		return this.gameState.isRoundEnded() 
			|| isStateGameGameEnded();
	}
}
