package org.synerex.common.mobile.ctrl;

/**
 * The states of the app; ViewApplication.setAppState shows the view of each.
 */
public enum EnumStateApp {
	/**
	 * FbDialog moves to LOBBY after a login, and to MAIN_MENU on cancel or failure.
	 */
	APP_STATE_MAIN_MENU, APP_STATE_5E_BOT, APP_STATE_5E_TUTORIAL, APP_STATE_5E_NET, APP_STATE_LOBBY,
	APP_STATE_LOGIN, APP_STATE_LOGIN_MENU, APP_STATE_FBLOGIN, APP_STATE_CREATE_ACCOUNT, APP_STATE_HIGHSCORE,
	APP_STATE_OPTIONS
}
