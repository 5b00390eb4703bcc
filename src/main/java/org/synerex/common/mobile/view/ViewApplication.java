/*
 * Singleton that owns every screen of the app, tracks which one is active through an application
 * state, and routes drawing, touch input and server traffic to it. The constructor gets the
 * provider for the configured game id from GameRegistry, builds the game model, views and
 * controller from it, creates the menu, lobby and login views, and picks the tutorial or the main
 * menu as the first screen. After construction, only setAppState changes the active view: it hides
 * the old view, shows the new one and toggles the ad banner. Requests go out through sendToServer
 * and the ServerRequestManager, and replies come back to onServerResponse. That method passes
 * context updates to the active view and the lobby, and passes game states to the game controller.
 */
package org.synerex.common.mobile.view;

import android.annotation.SuppressLint;
import android.os.Debug;
import android.util.Log;

import com.googlecode.protobuf.pro.duplex.RpcClientChannel;
import com.googlecode.protobuf.pro.duplex.listener.RpcConnectionEventListener;
import com.velsavex.remote.VelsavexRpcGameContext;

import game.GameState;
import game.IGameContext;
import game.IPlayerState;
import game.initialization.ILocalGameInitializer;

import http.AppVersionRequest;
import http.HttpRequest;
import http.IServerResponseListener;
import http.ServerRequestManager;

import java.util.List;
import java.util.concurrent.Executors;

import model.ChatMessage;
import model.ChatMessage.Action;

import org.synerex.common.android.AdsManager;
import org.synerex.common.android.AppConfig;
import org.synerex.common.android.FbDialog;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.OSServices;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.ctrl.CtrlMainMenu;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.game.AbstractCtrlGame;
import org.synerex.common.mobile.game.AbstractViewGame;
import org.synerex.common.mobile.game.GameProvider;
import org.synerex.common.mobile.game.GameRegistry;
import org.synerex.common.mobile.game.IModel;
import org.synerex.common.mobile.view.background.IViewBackground;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.lobby.ViewCreateAccount;
import org.synerex.common.mobile.view.lobby.ViewLobby;
import org.synerex.common.mobile.view.lobby.ViewLogin;
import org.synerex.common.mobile.view.lobby.ViewLoginMenu;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.remote.IRemoteServiceFactory;
import org.synerex.common.remote.RemoteServiceInitializationException;

import servercontext.ChatMessageRequest;
import servercontext.ClientStateUpdate;
import servercontext.FbLoginRequest;
import servercontext.IChatMessageListener;
import servercontext.IChatMessageService;
import servercontext.IServerCaller;
import servercontext.IServerContext;
import servercontext.IServerContextListener;
import servercontext.IServerContextRequest;
import servercontext.IServerContextUpdate;
import servercontext.LoginException.LoginError;
import servercontext.LoginRequest;
import servercontext.LogoutRequest;
import servercontext.RegistrationException.RegistrationError;
import servercontext.RegistrationRequest;

/**
 * Suppresses Android lint's warning about calling a view's onDraw directly, which onDraw below
 * does for the background and the active view.
 */
@SuppressLint("WrongCall")
public class ViewApplication
	implements IServerContextListener, IChatMessageListener, IServerResponseListener, IServerCaller {
	
	private static final String			TAG	  = ViewApplication.class.getSimpleName();

	/**
	 * Assigned inside the constructor as well as in getInstance, so there is never more than one
	 * instance.
	 */
	private static ViewApplication		instance = null;
	public static int					CLIENT_PROTOCOL_VERSION = 2;
	

	/**
	 * Seconds between the two most recent onDraw calls. Because frameTime starts at 0, the first
	 * frame's value is the whole epoch time in seconds.
	 */
	private float						deltaS;
	/**
	 * Wall-clock milliseconds recorded at the start of the latest onDraw.
	 */
	private long						frameTime;
	private ILocalGameInitializer<? extends GameState,? extends IPlayerState> localGameInitializer;
	private CtrlMainMenu				mainMenuCtrl;
	/**
	 * Created lazily by switchToNetGame and reused by later online games.
	 */
	private IGameContext<? extends GameState,? extends IPlayerState>		remoteGameContext;
	private IRemoteServiceFactory<? extends GameState,? extends IPlayerState> remoteServiceFactory;
	
	private final FbDialog				fbLoginDialogView;
	private AbstractView				viewHighscores;

	private EnumStateApp				appState  = EnumStateApp.APP_STATE_MAIN_MENU;

	private final AppSession			appSession;

	private IServerContext				serverContext           = null;
	private IChatMessageService			chatMessageService      = null;
	/**
	 * Set by disconnectFromServer so that the next connectionLost event is treated as expected and
	 * does not show the lost-connection message. It is cleared after that one event.
	 */
	private boolean						nextConnectionLostIntentional = false;
    /**
     * Sends requests to the game server and records when the last response arrived, which
     * sendToServer uses to detect a timeout.
     */
    ServerRequestManager                serverRequestManager;

    public final AbstractViewGame				viewGame;
    private AbstractCtrlGame 			ctrlGame;
	public final AbstractView				viewTutorial;
	
	/*
	 * VIEW INSTANCES
	 */
	private final AbstractView          viewBackground;
	
	private final AbstractView			viewMainMenu;

	private final AbstractView          viewOptions;

	public final AbstractView           viewLobby;
	
	
	private final AbstractView			viewLogin;
	private final AbstractView			viewLoginMenu;
	private final AbstractView			viewCreateAccount;

	
	/**
	 * Receives every draw and touch call. The constructor sets it to either the tutorial or the
	 * main menu.
	 */
	private IView						activeView;

	
	
	/**
	 * The order matters: instance is assigned before any view or controller is built, so a
	 * getInstance call reached during construction returns this object instead of creating a
	 * second one.
	 */
	private ViewApplication() {
		this.fbLoginDialogView = new FbDialog(StartActivity.getInstance());
		this.appSession = new AppSession();
		ViewApplication.instance = this;
		Log.v(TAG, "Launching game: " + AppConfig.GAME_ID);
		
		
		// Runs the app version request on its own background thread so the constructor is not
		// blocked by network I/O.
		Executors.newSingleThreadExecutor().execute(new AppVersionRequest());
		GameProvider<? extends GameState,? extends IPlayerState> game = GameRegistry.getProvider(AppConfig.GAME_ID);
		
		// The port and host come from the system properties gameserver.port and gameserver.host,
		// falling back to port 80 and a default host, with the path /game_server/.
		this.serverRequestManager = new ServerRequestManager(Integer.getInteger("gameserver.port", 80), System.getProperty("gameserver.host", "gameserver.example"), "/game_server/");
		// One model instance is shared by the game screen view and the game controller, and the
		// controller is then linked back into viewGame.
		IModel modelGame = game.getModel();
		AbstractView viewGameScreen = game.getGameScreenView(modelGame);
		this.viewGame = game.getGameView(viewGameScreen);
		this.ctrlGame = game.getCtrl(appSession, modelGame, viewGame, viewGameScreen);
		viewGame.setCtrl(ctrlGame);
		setLocalGameInitializer(game.getLocalGameInitializer());
		this.viewTutorial = game.getTutorialView();
		this.viewBackground = game.getBackgroundView();
		ViewMainMenu view = new ViewMainMenu();
		// The main menu controller gets the session, this application and the game controller, so
		// the menu can start games and change states.
		setMainMenuCtrl(new CtrlMainMenu(this.appSession, this, ctrlGame));
		view.setCtrl(getMainMenuCtrl());
		this.viewMainMenu = view;
		this.viewOptions = new ViewOptions();
		this.viewLobby = new ViewLobby();
		this.viewLogin = new ViewLogin();
		this.viewLoginMenu = new ViewLoginMenu();
		this.viewCreateAccount = new ViewCreateAccount(remoteServiceFactory);

		// Show the tutorial on first start, otherwise the main menu
		String tutorialDone = OSServices.getInstance().getConfigVal("tutorialDone");
		// A first start is detected when the stored config value tutorialDone is absent. The
		// tutorial is shown only if the game provides a tutorial view.
		if(tutorialDone == null && this.viewTutorial != null){
			activeView = viewTutorial;
        	setAppState(EnumStateApp.APP_STATE_5E_TUTORIAL);
		}else{
	        activeView = viewMainMenu;
			setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
		}	
	}

	public void onShow() {
	}

	/**
	 * Stops Android method tracing when the object is garbage-collected.
	 */
	@Override
	public void finalize() {

		// Stop Method Tracing
		Debug.stopMethodTracing();
	}
	public IGameContext<? extends GameState,? extends IPlayerState> getRemoteGameContext() {
		return this.remoteGameContext;
	}

	/**
	 * Builds the remote context once and stores it and the game id in the session. It then
	 * switches to the online game state, which requires the session to be logged in.
	 */
	public void switchToNetGame(String gameId) {
		if(this.remoteGameContext == null) {
			this.remoteGameContext = new VelsavexRpcGameContext(this);
		}
		this.appSession.setCurrentGameContext(this.remoteGameContext);
		this.appSession.setCurrentGameId(gameId);
		this.setAppState(EnumStateApp.APP_STATE_5E_NET);
		StartActivity.getInstance().sendAnalyticsEvent("OnlineGame", "Started", "");
	}

	public CtrlMainMenu getMainMenuCtrl() {
		return this.mainMenuCtrl;
	}

	/**
	 * Synchronized, so concurrent first calls cannot build two applications.
	 */
	public static synchronized ViewApplication getInstance() {
		if(instance == null) {
			instance = new ViewApplication();
		}
		return instance;
	}

	public EnumStateApp getAppState() {
		return appState;
	}

	public long getFrameTime() {
		return this.frameTime;
	}

	/**
	 * Fired when the hardware back-button is pressed
	 */
	public boolean backButtonClicked() {

		// Returning false lets the activity handle the back press and finish. Every other branch
		// returns true to mark it as consumed.
		if(getAppState().equals(EnumStateApp.APP_STATE_MAIN_MENU)) {
			// Back-button clicked in main menu -> finish activity
			return false;

		} else if(this.appState.equals(EnumStateApp.APP_STATE_5E_BOT) 
				|| this.appState.equals(EnumStateApp.APP_STATE_5E_NET)) {

			// In a bot or online game, exiting is left to the game view rather than jumping
			// straight to the menu.
			this.viewGame.reallyExitView();
			return true;

		} else if(!getAppState().equals(EnumStateApp.APP_STATE_MAIN_MENU)) {

			// Default: Any other activity -> main menu
			if(getAppState().equals(EnumStateApp.APP_STATE_LOBBY)) {
				((ViewLobby)viewLobby).logOut();	
			}else{
				// In the lobby, back goes through the lobby's logOut. From any other screen it
				// returns directly to the main menu.
				setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
			}
			
			return true;
			
		}
		return true;
	}

	/**
	 * 
	 * @param appStateIn
	 *            New AppState
	 */
	public void setAppState(EnumStateApp appStateIn) {
		// The state is stored first, then the ads are updated, then the old view is hidden before
		// the view for the new state is shown. The banner is visible only in the main menu, and
		// only when AppConfig.SHOW_ADS is set.
		this.appState = appStateIn;
		Log.v(TAG, "setAppState: " + appStateIn);
		
		if(AppConfig.SHOW_ADS) {
			if(this.appState.equals(EnumStateApp.APP_STATE_MAIN_MENU)) {
				AdsManager.getInstance().showAdBanner();
			} else {
				AdsManager.getInstance().hideAdBanner();
			}
		}
		
		if(this.activeView != null) {
			this.activeView.onHide();
		}

		if(this.appState.equals(EnumStateApp.APP_STATE_5E_BOT)) {
			this.activeView = this.viewGame;
			// Bot games label the opponent as computer in the session.
			this.appSession.setOpponentName("computer");
			this.activeView.onShow(false);
		} else if(this.appState.equals(EnumStateApp.APP_STATE_5E_TUTORIAL)) {
			this.activeView = this.viewTutorial;
			this.activeView.onShow(false);
		} else if(this.appState.equals(EnumStateApp.APP_STATE_5E_NET)) {
			// Online play needs a logged-in session. Otherwise this throws IllegalStateException,
			// after the previous view has already been hidden.
			if(appSession.isLoggedIn()) {
				this.activeView = this.viewGame;
				this.activeView.onShow(false);
			} else {
				throw new IllegalStateException("login not implemented!");
			}
		} else if(this.appState.equals(EnumStateApp.APP_STATE_MAIN_MENU)) {
			this.activeView = this.viewMainMenu;
			this.activeView.onShow(false);			
		} else if(this.appState.equals(EnumStateApp.APP_STATE_LOBBY)) {
			this.activeView = this.viewLobby;
			this.activeView.onShow(false);
		}  else if(this.appState.equals(EnumStateApp.APP_STATE_LOGIN)) {
			this.viewLogin.onShow(false);
			this.activeView = this.viewLogin;
		} else if(this.appState.equals(EnumStateApp.APP_STATE_LOGIN_MENU)) {
			this.viewLoginMenu.onShow(false);
			this.activeView = this.viewLoginMenu;
		} else if(this.appState.equals(EnumStateApp.APP_STATE_FBLOGIN)) {
			// The Facebook dialog is both shown and told to start the login flow.
			this.activeView = this.fbLoginDialogView;
			this.fbLoginDialogView.show();
			this.fbLoginDialogView.startFBLogin();
		} else if(this.appState.equals(EnumStateApp.APP_STATE_CREATE_ACCOUNT)) {
			this.viewCreateAccount.onShow(false);
			this.activeView = this.viewCreateAccount;
		} else if(this.appState.equals(EnumStateApp.APP_STATE_HIGHSCORE)) {
			this.viewHighscores.onShow(false);
			this.activeView = this.viewHighscores;
		} else if(this.appState.equals(EnumStateApp.APP_STATE_OPTIONS)) {
			this.viewOptions.onShow(false);
			this.activeView = this.viewOptions;
		}
	}

	/**
	 * Re-shows the active view with true, unlike the false passed on a normal state change, so the
	 * view can re-layout for the new size.
	 */
	public void onResolutionChanged() {
		if(this.activeView != null) {
			this.activeView.onShow(true);
		}
	}

	public AppSession getAppSession() {
		return this.appSession;
	}

	/**
	 * This annotation sits before the Javadoc block, not after it.
	 */
	@SuppressLint("WrongCall")
	/**
	 * Draw active view
	 * 
	 * @param renderer
	 *            IRenderer
	 */
	public void onDraw(IRenderer renderer) {

		// Calculate current frame time in seconds
		long frameTimeNew = System.currentTimeMillis();
		// Example: frames at 1000 ms and 1016 ms give (1016 - 1000) / 1000 = 0.016 s.
		this.deltaS = (frameTimeNew - this.frameTime) / 1000f;
		this.frameTime = frameTimeNew;

		// Draw static background
		this.viewBackground.onDraw(renderer);

		// Draw active view
		activeView.onDraw(renderer);
	}

	/**
	 * Touch coordinates are passed unchanged to whichever view is active.
	 */
	public void onTouchEventDown(int aX, int aY) {
		this.activeView.onTouchEventDown(aX, aY);
	}

	public void onTouchEventMove(int aX, int aY) {
		this.activeView.onTouchEventMove(aX, aY);
	}

	public void onTouchEventUp(int aX, int aY) {
		this.activeView.onTouchEventUp(aX, aY);
	}

	@Override
	public void newSpaceChatMessage(ChatMessage aChatMessage) {
		Log.v(TAG, "*** NET: chatMessage received from space: " + aChatMessage);
		// Space and private chat messages always go to the lobby, even when it is not the active
		// view, as long as the lobby implements IChatMessageListener.
		if(this.viewLobby != null && this.viewLobby instanceof IChatMessageListener) {
			viewLobby.newSpaceChatMessage(aChatMessage);			
		}
	}

	@Override
	public void newPrivateChatMessage(ChatMessage chatMessage) {
		Log.v(TAG, "*** NET: chatMessage received from user: " + chatMessage);
		if(this.viewLobby != null && this.viewLobby instanceof IChatMessageListener) {
			viewLobby.newPrivateChatMessage(chatMessage);
		}	
	}


	public void connectToServer() throws Exception {	
	}

	public void disconnectFromServer() throws RemoteServiceInitializationException {
		// The flag is set before the logout request, so the connection loss that the logout causes
		// is not reported as an error. The session is then marked logged out.
		this.nextConnectionLostIntentional = true;
		sendToServer(new LogoutRequest());
		ViewApplication.getInstance().getAppSession().setLoggedIn(false);
	}

	/**
	 * Logs RPC channel events. Only connectionLost acts, using nextConnectionLostIntentional to
	 * choose between a silent reset and onConnectionLost.
	 */
	private class AppRpcConnectionEventListener implements RpcConnectionEventListener {
		private static final String	TAG	= "AppRpcConnectionEventListener";
		@Override
		public void connectionReestablished(RpcClientChannel clientChannel) {
			Log.v(TAG, "connectionReestablished: " + clientChannel);

		}
		@Override
		public void connectionOpened(RpcClientChannel clientChannel) {
			Log.v(TAG, "connectionOpened: " + clientChannel);

		}
		@Override
		public void connectionLost(RpcClientChannel clientChannel) {
			Log.v(TAG, "connectionLost: " + clientChannel);
			try {
				if(!nextConnectionLostIntentional) {
					onConnectionLost();
				}
				// Cleared whether or not the loss was expected, so the flag covers exactly one
				// event.
				nextConnectionLostIntentional = false;
			} catch (RemoteServiceInitializationException e) {
				Log.v(TAG, e.getLocalizedMessage());
			}
		}

		@Override
		public void connectionChanged(RpcClientChannel clientChannel) {
			Log.v(TAG, "connectionChanged: " + clientChannel);
		}
	}

	public void onConnectionLost() throws RemoteServiceInitializationException {

		// The lost-connection message is skipped on the login and create-account screens.
		// Elsewhere the message box becomes the main menu's focused child before the app returns
		// to the main menu.
		if(activeView != this.viewLogin && activeView != this.viewCreateAccount) {
			MessageBox mbInfo = new MessageBox("Oops, connection to the\nserver has been\nlost.", MessageBox.BUTTONS_OK);
			viewMainMenu.setFocusView(mbInfo);
			viewMainMenu.addChild(mbInfo);
			setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
		}

		// Whichever screen is active, the session is logged out and the remote factory, server
		// context and chat service are dropped.
		ViewApplication.getInstance().getAppSession().setLoggedIn(false);
		this.remoteServiceFactory = null;
		this.serverContext = null;
		this.chatMessageService = null;
	}
	
	/**
	 * Maps each known LoginError to user-facing text. Any other value, including null, gives
	 * "unknown login problem".
	 */
	public String getLoginErrorText(LoginError error) {
		return 
				(error == LoginError.USER_NOT_FOUND)  ? "User not found." : 
					(error == LoginError.PASSWORD_INVALID) ? "The password is not correct." :
						(error == LoginError.EMAIL_NOT_CONFIRMED) ? "Please confirm email\naddress.\nDo this by clicking on\nthe link we sent you!\nLook in your SPAM folder!" :
							(error == LoginError.FB_AUTH_ERROR) ? "Facebook does not accept this login." :
							    (error == LoginError.USER_ALREADY_LOGGEDIN) ? "user already logged in" :
										"unknown login problem";
	}
	
	/**
	 * Only USER_EXISTS and EMAIL_WRONG have specific text. Every other value, including null,
	 * falls through to the generic message.
	 */
	public String getRegistrationErrorText(RegistrationError error) {
		return 
				(error == RegistrationError.USER_EXISTS)  ? "User already exists." : 
					(error == RegistrationError.EMAIL_WRONG) ? "Please provide\na valid email address."  :
						"unknown registration problem";
	}
	
	/**
	 * Throws ClassCastException if the game provider's background view does not implement
	 * IViewBackground.
	 */
	public IViewBackground getViewBackground(){
		return (IViewBackground)this.viewBackground;
	}

	public IView getActiveView() {
		return activeView;
	}
	
	public boolean isLobbyActiveView() {
		return this.activeView == this.viewLobby;
	}

	public float getDeltaS() {
		return deltaS;
	}

	public ILocalGameInitializer<? extends GameState, ? extends IPlayerState> getLocalGameInitializer() {
		return localGameInitializer;
	}

	public void setLocalGameInitializer(
			ILocalGameInitializer<? extends GameState, ? extends IPlayerState> localGameInitializer) {
		this.localGameInitializer = localGameInitializer;
	}
	
	@Override
	public void sendToServer(IServerContextRequest request) {
			try {
				
				// Login, Facebook login, registration and logout requests skip the timeout check.
				// For any other request, if the time since the last response exceeds
				// SERVER_TIMEOUT_MS, onConnectionLost runs first, but the request is still sent
				// afterwards.
				if (!(request instanceof LoginRequest || request instanceof FbLoginRequest ||
						request instanceof RegistrationRequest ||
						request instanceof LogoutRequest) &&
					System.currentTimeMillis() - this.serverRequestManager.getLastResponseTime() > AppConfig.SERVER_TIMEOUT_MS) {
					Log.w(TAG, "Did not receive a response form the server for more then " + (AppConfig.SERVER_TIMEOUT_MS / 1000L) + "s, assuming connection lost.");
					onConnectionLost();
				}
				
				Log.v(TAG, "*** NET: sendToServer: " + request.getClass());
				// Every request is stamped with the session's current session id and user id
				// before sending, and replies arrive at onServerResponse.
				request.setSessionId(getAppSession().getSessionId());
				request.setUserName(getAppSession().getUserId());
				this.serverRequestManager.send(request, this);

			} catch (Exception e) {
				// Failures are only logged and not rethrown, so callers never learn that a send
				// failed.
				Log.v(TAG, "*** NET: sendToServer: EXCEPTION: " + e);
				Log.v(TAG, "" + e.getStackTrace());
			}
		
	}

	@Override
	public void serverContextUpdate(IServerContextUpdate serverContextUpdate) {		
	}


	public void sendChatMessagetoSpace(String chatMessage, Action action) {
		Log.v(TAG, "sendChatMessagetoSpace: chatMessageService.sendMessageToSpace with text: " + chatMessage);
		
		// Reads the user name from the session user, which is set when a ClientStateUpdate
		// arrives.
		ChatMessage cm = new ChatMessage(this.appSession.getUser().getUserName(), chatMessage);
		ChatMessageRequest cmr = new ChatMessageRequest();
		cmr.setMessage(cm);
		ViewLobby vl = (ViewLobby)this.viewLobby;
		// The timestamp is one millisecond after the lobby's last received update time.
		cmr.setTimestamp(vl.getLobbyUpdateTimeReceived() + 1L);
		sendToServer(cmr);
		
	}

	public void setMainMenuCtrl(CtrlMainMenu mainMenuCtrl) {
		this.mainMenuCtrl = mainMenuCtrl;
	}

	@Override
	public void onServerResponse(HttpRequest request, List<Object> responseObjects) {
		
		// Any response at all resets the timeout clock checked in sendToServer, before its
		// contents are examined.
		this.serverRequestManager.onResponseReceived();
		
		if (responseObjects.size() >= 1) {

			// The type of the first element decides how the whole list is read. In the update
			// branch, every element is cast to IServerContextUpdate.
			if (responseObjects.get(0) instanceof IServerContextUpdate) {
				for (Object scu :  responseObjects) {
					IServerContextUpdate serverContextUpdate = (IServerContextUpdate)scu;
					Log.v(TAG, "*** NET: onServerResponse: " + serverContextUpdate.getClass().getSimpleName());
					Log.v(TAG, "         contents: " + serverContextUpdate);
					// A ClientStateUpdate replaces the session user before views see the update.
					if (serverContextUpdate instanceof ClientStateUpdate) {
						Log.v(TAG, "         is a ClientStateUpdate");
						Log.v(TAG, "         setting user: " + ((ClientStateUpdate)serverContextUpdate).getUser());
						this.appSession.setUser(((ClientStateUpdate)serverContextUpdate).getUser());						
					}

					try {
						if (this.activeView != null && this.activeView instanceof IServerContextListener) {
							((IServerContextListener)this.activeView).serverContextUpdate(serverContextUpdate);				
						}
						// The lobby also gets each update when it is not the active view. The
						// active-view check stops it from receiving the same update twice.
						if (this.activeView != this.viewLobby && this.viewLobby != null && this.viewLobby instanceof IChatMessageListener) {
							this.viewLobby.serverContextUpdate(serverContextUpdate);				
						}
					} catch (Exception e) {
						// An exception from one listener is logged, and the loop continues with
						// the next update.
						Log.e(TAG,"",e);
					}
				}
			} else if (responseObjects.get(0) instanceof GameState) {

				// A game response must hold a GameState at index 0 and an IPlayerState at index 1.
				// Any elements after those two are ignored.
				if (responseObjects.size() < 2) {
					Log.v(TAG, "*** NET: onServerResponse: GameState received, but no PlayerState, ignoring response.");
				} else {
					GameState gameState = (GameState)responseObjects.get(0);
					IPlayerState playerState = (IPlayerState)responseObjects.get(1);
					Log.v(TAG, "*** NET: onServerResponse: GameState received.");
					try {
						// Hands the new game and player state to the game controller built in the
						// constructor.
						ctrlGame.playerStateChanged(gameState, playerState);
					} catch (Exception e) {
						Log.e(TAG,"",e);
					}
				}
			}
		}
	}

	public ServerRequestManager getServerRequestManager() {
		return this.serverRequestManager;
	}
}
