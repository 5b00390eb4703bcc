/*
 * Immutable message from the board view to the controller, carrying one of three action kinds.
 * Instances come only from the static factories, so a stone is present for turns and null for
 * new-game and abort actions.
 */
package org.synerex.fiveElements.ctrl;

import game.elvoRia.Stone;

public class GameBoardAction {

	public static GameBoardAction abortGame (){
		return new GameBoardAction(null, ActionType.ABORTGAMEACTION);
	}
	
	public static GameBoardAction newGame(){
		return new GameBoardAction(null, ActionType.NEWROUNDACTION);
	}
	
	public static GameBoardAction gameTurn(Stone stone) {
		return new GameBoardAction(stone, ActionType.GAMETURNACTION);
	}

	private final Stone stone;
	private final ActionType actionType;
	
	private GameBoardAction(Stone stone, ActionType actionType) {
		this.stone = stone;
		this.actionType = actionType;
	}

	public Stone getStone() {
		return stone;
	}

	public ActionType getActionType() {
		return actionType;
	}

	@Override
	public String toString() {
		// Guards against the null stone of non-turn actions so toString never fails.
		String stoneText = stone != null ? stone.toString() : null;
		return getClass().getSimpleName() + "[" + stoneText + ", "
				+ actionType.toString() + "]";
	}

	public boolean isGameTurn(){
		return this.getActionType().equals(ActionType.GAMETURNACTION);
	}

	public boolean isNewGame(){
		return this.getActionType().equals(ActionType.NEWROUNDACTION);
	}

	public boolean isAbortGame(){
		return this.getActionType().equals(ActionType.ABORTGAMEACTION);
	}

	public enum ActionType {
		/**
		 * NEWROUNDACTION is the kind produced by newGame and checked by isNewGame.
		 */
		NEWROUNDACTION, GAMETURNACTION, ABORTGAMEACTION
	}

}
