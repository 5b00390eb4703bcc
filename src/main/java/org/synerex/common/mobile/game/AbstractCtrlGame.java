/*
 * Abstract base for a game controller that is both an ICtrl and a listener for game context
 * updates on GameState and IPlayerState; it adds no members.
 */
package org.synerex.common.mobile.game;

import game.GameState;
import game.IGameContextListener;
import game.IPlayerState;

import org.synerex.common.mobile.ctrl.ICtrl;

public abstract class AbstractCtrlGame implements
		ICtrl,
		IGameContextListener<GameState, IPlayerState> {}
