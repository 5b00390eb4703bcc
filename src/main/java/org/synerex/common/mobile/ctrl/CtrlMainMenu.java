/*
 * Handles the actions of the main-menu views. Each menu item sets one app state on
 * ViewApplication, and BOTGAME first starts a local game against the computer and stores its
 * context and id in the session.
 */
package org.synerex.common.mobile.ctrl;

import game.initialization.ILocalGameInitializer;

import org.synerex.common.mobile.game.AbstractCtrlGame;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.objects.AppSession;

/**
 * Maps each main-menu action to its app state; the training game is started here.
 */
public class CtrlMainMenu implements ICtrl {

	private final AppSession appSession;
	private final ViewApplication viewApplication;
	private final AbstractCtrlGame ctrlGame;

	public CtrlMainMenu(AppSession appSession, ViewApplication viewApplication, AbstractCtrlGame ctrlGame) {
		super();
		this.appSession = appSession;
		this.viewApplication = viewApplication;
		this.ctrlGame = ctrlGame;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void viewAction(Object viewAction) {
		// An action that is not an ActionMainMenu fails the cast with ClassCastException, and a
		// null menu item fails the switch.
		switch (((ActionMainMenu) viewAction).getMenuItem()) {
		case MENU:
			viewApplication.setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
			break;
		case BOTGAME:
			// The game is started and stored before the state changes, so the session already
			// names the game when the bot state is set.
			ILocalGameInitializer init = viewApplication.getLocalGameInitializer();
			String gameId = init.startBotGame(appSession.getUserId(), ctrlGame);
			appSession.setCurrentGameContext(init.getGameContext());
			appSession.setCurrentGameId(gameId);
			viewApplication.setAppState(EnumStateApp.APP_STATE_5E_BOT);
			break;
		case LOGIN_MENU:
			viewApplication.setAppState(EnumStateApp.APP_STATE_LOGIN_MENU);
			break;
		case CREATE_ACCOUNT:
			viewApplication.setAppState(EnumStateApp.APP_STATE_CREATE_ACCOUNT);
			break;
		case LOBBY:
			viewApplication.setAppState(EnumStateApp.APP_STATE_LOGIN);
			break;
		case FBLOGIN:
			viewApplication.setAppState(EnumStateApp.APP_STATE_FBLOGIN);
			break;
		case OPTIONS:
			viewApplication.setAppState(EnumStateApp.APP_STATE_OPTIONS);
			break;
		case TUTORIAL:
			viewApplication.setAppState(EnumStateApp.APP_STATE_5E_TUTORIAL);
			break;
		}
	}
}
