package org.synerex.common.mobile.ctrl;

/**
 * A controller receives the actions of its views.
 */
public interface ICtrl {

	/**
	 * Each controller casts the action to its own type; CtrlMainMenu expects ActionMainMenu.
	 */
	public void viewAction(Object viewAction);
}
