/*
 * Runs the Facebook login as a view. show() puts up the progress box, startFBLogin() records the
 * signed-in id and login method in the session and sends the login request, and
 * serverContextUpdate handles the answer. Success fills the session, switches to the lobby state
 * and joins the main lobby, while a LoginException swaps the progress box for an error box. Both
 * boxes report to onMessageBoxResult, which ignores which box and which button it got.
 */
package org.synerex.common.android;

import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.IMessageBoxListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.objects.AppSession;

import servercontext.ClientStateUpdate;
import servercontext.FbLoginRequest;
import servercontext.IServerContextUpdate;
import servercontext.JoinSpaceRequest;
import servercontext.LoginException;
import signin.SignInStandIn;

/**
 * The Facebook login: the active view while the sign-in runs.
 */
public class FbDialog extends AbstractView implements IMessageBoxListener {

	private final StartActivity activity;

	private MessageBox mbLogin;

	public FbDialog(StartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onShow(boolean isResolutionChange) {
	}

	/** Shows the progress box in place of any box left from an earlier login. */
	public void show() {
		childViewables.clear();
		mbLogin = new MessageBox("logging in...", MessageBox.BUTTONS_NONE, "cancel", null, ViewableInfosGui.PROGRESS_ICON);
		mbLogin.setListener(this);
		setFocusView(mbLogin);
		addChild(mbLogin);
	}

	/** Signs in and logs the signed-in user in at the game server. */
	public void startFBLogin() {
		AppSession appSession = ViewApplication.getInstance().getAppSession();
		appSession.setUserId(SignInStandIn.signIn());
		appSession.setLoginMethod("facebook");
		ViewApplication.getInstance().sendToServer(new FbLoginRequest());
	}

	@Override
	public void serverContextUpdate(IServerContextUpdate serverContextUpdate) {
		if (serverContextUpdate instanceof ClientStateUpdate) {
			ClientStateUpdate infoUp = (ClientStateUpdate) serverContextUpdate;
			// Update types other than these two are ignored, and the progress box stays up until
			// one of them arrives.
			removeChild(mbLogin);
			AppSession appSession = ViewApplication.getInstance().getAppSession();
			appSession.setLoggedIn(true);
			appSession.setSessionId(infoUp.getSessionId());
			// Credits come from the user carried inside the login answer.
			appSession.setCredits(infoUp.getUser().getCredits());
			ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_LOBBY);
			ViewApplication.getInstance().sendToServer(new JoinSpaceRequest("mainLobby"));
			activity.sendAnalyticsEvent("Login", "LoggedIn", "facebook");
		} else if (serverContextUpdate instanceof LoginException) {
			removeChild(mbLogin);
			// ViewApplication turns the login error into text. This box gets the same listener, so
			// its OK also leads back to the main menu.
			MessageBox mbLoginFailed = new MessageBox("Failed to login:\n"
					+ ViewApplication.getInstance().getLoginErrorText(((LoginException) serverContextUpdate).getLoginError()), MessageBox.BUTTONS_OK);
			mbLoginFailed.setListener(this);
			setFocusView(mbLoginFailed);
			addChild(mbLoginFailed);
		}
	}

	/** Cancel on the progress box, or OK on the error box, returns to the main menu. */
	@Override
	public void onMessageBoxResult(MessageBox caller, int buttonIndex) {
		ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
	}
}
