/*
 * Immutable description of one board action sent from the views to CtrlVelsavex: an action type
 * plus, for playing and declaring, a card. Instances come only from the static factories because
 * the constructor is private. Each factory fixes a non-null type, so the is* checks never see a
 * null type.
 */
package org.synerex.velsavex.ctrl;

import game.velsavex.VelsavexCard;

public class GameBoardAction {

	public enum ActionType {
		/**
		 * ABORTGAMEACTION also carries a null card, as set by abortGame.
		 */
		GAMETURNACTION, ABORTGAMEACTION, DECLARE_20, DECLARE_40,
		// -------------- the following actions carry no card, so the card
		// -------------- belonging to GameBoardAction is NULL in that case
		DECLARE_TAUSCHEN,
		// -------------- turndown deck card..
		DECLARE_ZUDREHEN, DECLARE_FERTIG
	}

	private final VelsavexCard card;
	private final ActionType actionType;

	public static GameBoardAction abortGame() {
		return new GameBoardAction(null, ActionType.ABORTGAMEACTION);
	}

	public static GameBoardAction gameTurn(VelsavexCard card) {
		return new GameBoardAction(card, ActionType.GAMETURNACTION);
	}

	public static GameBoardAction declare20(VelsavexCard card) {
		return new GameBoardAction(card, ActionType.DECLARE_20);
	}

	public static GameBoardAction declare40(VelsavexCard card) {
		return new GameBoardAction(card, ActionType.DECLARE_40);
	}

	public static GameBoardAction declareTauschen() {
		return new GameBoardAction(null, ActionType.DECLARE_TAUSCHEN);
	}

	public static GameBoardAction declareZudrehen() {
		return new GameBoardAction(null, ActionType.DECLARE_ZUDREHEN);
	}

	public static GameBoardAction declareFertig() {
		return new GameBoardAction(null, ActionType.DECLARE_FERTIG);
	}

	private GameBoardAction(VelsavexCard card, ActionType actionType) {
		super();
		this.card = card;
		this.actionType = actionType;
	}

	public VelsavexCard getCard() {
		return card;
	}

	public ActionType getActionType() {
		return actionType;
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName()).append(" [")
				.append(card).append(", ").append(actionType).append("]")
				.toString();
	}

	public boolean isGameTurn() {
		return getActionType().equals(ActionType.GAMETURNACTION);
	}

	public boolean isAbortGame() {
		return getActionType().equals(ActionType.ABORTGAMEACTION);
	}

	public boolean isDeclareTauschen() {
		return getActionType().equals(ActionType.DECLARE_TAUSCHEN);
	}

	public boolean isDeclareZudrehen() {
		return getActionType().equals(ActionType.DECLARE_ZUDREHEN);
	}

	public boolean isDeclareFertig() {
		return getActionType().equals(ActionType.DECLARE_FERTIG);
	}

	public boolean isDeclare20() {
		return getActionType().equals(ActionType.DECLARE_20);
	}

	public boolean isDeclare40() {
		return getActionType().equals(ActionType.DECLARE_40);
	}

}
