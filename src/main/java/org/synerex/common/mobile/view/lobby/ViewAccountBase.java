/*
 * Checks the account form and turns login and registration failures from the server into modal
 * message boxes. checkDataAndPopup tests the user name, then the password, then the email, and
 * shows a popup only for the first field that fails. The two exception handlers are for subclasses
 * to call from their server update handling. Each one casts the update, removes the progress box
 * it is given, shows an OK popup with the error text that ViewApplication supplies, and sends an
 * analytics event.
 */
package org.synerex.common.mobile.view.lobby;

import android.util.Log;

import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.objects.IViewable;

import servercontext.IServerContextUpdate;
import servercontext.LoginException;
import servercontext.RegistrationException;

public abstract class ViewAccountBase extends AbstractView implements  IButtonListener
 {

	private static final String TAG = ViewAccountBase.class.getSimpleName();

	/**
	 * Returns true only when all three checks pass. The else-if chain stops at the first failure,
	 * so at most one popup is added per call. The validation rules themselves live in checkForm
	 * and checkEmail.
	 */
	public boolean checkDataAndPopup (String userId, String passwd, String email) {
		boolean result= false;
		if (!checkForm(userId)) {
			
			MessageBox mbLoginFailed = new MessageBox ("User name has to\nhave at least 4 characters.",
					MessageBox.BUTTONS_OK);
			setFocusView(mbLoginFailed);
			addChild(mbLoginFailed);		
		} 
		else if (!checkForm(passwd)) {
			MessageBox mbLoginFailed = new MessageBox ("Password has to\nhave at least 4 characters.",
					MessageBox.BUTTONS_OK);
			setFocusView(mbLoginFailed);
			addChild(mbLoginFailed);
		}
		else if (!checkEmail(email)) {				
			MessageBox mbLoginFailed = new MessageBox ("Please provide\na valid email address.",
					MessageBox.BUTTONS_OK);
			setFocusView(mbLoginFailed);
			addChild(mbLoginFailed);
		}
		else result=true;
		return result;
		
	}


//NET /////////////////////////////////////////////////////////////////////////////////

	public void handleRegistrationException(IServerContextUpdate serverContextUpdate,
			IViewable mbLogin) {
		RegistrationException registrationException;
		Log.v(TAG, "*** NET: ViewCreateAccount::serverContextUpdate(): received RegistrationException");
		// The caller must have checked instanceof RegistrationException first; any other update
		// type makes this cast throw.
		registrationException = (RegistrationException) serverContextUpdate;
		
		// The progress box passed in is removed before the failure popup is added, so the two are
		// never shown together.
		removeChild(mbLogin);
		MessageBox mbLoginFailed = new MessageBox ("Failed to create the account:\n" +
				ViewApplication.getInstance().getRegistrationErrorText(registrationException.getRegistrationError()),
				MessageBox.BUTTONS_OK);
				
		setFocusView(mbLoginFailed);
		addChild(mbLoginFailed);
		// Registration failures are also reported under the "Login"/"Failed" event, with the same
		// error text as the label.
		StartActivity.getInstance().sendAnalyticsEvent("Login", "Failed", ViewApplication.getInstance().getRegistrationErrorText(registrationException.getRegistrationError()));
	}

	public void handleLoginException(IServerContextUpdate serverContextUpdate,
			IViewable mbLogin) {
		LoginException loginException;
		Log.v(TAG, "*** NET: ViewLogin::serverContextUpdate(): received LoginException");
		// As above, this cast relies on the caller having tested for LoginException.
		loginException = (LoginException) serverContextUpdate;
		removeChild(mbLogin);
		MessageBox mbLoginFailed = new MessageBox ("Failed to login:\n" +
				ViewApplication.getInstance().getLoginErrorText(loginException.getLoginError()),
				MessageBox.BUTTONS_OK);		
		setFocusView(mbLoginFailed);
		addChild(mbLoginFailed);
		StartActivity.getInstance().sendAnalyticsEvent("Login", "Failed", ViewApplication.getInstance().getLoginErrorText(loginException.getLoginError()));
	}
	
}
