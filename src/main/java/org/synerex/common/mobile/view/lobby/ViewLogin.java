/*
 * Shows a login form with user name, password and email inputs, an OK button and a menu button,
 * and runs the network login. Pressing OK checks the fields with checkDataAndPopup, shows a
 * progress box and sets a frame counter. onDraw advances that counter and calls doLogin a few
 * frames later. doLogin copies the inputs into the session, then connects and sends a LoginRequest
 * on a new thread. The reply comes back through serverContextUpdate, which either stores the
 * session data and moves to the lobby or hands login and registration errors to the base class. If
 * no reply arrives within 30 seconds, onDraw swaps the progress box for one that offers a cancel
 * button.
 */
package org.synerex.common.mobile.view.lobby;

import android.util.Log;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.view.IView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.gui.IMessageBoxListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.gui.TextInput;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.remote.RemoteServiceInitializationException;

import servercontext.ClientStateUpdate;
import servercontext.IServerContextUpdate;
import servercontext.JoinSpaceRequest;
import servercontext.LoginException;
import servercontext.LoginRequest;
import servercontext.RegistrationException;

/**
 * @brief this is the login page where user can define userID, password and email. If any of these are not set, a
 *        message box will popup that the particular field must be set.
 */
public class ViewLogin extends ViewAccountBase implements IView, IButtonListener, IMessageBoxListener {

    private static final String TAG = ViewLogin.class.getSimpleName();

    /**
     * The getAppSession() calls in onShow fill this field, so it is set before doLogin writes the
     * entered values into it directly.
     */
    private AppSession appSession;

    private Cache cache;

    // text input fields user ID, password and email
    TextInput userNameTextInput;
    TextInput passwordTextInput;
    TextInput emailTextInput;
    String userID = null;     // set to null to let the hint appear
    String password = null;
    String email = null;

    // button that starts the login
    Button okButton;

    /**
     * Holds the current progress box. onDraw replaces it when the timeout passes, and it is
     * removed when a reply arrives or the connection fails.
     */
    MessageBox mbLogin;
    // frame counter for the delayed login start: the message box needs to be drawn
    // and needs some ticks before the login sequence starts
    private int doLogin = 0;

    // little menu button on the top right corner
    Button menuButton;

    /**
     * The widgets are built only on the first onShow. Later calls, such as after a resolution
     * change, keep the existing children and only refresh their values from the session.
     */
    boolean isFirstShow = true;

    /**
     * The deadline is in wall-clock milliseconds and is only acted on while addCancel is true.
     * onButtonPressed arms it; the timeout swap, a ClientStateUpdate reply and a connection
     * failure disarm it.
     */
    long addCancelTime = 0;
    boolean addCancel = false;

    @Override
    public void onShow(boolean isResolutionChange)
    {
        if (isFirstShow)
        {
            cache = Cache.getInstance();
            final Renderer rend = Renderer.getInstance();

            menuButton = new Button(ViewableInfosGui.MENU_BUTTON.xCoordinateStart,
                                       ViewableInfosGui.MENU_BUTTON.yCoordinateStart, "login menu", null, 36);

            // Right-aligns the menu button with a 20-pixel virtual margin; for example,
            // virtualWidth 800 and a button width of 100 give x = 680.
            menuButton.setXRender(rend.virtualWidth - 20 - menuButton.getWidth());
            menuButton.setHeight(54);
            menuButton.setListener(this);
            addChild(menuButton);

            int y;
            // The first input's top edge is a fraction of the virtual height; for example, a
            // height of 1000 gives 275 in portrait and 220 in landscape.
            if (rend.isLandscapeMode()) {
                y = (int)(rend.virtualHeight * 0.220F);
            } else {
                y = (int)(rend.virtualHeight * 0.275F);
            }


            // With a height of 1000 the spacing is 170, so the inputs sit at 275, 445 and 615 and
            // the OK button at 785 in portrait.
            int spacing;
            if (rend.isLandscapeMode()) {
                spacing = (int)(rend.virtualHeight * 0.170F);
            } else {
                spacing = (int)(rend.virtualHeight * 0.170F);
            }

            //TODO FIXME std constants used
            final int start   = 100;
            final int x       = 70;
            final int width   = 420;

            userNameTextInput = new TextInput(x, start,
                                              userID, "user name", null, "user name", "please enter the username",
                                              3,
                                              20);

            // setYRender overrides the start value passed to the constructor, and centring
            // overrides x.
            userNameTextInput.setYRender(y);
            userNameTextInput.setWidth(width);
            userNameTextInput.setHorizontalCenter(true);
            y += spacing; // add text + space

            passwordTextInput = new TextInput(x, 200,// 200 is a dummy value, not used
                                              password, "password", null, "password", "please enter the password",
                                              3,
                                              16);
            passwordTextInput.setWidth(width);
            passwordTextInput.setYRender(y);
            passwordTextInput.setHorizontalCenter(true);
            y += spacing;

            emailTextInput = new TextInput(x, 400, // 400 is a dummy value, not used
                                           email, "email", null,
                                           "email", "Please enter a VALID email address. CONFIRMATION email will be sent to this address.",
                                           5,
                                           40);
            emailTextInput.setWidth(width);
            emailTextInput.setHorizontalCenter(true);
            emailTextInput.setYRender(y);
            y += spacing;

            addChild(userNameTextInput);
            addChild(passwordTextInput);
            addChild(emailTextInput);

            okButton = new Button(ViewableInfosGui.LOGIN_OK_BUTTON.xCoordinateStart,
                                  ViewableInfosGui.LOGIN_OK_BUTTON.yCoordinateStart,
                                  // dummy xstart ystart
                                  "login", null,
                                  36);
            okButton.setYRender(y);
            okButton.setWidth(width);
            okButton.setHeight(60);
            okButton.setHorizontalCenter(true);
            okButton.setListener(this);
            addChild(okButton);
            y += spacing * 0.85F;

            isFirstShow = false;
        }

        // The fields are refreshed from the session on every show, so the values doLogin stored
        // come back when the view is shown again.
        userID   = getAppSession().getUserId();
        password = getAppSession().getPassword();
        email    = getAppSession().getEmail();

        userNameTextInput.setViewable(userID);
        // The password input draws asterisks in place of its characters.
        passwordTextInput.setDrawAsterix(true);
        passwordTextInput.setViewable(password);
        emailTextInput.setViewable(email);

        ((ViewLobby)ViewApplication.getInstance().viewLobby).clear();
        StartActivity.getInstance().sendAnalyticsEvent("Login", "Show", "");

    }


    @Override
    public void onDraw(IRenderer renderer)
    {
        super.onDraw(renderer);

        // did a delayed login
        if (doLogin > 0 && doLogin < 7)
        {
            Log.v(TAG, "ViewLogin::onDraw(): doLogin: " + doLogin);
            doLogin++;
        }
        else if (doLogin == 7)
        {
            doLogin = 0;
            doLogin();
        }

        // After 30 seconds without a reply, the progress box is swapped for one built with
        // BUTTONS_OK instead of BUTTONS_NONE, whose button offers cancel.
        if (addCancel && (System.currentTimeMillis() > addCancelTime))
        {
            // Clearing the flag first means the box is swapped only once per login attempt.
            addCancel = false;
            removeChild(mbLogin);
            // The listener routes the cancel button, which is index 0, to onMessageBoxResult, and
            // that returns to the main menu.
            mbLogin = new MessageBox("logging in...", MessageBox.BUTTONS_OK, "cancel",
                                             null,
                                             ViewableInfosGui.PROGRESS_ICON);
            mbLogin.setListener(this);
            addChild(mbLogin);
            setFocusView(mbLogin);
        }
    }

    /**
     * Writes the entered values into the session and marks the login method, then connects and
     * sends the request on a separate thread so that onDraw does not wait on them.
     */
    private void doLogin()
    {
        Log.v(TAG, "*** NET: ViewLogin::doLogin(): ...");

        Log.v(TAG, "server host   : gameserver.example");
        Log.v(TAG, "server port   : 80");
        Log.v(TAG, "userName: " + userNameTextInput.getViewable());
        Log.v(TAG, "password: ***");
        Log.v(TAG, "email   : " + emailTextInput.getViewable());

        // The session is written before the thread starts because the thread reads the credentials
        // back through getAppSession().
        appSession.setUserId((String) userNameTextInput.getViewable());
        appSession.setPassword((String)passwordTextInput.getViewable());
        appSession.setEmail((String) emailTextInput.getViewable());
        appSession.setLoginMethod("5eAccount");

        final Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.v(TAG, "*** NET: ViewLogin::doLogin(): connecting to server...");

                    ViewApplication.getInstance().connectToServer();
                }
                catch (RemoteServiceInitializationException rsie)
                {
                    // Disarming addCancel stops onDraw from putting a progress box back after the
                    // failure box is shown; both catch branches do the same steps.
                    removeChild(mbLogin);
                    addCancel = false;
                    MessageBox mbLoginFailed = new MessageBox("Sorry, could not connect" + "\nto the game server.",
                                                          MessageBox.BUTTONS_OK);
                    setFocusView(mbLoginFailed);
                    addChild(mbLoginFailed);
                    return;
                }
                catch (Exception e)
                {
                    Log.v(TAG, "doLogin(): exception caught: " + e);
                    removeChild(mbLogin);
                    addCancel = false;
                    MessageBox mbLoginFailed = new MessageBox("Sorry, could not connect" + "\nto the game server.",
                            MessageBox.BUTTONS_OK);
                    setFocusView(mbLoginFailed);
                    addChild(mbLoginFailed);
                    return;
                }

                Log.v(TAG, "*** NET: ViewLogin::doLogin(): connected, sending login request...");
                Log.v(TAG, "User: " + getAppSession().getUserId() + ", Email: " + getAppSession().getEmail());
                // The request carries the session credentials plus the app version and the client
                // protocol version. The server's answer arrives asynchronously in
                // serverContextUpdate.
                ViewApplication.getInstance().sendToServer(
                        new LoginRequest(getAppSession().getUserId(),
                                         getAppSession().getPassword(),
                                         getAppSession().getEmail(),
                                         ViewAccountBase.getVersion(),
                                         ViewApplication.CLIENT_PROTOCOL_VERSION));

            }
        };

        thread.start();
    }


    /**
     * Fetches the session from ViewApplication lazily on first use and caches it in the field.
     */
    private AppSession getAppSession()
    {
        if (appSession == null)
            appSession = ViewApplication.getInstance().getAppSession();
        return appSession;
    }

    @Override
    public void serverContextUpdate(IServerContextUpdate serverContextUpdate)
    {
        Log.v(TAG, "*** NET: ViewLogin::serverContextUpdate(): received: " + serverContextUpdate);

        // A ClientStateUpdate counts as a successful login.
        if(serverContextUpdate instanceof ClientStateUpdate)
        {
            final ClientStateUpdate infoUp = (ClientStateUpdate)serverContextUpdate;

            // The timeout is disarmed and the progress box removed before the state change, so
            // neither survives into the lobby.
            addCancel = false;
            removeChild(mbLogin);
            ViewApplication.getInstance().getAppSession().setLoggedIn(true);
            ViewApplication.getInstance().getAppSession().setSessionId(infoUp.getSessionId());
            Log.v(TAG, "user: " + infoUp.getUser().getUserName() + ", credits: " + infoUp.getUser().getCredits());
            ViewApplication.getInstance().getAppSession().setCredits(infoUp.getUser().getCredits());
            ViewApplication.getInstance().getAppSession().setGameRequestedCredits(infoUp.getUser().getGameRequestedCredits());
            Log.v(TAG, "*** NET: ViewLogin::serverContextUpdate(): logged in, swithcing to lobby...");
            // The app switches to the lobby state first, then asks to join the "mainLobby" space.
            ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_LOBBY);
            ViewApplication.getInstance().sendToServer(new JoinSpaceRequest("mainLobby"));
            StartActivity.getInstance().sendAnalyticsEvent("Login", "LoggedIn", "");
            return;
        }
        else if (serverContextUpdate instanceof LoginException)
        {
            // Errors go to the base class together with the current progress box; any other update
            // type falls through and is ignored.
            handleLoginException(serverContextUpdate, mbLogin);
            return;
        }
        else if (serverContextUpdate instanceof RegistrationException)
        {
            handleRegistrationException(serverContextUpdate, mbLogin);
            return;
        }
    }

    @Override
    public void onButtonPressed(IViewable button)
    {
        if (button == menuButton)
        {
            ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_LOGIN_MENU);
            return;
        }

        if (button == okButton)
        {
            final String userId = (String)userNameTextInput.getViewable();
            final String passwd = (String)passwordTextInput.getViewable();
            final String email = (String)emailTextInput.getViewable();

            // The login sequence starts only when checkDataAndPopup accepts all three values.
            if (checkDataAndPopup(userId, passwd, email))
            {
                Log.v(TAG, "ViewLogin::onButtonPressed(): create login message box...");

                // The progress box is built with BUTTONS_NONE, and the onDraw timeout later
                // replaces it with a BUTTONS_OK version.
                mbLogin = new MessageBox("logging in...", MessageBox.BUTTONS_NONE, "cancel",
                        null,
                        ViewableInfosGui.PROGRESS_ICON
                );
                mbLogin.setListener(this);
                setFocusView(mbLogin);
                addChild(mbLogin);
                addCancel = true;
                // The deadline is now plus 30000 ms.
                addCancelTime = System.currentTimeMillis() + 30*1000; // 30 sec
                // the login is started a few frames later in onDraw(), so the message box gets drawn first
                doLogin = 1;
                StartActivity.getInstance().sendAnalyticsEvent("Login", "Login", "");
            }
        }
    }

    // button 0 of a message box returns to the main menu
    @Override
    public void onMessageBoxResult(MessageBox caller, int buttonIndex)
    {
        // Any other button index is ignored.
        if (buttonIndex == 0)
            ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
    }

}
