/*
 * Provides an account-creation screen with user name, password and email inputs, a create button
 * and a button back to the login menu. Pressing create validates the form, shows a progress box
 * with no buttons, arms a 30 second deadline and starts a frame counter. onDraw advances that
 * counter and, on the third frame after the press, calls doCreateAccount. That method stores the
 * form values in the app session and connects and sends a RegistrationRequest on a new thread.
 * Server replies arrive in serverContextUpdate: a ClientStateUpdate logs the user in and moves to
 * the lobby, and registration or login failures go to the base class handlers.
 */
package org.synerex.common.mobile.view.lobby;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.OSServices;
import org.synerex.common.android.Renderer;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.gui.IMessageBoxListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.gui.TextInput;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.remote.IRemoteServiceFactory;

import servercontext.ClientStateUpdate;
import servercontext.IServerContextUpdate;
import servercontext.JoinSpaceRequest;
import servercontext.LoginException;
import servercontext.RegistrationException;
import servercontext.RegistrationRequest;

public class ViewCreateAccount extends ViewAccountBase implements IButtonListener, IMessageBoxListener {



	/**
	 * Filled lazily by getAppSession. doCreateAccount writes to this field directly, so onShow
	 * must have run first or the field is still null.
	 */
	private AppSession appSession;
	private String email;

	private final String TAG = this.getClass().getSimpleName() ;

	
	private final List<IViewable> drawables =new ArrayList<IViewable>();

	/**
	 * These start as null when the constructor builds the inputs; onShow later loads them from the
	 * session and pushes them into the inputs.
	 */
	String userID = null;
	String password = null;
	String server = null;
	
	// frame counter; the account creation starts once it reaches 3
	private int doCreateAccount = 0;
	/**
	 * Deadline in milliseconds after which the progress box is rebuilt with BUTTONS_OK in place
	 * of BUTTONS_NONE; only acted on while addCancel is true.
	 */
	long addCancelTime = 0;
	/**
	 * Set when the progress box is shown. It is cleared on success, on connection failure, and
	 * once the deadline has fired, so the box is rebuilt at most once.
	 */
	boolean addCancel = false;

	private final Cache cache = Cache.getInstance();

	Button menuButton;

	TextInput userNameTextInput;
	TextInput passwordTextInput;
	TextInput emailTextInput;

	Button okButton;


	MessageBox mbLogin;

//CTOR ////////////////////////////////////////////////////////////////////////////

	public ViewCreateAccount(final IRemoteServiceFactory remoteServiceFactory)  {


		Renderer rend = Renderer.getInstance();


		this.menuButton = new Button(ViewableInfosGui.MENU_BUTTON.xCoordinateStart, ViewableInfosGui.MENU_BUTTON.yCoordinateStart, "login menu",null,36);
		// Right-aligns the menu button with a 20-unit margin; for example, a virtual width of 480
		// and a button width of 150 give x = 310.
		this.menuButton.setXRender(rend.virtualWidth - 20 - this.menuButton.getWidth());
		this.menuButton.setListener(this);
		this.addChild(this.menuButton);

		int y;
		int start;
		
		// Rows start at 21% of the virtual height in landscape and 27.5% in portrait. For example,
		// a portrait height of 800 puts the rows at y = 220, 340, 460 and 580 for the user name,
		// password, email and button.
		if (rend.isLandscapeMode())
		 y =   (int) (0.21f * rend.virtualHeight);
		else y =   (int) (0.275f * rend.virtualHeight);
		
		
		int spacing;
				
		// Both branches give the same 15% spacing, so the rows are spaced the same in either
		// orientation.
		if (rend.isLandscapeMode())		
			spacing = (int) (0.150f * rend.virtualHeight);
		else spacing = (int) (0.150f * rend.virtualHeight);
		

		start = 100;
        int width = 420;
		
		userNameTextInput = new TextInput(70, start , userID, "user name",null, "user name","Please enter the user name.",4,16);
		userNameTextInput.setWidth(width);
		userNameTextInput.setHorizontalCenter(true);
		userNameTextInput.setYRender(y);
		y += spacing;
		

		
		passwordTextInput = new TextInput(70, 200, password, "password", null, "password", "Please enter the password.",4,16);
		passwordTextInput.setWidth(width);
		passwordTextInput.setHorizontalCenter(true);
		passwordTextInput.setYRender(y);
		passwordTextInput.setDrawAsterix(true);
		passwordTextInput.setReset(true);
		
		y += spacing;
		
		emailTextInput = new TextInput(70, 400, "", "email", null, "email","Please enter a VALID email address. CONFIRMATION email will be sent to this address.",5,40);
		emailTextInput.setWidth(width);
		emailTextInput.setHorizontalCenter(true);
		emailTextInput.setYRender(y);
		y += spacing;
			
		
		addChild(userNameTextInput);	
		addChild(passwordTextInput);
		addChild(emailTextInput);
		

		okButton = new Button(ViewableInfosGui.LOGIN_CREATE_ACCOUNT_BUTTON.xCoordinateStart,ViewableInfosGui.LOGIN_CREATE_ACCOUNT_BUTTON.yCoordinateStart, "create account", null, 36);
		okButton.setHorizontalCenter(true);
		okButton.setYRender(y);
		okButton.setWidth(width);
		okButton.setHeight(60);
		okButton.setListener(this);
		addChild(okButton);

	}


	@Override
	public void onShow (boolean isResolutionChange) {
		// getAppSession also fills the cached appSession field here, which doCreateAccount relies
		// on later.
		this.userID = this.getAppSession().getUserId();
		this.password = this.getAppSession().getPassword();
		this.email = this.getAppSession().getEmail();
		this.server = this.getAppSession().getServer();

		this.userNameTextInput.setViewable(this.userID);
		this.passwordTextInput.setViewable(this.password);
		this.emailTextInput.setViewable(this.email);

		StartActivity.getInstance().sendAnalyticsEvent("CreateAccount", "Show", "");
	}

//onDraw callback ///////////////////////////////////////////////////////////////////////////////


	@Override
	public void onDraw(final IRenderer renderer) {

		// Entries in drawables are rendered before super.onDraw draws the children, so they appear
		// underneath them.
		for (final IViewable drawable : this.drawables) {
			renderer.renderViewable(drawable);
		}



		super.onDraw(renderer);

		// The counter is set to 1 by the create button. It goes 1→2 on one frame and 2→3 on the
		// next, and on the third frame it resets to 0 and the account creation runs once.
		if (this.doCreateAccount > 0 && this.doCreateAccount < 3) {
			this.doCreateAccount += 1;
		}
		else if (this.doCreateAccount == 3) {
			this.doCreateAccount = 0;
			this.doCreateAccount();
		}


		// If no reply has arrived 30000 ms after the press, the button-less progress box is
		// swapped for one with an OK button, so the user can leave via onMessageBoxResult.
		if ((this.addCancel) && (System.currentTimeMillis() > this.addCancelTime)) {
			this.addCancel = false;
			this.removeChild(this.mbLogin);	
			
			this.mbLogin = new MessageBox("creating account...", MessageBox.BUTTONS_OK, "cancel", null, ViewableInfosGui.PROGRESS_ICON);			
			this.mbLogin.setListener(this);
			this.addChild(this.mbLogin);
			this.setFocusView(mbLogin);				
		}


	}

	/**
	 * The form values are copied into the session first, because the background thread reads the
	 * user id and password back from the session when it builds the request.
	 */
	private void doCreateAccount() {
		String userId = (String) this.userNameTextInput.getViewable();
		String passwd = (String) this.passwordTextInput.getViewable();
		String email = (String) this.emailTextInput.getViewable();

		this.appSession.setUserId(userId);
		this.appSession.setPassword(passwd);
		this.appSession.setEmail(email);
		this.appSession.setLoginMethod("5eAccount");
					

			// Connecting and sending run on a new thread, so the draw call that triggered them
			// returns without waiting for the connection.
			Thread thread = new Thread() {					
				@Override public void run() {				

					try {
						Log.v(TAG, "*** NET: ViewCreateAccount::doCreateAccount(): connecting to server...");
						ViewApplication.getInstance().connectToServer();
					} 
					catch (Exception e) {
						// On any connection error, addCancel is cleared so that onDraw does not
						// later rebuild the progress box over this error popup.
						ViewCreateAccount.this.addCancel = false;
						ViewCreateAccount.this.removeChild(ViewCreateAccount.this.mbLogin);
						MessageBox mbLoginFailed = new MessageBox ("Sorry, could not connect\nto the game server.",MessageBox.BUTTONS_OK);
						ViewCreateAccount.this.setFocusView(mbLoginFailed);
						ViewCreateAccount.this.addChild(mbLoginFailed);
						return;
					}
					
					String email = (String) ViewCreateAccount.this.emailTextInput.getViewable();
					// A null email is replaced with an empty string, so the request never carries
					// null for it.
					if (email == null) email = "";
					
					final String deviceId = OSServices.getInstance().getDeviceID();
					ViewApplication.getInstance().sendToServer(new RegistrationRequest(ViewCreateAccount.this.getAppSession().getUserId(),  ViewCreateAccount.this.getAppSession().getPassword(), email,  getVersion(),deviceId,ViewApplication.CLIENT_PROTOCOL_VERSION));
					
				}
			};
			
						
			thread.start();		

	}


	private AppSession getAppSession() {
		if (this.appSession == null) this.appSession = ViewApplication.getInstance().getAppSession();
		return this.appSession;		
	}


	//NET /////////////////////////////////////////////////////////////////////////////////


	@Override
	public void serverContextUpdate(final IServerContextUpdate serverContextUpdate) {
		Log.v(this.TAG, "*** NET: ViewCreateAccount::serverContextUpdate(): received: " + serverContextUpdate);
			// A ClientStateUpdate means the account was created and the session is live. Clearing
			// addCancel and removing the progress box stops the 30 second timer from bringing the
			// box back.
			if (serverContextUpdate instanceof ClientStateUpdate) {
			ClientStateUpdate infoUp = (ClientStateUpdate) serverContextUpdate;

			this.addCancel = false;
			this.removeChild(this.mbLogin);


			ViewApplication.getInstance().getAppSession().setLoggedIn(true);
			ViewApplication.getInstance().getAppSession().setSessionId(infoUp.getSessionId());
			Log.v(this.TAG, "*** NET: ViewCreateAccount::serverContextUpdate(): logged in, swithcing to lobby...");
			
			ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_LOBBY);
			// The state is switched to the lobby first, and then the client joins "mainLobby".
			// Update types that are not handled here are only logged.
			ViewApplication.getInstance().sendToServer(new JoinSpaceRequest("mainLobby"));
			StartActivity.getInstance().sendAnalyticsEvent("CreateAccount", "LoggedIn", "");
			
		}
		else {
				
			if (serverContextUpdate instanceof RegistrationException) {
				handleRegistrationException(serverContextUpdate, mbLogin);				
				
			}
			else 
				if (serverContextUpdate instanceof LoginException) {
					handleLoginException(serverContextUpdate, mbLogin);
				}
		}

	}


	//Listeners /////////////////////////////////////////////////////////////////////////////////



	@Override
	public void onButtonPressed(final IViewable button) {
		if (button == this.menuButton) {
			ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_LOGIN_MENU);
			
			return;
		}

		// The progress box, the deadline and the counter are set up only when validation passes.
		// Otherwise checkDataAndPopup has already shown its error popup and nothing else happens.
		if (button == this.okButton) {
			
			String userId = (String) this.userNameTextInput.getViewable();
			String passwd = (String) this.passwordTextInput.getViewable();
			String email = (String) this.emailTextInput.getViewable();
					
			if (this.checkDataAndPopup(userId, passwd, email)) 
			{
				this.mbLogin = new MessageBox("creating account...", MessageBox.BUTTONS_NONE, "cancel", null,  ViewableInfosGui.PROGRESS_ICON);
				this.mbLogin.setListener(this);
				this.setFocusView(this.mbLogin);				
				this.addChild(this.mbLogin);
				this.addCancel = true;
				this.addCancelTime = System.currentTimeMillis() + 30000L;

				this.doCreateAccount = 1;
				StartActivity.getInstance().sendAnalyticsEvent("CreateAccount", "Create", "");
			
			}

			return;

		}

	}


	@Override
	public void onMessageBoxResult(final MessageBox caller, final int button) {		
		
		// A result of 0 from any message box that has this view as its listener sends the app to
		// the main menu; other results are ignored.
		if (button == 0) {
			ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
		}
		
	}


}
