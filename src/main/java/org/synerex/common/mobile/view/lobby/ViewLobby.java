/*
 * Runs the multiplayer lobby screen. It builds a players tab, a rankings tab, a log out button and
 * a credits button, and asks the server for lobby and ranking data. On each frame, onDraw calls
 * update, which runs the challenge countdown, sends optional test chat messages and polls for
 * lobby updates. Server replies reach serverContextUpdate, which dispatches on their type, and
 * onClientStateUpdate then drives the challenge message boxes from the user's state. gameID,
 * challengingPlayer, lastUserState and lobbyUpdateTimeReceived carry that state between calls. A
 * Timer logs the user out after TIMEOUT ms unless logOut or onGameStarted cancels it first.
 */
package org.synerex.common.mobile.view.lobby;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import model.ChatMessage;
import model.User;
import model.UserState;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.android.SoundManager;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.gui.IMessageBoxListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.gui.MessageBoxWithIcon;
import org.synerex.common.mobile.view.gui.TabInfo;
import org.synerex.common.mobile.view.gui.TabsControl;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.remote.RemoteServiceInitializationException;

import servercontext.ClientStateUpdate;
import servercontext.GameCancelRequest;
import servercontext.GameRequest;
import servercontext.IServerContextUpdate;
import servercontext.LobbyUpdate;
import servercontext.LobbyUpdateRequest;
import servercontext.Ranking;
import servercontext.RankingRequest;
import servercontext.ServerContextInfoUpdate;

/**
 * represents the view of multi player lobby
 */
public class ViewLobby extends AbstractView implements Observer, IButtonListener, IMessageBoxListener
{
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Passed to Timer.schedule as a delay in milliseconds.
	 */
	private static final int TIMEOUT = 600000; // = 10min
	/**
	 * Seconds; update compares whole elapsed seconds against it, and the shown countdown starts at
	 * this value.
	 */
	private static final int CHALLENGE_TIMEOUT = 20; // 20 secs
	private TabsControl tabs;
	private ViewLobbyPlayersTab playersTab;
	private ViewLobbyRanksTab ranksTab;
	private Button menuButton;
	private Button creditsButton;
	/**
	 * Set on every sendLobbyUpdateRequest and handed to the request manager's isTimeForNextPoll to
	 * pace polling.
	 */
	private long lastLobbyUpdateRequestTime = 0;

	MessageBox mbInfo;
	MessageBox mbStartingGame;
	/**
	 * The first onShow creates the child views; later calls only resize them, so the flag must
	 * stay true until that creation has run.
	 */
	boolean isFirstShow = true;
	/**
	 * Taken from the user in REQUESTINGGAME or BEINGCHALLENGED updates and sent back in every
	 * GameCancelRequest, for both accept and decline.
	 */
	String gameID = null;
	/**
	 * True from challengePlayer until the challenge is cancelled, rejected or started; a LOGGEDIN
	 * update shows "not accepted" only while it is still true.
	 */
	boolean challengingPlayer = false;
	/**
	 * Both are captured when the accept box is shown, so update can rebuild its text with the
	 * remaining seconds.
	 */
	private long challengeReceivedTime;
	private User challengeStateUpdateUser;

	MessageBox mbAcceptChallenge;
	MessageBox mbChallengingPlayer;
	/**
	 * Compared with the opponent name in REQUESTINGGAME updates to tell whether they belong to
	 * this client's own challenge.
	 */
	String challengingPlayerName = null;
	/**
	 * Previous state from the server; updates repeat on every poll, so transitions such as
	 * entering INGAME are detected against it.
	 */
	private UserState lastUserState = UserState.LOGGEDIN;

	private boolean sendTestMessages = false;
	private long testMessageIntervalMs = 1000;
	private long lastTestMessageTime;
	private int testMessageCounter;
	/**
	 * Newest chat timestamp seen; the lobby request asks for messages after it, and only newer
	 * ones are shown.
	 */
	private long lobbyUpdateTimeReceived = 0;
	/**
	 * Null whenever no logout timeout is pending.
	 */
	private Timer timer = null;

	
	public ViewLobby()
	{
		//load cache
		Cache.getInstance();
		// isFirstShow is still true here, so this call builds the children and does not start the
		// timeout.
		onShow(false);
	}

	/**
	 * notification that lobby view is selected
	 */
	public void onShow(boolean bIsResolutionChange)
	{
		Renderer renderer = Renderer.getInstance();

		// The timeout starts only on later shows; startTimeoutTask ignores the call if one is
		// already pending.
		if(isFirstShow == false)
		{
			startTimeoutTask();
		}

		//add players tab
		if(isFirstShow)
		{
			// Starts below the 70-pixel tab strip and leaves 55 at the bottom for the button row;
			// with virtualHeight 800 the height is 675, ending at 745, where the buttons sit.
			playersTab = new ViewLobbyPlayersTab(0, 70, renderer.virtualWidth, renderer.virtualHeight-70-55, null);
			this.addChild(playersTab);
			playersTab.setTouchable(true);
		}
		else
		{
			playersTab.setWidth(renderer.virtualWidth);
			playersTab.setHeight(renderer.virtualHeight-70-55);
		}

		//add ranks tab
		if(isFirstShow)
		{
			ranksTab = new ViewLobbyRanksTab(0, 70, renderer.virtualWidth, renderer.virtualHeight-120, null);
			this.addChild(ranksTab);
			ranksTab.setTouchable(false);
		}
		else
		{
			ranksTab.setWidth(renderer.virtualWidth);
			ranksTab.setHeight(renderer.virtualHeight-120);
		}

		if(isFirstShow)
		{
			//create tabs
			TabInfo[] tabInfos = new TabInfo[2];
			// Tab indices match setSelectedTab below, where 0 is the players tab.
			tabInfos[0] = new TabInfo("players", null, playersTab, 0);
			tabInfos[1] = new TabInfo("rankings", null, ranksTab, 1);

			int tabsWidth = renderer.virtualWidth;
			// In landscape the tab strip is capped at 600, so a 1280-wide screen gets 600; in
			// portrait it uses the full width.
			if(renderer.isLandscapeMode())
				tabsWidth = Math.min(600, tabsWidth);
			tabs = new TabsControl(0, 10, tabsWidth, tabInfos);
			this.addChild(tabs);

			menuButton = new Button(7, renderer.virtualHeight-55, "log out", null, 32);
			menuButton.setListener(this);
			this.addChild(menuButton);

			String label = "credits  " + ViewApplication.getInstance().getAppSession().getCredits();
			// Same row as log out; the right margin of 7 places it at the right edge, and its
			// width is reduced by 15.
			creditsButton = new Button(10, renderer.virtualHeight-55, label, ViewableInfosGui.GOLD_COIN, 32);
			creditsButton.setWidth(creditsButton.getWidth()-15);
			creditsButton.setXRightMargin(7);
			creditsButton.setListener(this);
			this.addChild(creditsButton);
		}
		else
		{
			int tabsWidth = renderer.virtualWidth;
			if(renderer.isLandscapeMode())
				tabsWidth = Math.min(600, tabsWidth);
			tabs.setWidth(tabsWidth);
			tabs.calcDims();
			menuButton.setYRender(renderer.virtualHeight-55);
			creditsButton.setYRender(renderer.virtualHeight-55);
			creditsButton.setXRightMargin(10);
		}

		// Cleared before the requests below, so every later call takes the resize branches.
		isFirstShow = false;

		// Both requests are sent only while the session is logged in.
		sendLobbyUpdateRequest();
		sendRankingRequest();
		Log.v(TAG, "Lobby::onShow(): tabs.setSelectedTab(0)");
		tabs.setSelectedTab(0);
		getPlayersSent = true;
	}



	boolean getPlayersSent = false;


	/**
	 * notification that lobby view is unselected
	 */
	public void onHide()
	{
	}

	/**
	 * The per-frame update call is what advances the challenge countdown and polling; the credits
	 * label is rebuilt from the session each frame.
	 */
	public void onDraw(IRenderer iRenderer)
	{
		update(null, null);

		String label = "credits  " + ViewApplication.getInstance().getAppSession().getCredits();
		creditsButton.setText(label);

		super.onDraw(iRenderer);
	}

	public void clear()
	{
		playersTab.clear();
	}

	//Observable
	public void update(Observable observable, Object data)
	{
		// The countdown runs only while the accept box has focus.
		if(mbAcceptChallenge != null && this.getFocusView() == mbAcceptChallenge)
		{
			// Whole seconds; for example, 7400 ms elapsed gives 7 and shows 13 left, while 21500
			// ms gives 21, which is above 20 and auto-declines.
			int deltaS = (int) (System.currentTimeMillis() - challengeReceivedTime) / 1000;
			if(deltaS > CHALLENGE_TIMEOUT)
			{
				Log.v(TAG, "*** NET: ViewLobby: auto declining challenge, sending GameCancelRequest...");
				ViewApplication.getInstance().sendToServer(new GameCancelRequest(gameID, true));
				this.removeChild(mbAcceptChallenge);
				mbAcceptChallenge = null;
				// Skips the poll check for this frame.
				return;
			}
			int secsRemaining = Math.max(0, CHALLENGE_TIMEOUT - deltaS);
			mbAcceptChallenge.setText(buildChallengeMessage(challengeStateUpdateUser, secsRemaining));
		}
		else if(sendTestMessages)
		{
			if(System.currentTimeMillis() - lastTestMessageTime > testMessageIntervalMs)
			{
				ViewApplication.getInstance().sendChatMessagetoSpace("Test Message " +  (testMessageCounter++), null);
				lastTestMessageTime = System.currentTimeMillis();
			}

		}

		//update lobby
		if(ViewApplication.getInstance().getServerRequestManager().isTimeForNextPoll(lastLobbyUpdateRequestTime))
		{
			sendLobbyUpdateRequest();
		}
	}

	private void sendLobbyUpdateRequest()
	{
		// Stamped even when the request is not sent, so a logged-out session does not retry on
		// every frame.
		lastLobbyUpdateRequestTime = System.currentTimeMillis();

		AppSession appSession = ViewApplication.getInstance().getAppSession();
		if(appSession.isLoggedIn())
			ViewApplication.getInstance().sendToServer(new LobbyUpdateRequest(lobbyUpdateTimeReceived + 1));
	}


	private void sendRankingRequest()
	{
		Log.v(TAG, "*** NET: ViewLobby::onDraw(): sending RankingRequest...");

		AppSession appSession = ViewApplication.getInstance().getAppSession();
		if(appSession.isLoggedIn())
			ViewApplication.getInstance().sendToServer(new RankingRequest());
	}

	private String buildChallengeMessage(User user, int secsLeft)
	{
		return"player " + user.getOppUserName() + "\n\nis challenging you, accept?\n(autoreject in " + secsLeft + ")";
	}

	public IViewable onTouchEventUp(int xPos, int yPos)
	{
		//send event to top most view
		return super.onTouchEventUp(xPos, yPos);
	}

	public IViewable onTouchEventDown(int xPos, int yPos)
	{
		//send event to top most view
		return super.onTouchEventDown(xPos, yPos);
	}

	public IViewable onTouchEventMove(int xPos, int yPos)
	{
		//send event to top most view
		return super.onTouchEventMove(xPos, yPos);
	}

	/**
	 * Matched by identity against the two buttons this view created.
	 */
	public void onButtonPressed(IViewable button)
	{
		if(button == menuButton)
		{
			logOut();
		}
		else if(button == creditsButton)
		{
			StartActivity.getInstance().makePurchase();
		}
	}

	public void closeAllMessageBoxes()
	{
		// Collected first and removed afterwards, because removing from childViewables during the
		// iteration would break the iterator.
		ArrayList<IViewable> toBeRemoved = new ArrayList<IViewable>();
		Iterator<IViewable> iter = this.childViewables.iterator();
		while(iter.hasNext())
		{
			IViewable child = iter.next();
			if(child instanceof MessageBox)
				toBeRemoved.add(child);
		}
		for(IViewable child:toBeRemoved)
			this.childViewables.remove(child);

		// Focus may have pointed to one of the removed boxes.
		this.setFocusView(null);
	}

	public void logOut()
	{
		try
		{
			// Cancelled first, so a pending timeout cannot log out a second time.
			cancelTimeoutTask();
			
			closeAllMessageBoxes();
			this.playersTab.clearChatMessages();

			this.playersTab.playersListView.clearViewableChildren();
			this.ranksTab.playersListView.clearViewableChildren();

			// If disconnecting throws, the error is logged and the app still returns to the main
			// menu and sends the analytics event.
			ViewApplication.getInstance().disconnectFromServer();
		}
		catch (RemoteServiceInitializationException e)
		{
			Log.e(TAG, "logout: ", e);
		}
		ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_MAIN_MENU);

		StartActivity.getInstance().sendAnalyticsEvent("Lobby", "Logout", "");
	}

	/**
	 * process an incoming state update from the server
	 * 
	 * @param serverContextUpdate - the non null state update obj
	 */
	public void serverContextUpdate(IServerContextUpdate serverContextUpdate)
	{
		// Each update type goes to a different handler; LobbyUpdate carries the user state, the
		// player list and chat together.
		Log.v(TAG, "*** NET: ViewLobby: serverContextUpdate received, class: " + serverContextUpdate.getClass().getSimpleName());
		if(serverContextUpdate instanceof ClientStateUpdate)
		{
			//player has received challenge, join request, ...
			ClientStateUpdate update = (ClientStateUpdate)serverContextUpdate;
			Log.v(TAG, "*** NET: ViewLobby: gameRequestedCredits: " + update.getUser().getGameRequestedCredits());

			onClientStateUpdate(update.getUser(), update.getUser().getGameRequestedCredits());
		}
		else if(serverContextUpdate instanceof ServerContextInfoUpdate)
		{
			Log.v(TAG, "*** NET: ViewLobby: serverContextUpdate is: ServerContextInfoUpdate (player list)");
			ServerContextInfoUpdate update = (ServerContextInfoUpdate)serverContextUpdate;
			playersTab.onPlayerList(update.getLogginUsers());
		}
		else if(serverContextUpdate instanceof Ranking)
		{
			Log.v(TAG, "*** NET: ViewLobby: serverContextUpdate is: Rranking");
			Ranking update = (Ranking)serverContextUpdate;
			ranksTab.onRankings(update);
			playersTab.updatePlayerScores(update);
		}
		else if(serverContextUpdate instanceof LobbyUpdate)
		{
			Log.v(TAG, ">>> NET: ViewLobby: is a LobbyUpdate");
			LobbyUpdate update = (LobbyUpdate)serverContextUpdate;
			Log.v(TAG, "*** NET: ViewLobby: gameRequestedCredits: " + update.getUser().getGameRequestedCredits());

			onClientStateUpdate(update.getUser(), update.getUser().getGameRequestedCredits());

			playersTab.onPlayerList(update.getLogginUsers());
			// show only messages newer than the last received one
			long lastUpdateTime = lobbyUpdateTimeReceived;
			for(ChatMessage message: update.getChatMessages())
			{
				if(message.getTimestamp() > lastUpdateTime)
					newSpaceChatMessage(message);
				if(message.getTimestamp() > lobbyUpdateTimeReceived)
					lobbyUpdateTimeReceived = message.getTimestamp();
			}
		}
	}

	private void onClientStateUpdate(User user, int gameRequestedCredits)
	{
		Log.v(TAG, "*** NET: is ClientStateUpdate with user state: "+ user.getUserState());
		Log.v(TAG, "*** NET: user: " + user.getUserName() + ", credits: " +  user.getCredits() + " gameRequestedCredits: " + gameRequestedCredits);

		// Credits are copied into the session on every update, whatever the state.
		ViewApplication.getInstance().getAppSession().setCredits(user.getCredits());
		ViewApplication.getInstance().getAppSession().setGameRequestedCredits(user.getGameRequestedCredits());

		// A REQUESTINGGAME update naming a different opponent than this client's challenge only
		// clears challengingPlayer; with no challenge sent, challengingPlayerName is null, equals
		// returns false and this branch is taken.
		if (user.getUserState() == UserState.REQUESTINGGAME &&
				!user.getOppUserName().equals(this.challengingPlayerName))
		{
			Log.v(TAG, "*** NET: ViewLobby: CRAZY Fall: wir glauben User " + this.challengingPlayerName +
					" zu challengen, haben aber REQUESTINGGAME mit " + user.getOppUserName() + " als user name bekommen => challeingingPlayer = false");
			challengingPlayer = false;
		}
		else if (user.getUserState() == UserState.REQUESTINGGAME)
		{
			// Confirms this client's own challenge: its game id is stored and the challenge box
			// gets a Cancel button.
			gameID = user.getGameId();
			mbChallengingPlayer.setButton1Text("Cancel");
		}
		else if (user.getUserState() == UserState.BEINGCHALLENGED)
		{
			// Sent again on each poll while the challenge is open; onChallengeReceived filters the
			// repeats.
			onChallengeReceived(user, gameRequestedCredits);
		}
		else if (user.getUserState() == UserState.INGAME)
		{
			// Switches to the game only on the transition into INGAME, not on each repeated
			// update.
			if(lastUserState != UserState.INGAME)
				onGameStarted(user);
		}
		else if (user.getUserState() == UserState.LOGGEDIN)
		{
			// Back in the lobby, so every challenge-related box is removed.
			Log.v(TAG, "*** NET: ViewLobby: state LOGGEDIN received!");
			this.removeChild(mbChallengingPlayer);
			this.removeChild(mbAcceptChallenge);
			this.removeChild(mbInfo);
			this.removeChild(mbStartingGame);

			Log.v(TAG, "*** NET: ViewLobby: UserState() == UserState.LOGGEDIN: lastUserState: " + lastUserState);
			// A challenge cancelled by this user's own button has already cleared
			// challengingPlayer, so no message appears in that case.
			if(lastUserState == UserState.REQUESTINGGAME && challengingPlayer)
			{
				mbInfo = new MessageBox("Your challenge was not\naccepted.", MessageBox.BUTTONS_OK);
				mbInfo.setListener(this);
				this.setFocusView(mbInfo);
				this.addChild(mbInfo);
			}
			if(ViewApplication.getInstance().getActiveView() == ViewApplication.getInstance().viewGame)
			{
				//still in the game view while back in lobby state => switch to lobby view
	            ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_LOBBY);
			}
			challengingPlayer = false; //we are back in lobby, cancel
		}
		// Recorded after handling, so the next update compares against this one.
		lastUserState = user.getUserState();
	}

	public void newSpaceChatMessage(ChatMessage message)
	{
		Log.v(TAG, "*** NET: ViewLobby: new chatMessage from space");
		playersTab.onChatMessage(message.getSender(), message.getText());
	}

	public void newPrivateChatMessage(ChatMessage message)
	{
		Log.v(TAG, "*** NET: ViewLobby: new private chatMessage from ");
		playersTab.onChatMessage(message.getSender(), message.getText());
	}

	
	public void onMessageBoxResult(MessageBox caller, int buttonIndex)
	{
		if(caller == mbAcceptChallenge)
		{
			// Nulled first, so update stops counting down for this box.
			mbAcceptChallenge = null;
			// Button 0 is Accept.
			if(buttonIndex == 0)
			{
				onStartGame(gameID);

				StartActivity.getInstance().sendAnalyticsEvent("Lobby", "ChallengeAccepted", "");
				
			}
			else
			{
				Log.v(TAG, "*** NET: ViewLobby: declining challenge, sending GameCancelRequest...");
				ViewApplication.getInstance().sendToServer(new GameCancelRequest(gameID, true));

				StartActivity.getInstance().sendAnalyticsEvent("Lobby", "ChallengeDeclined", "");
			}
		}
		else if(caller == mbChallengingPlayer)
		{
			Log.v(TAG, "onMessageBoxResult(): sending GameCancelRequest...");
			challengingPlayer = false;
			// Any button on the challenging box cancels the challenge.
			ViewApplication.getInstance().sendToServer(new GameCancelRequest(gameID, true));
		}
	}

	public void challengePlayer(String challengePlayerID, int credits)
	{
		Log.v(TAG, "*** NET: ViewLobby: challenging player " + challengePlayerID + "...");

		// Created without buttons; the Cancel text is added once the server confirms with
		// REQUESTINGGAME. A stake of 50 adds the line "50 credits".
		mbChallengingPlayer = new MessageBox("challenging player\n" + challengePlayerID + "\n" + (credits > 0 ? (credits + " credits\n") : "") + "...", MessageBox.BUTTONS_NONE, null, null);
		mbChallengingPlayer.setListener(this);
		this.setFocusView(mbChallengingPlayer);
		this.addChild(mbChallengingPlayer);
		challengingPlayer = true;
		challengingPlayerName = challengePlayerID;
		AppSession appSession = ViewApplication.getInstance().getAppSession();
		appSession.setOpponentName(challengePlayerID);
		ViewApplication.getInstance().sendToServer(new GameRequest(challengePlayerID, credits));

		StartActivity.getInstance().sendAnalyticsEvent("Lobby", "Challenging", "");
	}

	public void onChallengeReceived(User user, int credits)
	{
		// Repeated BEINGCHALLENGED updates from the stored opponent are ignored while the accept
		// box or the starting-game box holds focus.
		if(this.getFocusView() != null && (this.getFocusView() == mbAcceptChallenge || this.getFocusView() == mbStartingGame) &&
				user.getOppUserName().equals(ViewApplication.getInstance().getAppSession().getOpponentName()))
		{
			Log.v("", " challenge already received, ignoring");
		}
		else
		{
			Log.v(TAG, "*** NET: ViewLobby: challenge from " + user.getOppUserName() + " received, gameRequestedCredits " + credits + "!");

			gameID = user.getGameId();
			// A challenge that arrives while another view is active is declined at once.
			if(!ViewApplication.getInstance().isLobbyActiveView())
				ViewApplication.getInstance().sendToServer(new GameCancelRequest(gameID, true));
			else
			{
				closeAllMessageBoxes();
				ViewApplication.getInstance().getAppSession().setOpponentName(user.getOppUserName());
				// Free challenges get a plain box; staked ones show a gold coin with "for N
				// credits".
				if(credits <= 0)
				{
					mbAcceptChallenge = new MessageBox(buildChallengeMessage(user, CHALLENGE_TIMEOUT), 
							MessageBox.BUTTONS_SUBMIT_CANCEL, "Accept", "Cancel");
					mbAcceptChallenge.setListener(this);
				}
				else
				{
					mbAcceptChallenge = new MessageBoxWithIcon(this, buildChallengeMessage(user, CHALLENGE_TIMEOUT), 
							MessageBox.BUTTONS_SUBMIT_CANCEL, "Accept", "Cancel",
							ViewableInfosGui.GOLD_COIN, "for ", Integer.toString(credits)+ " " + "credits ");
				}
				this.setFocusView(mbAcceptChallenge);
				this.addChild(mbAcceptChallenge);
				challengeStateUpdateUser = user;
				challengeReceivedTime = System.currentTimeMillis();
				SoundManager.getInstance().play(SoundManager.DESK_BELL);
			}
		}
	}

	/**
	 * Acceptance goes out as a GameCancelRequest with false; the box stays until an INGAME update
	 * switches views.
	 */
	public void onStartGame(String gameID)
	{
		mbStartingGame = new MessageBox("Starting game...", MessageBox.BUTTONS_NONE);
		this.setFocusView(mbStartingGame);
		this.addChild(mbStartingGame);
		Log.v(TAG, "*** NET: ViewLobby::onMessageBoxResult(): sending game start...");
		ViewApplication.getInstance().sendToServer(new GameCancelRequest(gameID, false));
	}

	public void onGameStarted(User user)
	{
		Log.v(TAG, "*** NET: ViewLobby: game start received, switching to game view...");
		// Cancelled, so the lobby timeout cannot log out during the game.
		cancelTimeoutTask();
		ViewApplication.getInstance().switchToNetGame(user.getGameId());
		closeAllMessageBoxes();
		challengingPlayer = false;
	}

	private void startTimeoutTask()
	{
		// One pending timeout at most; cancelTimeoutTask discards the Timer, so a new one is made
		// next time.
		if (timer == null)
		{
			Log.v(TAG, "Start TimeoutTask.");
			timer = new Timer();
			timer.schedule(new LobbyTimeoutTask(), TIMEOUT);
		}
		else
			Log.v(TAG, "TimeoutTask already scheduled.");
	}

	private void cancelTimeoutTask()
	{
		if (timer != null)
		{
			Log.v(TAG, "Cancel TimeoutTask.");
			timer.cancel();
			timer = null;
		}
		else
			Log.v(TAG, "TimeoutTask already canceld.");
	}

	/**
	 * Runs on the Timer's own thread, not the UI thread. After TIMEOUT ms spent in the lobby it
	 * has the UI thread log the user out, as the log out button does.
	 */
	private class LobbyTimeoutTask extends TimerTask
	{
		@Override
		public void run()
		{
			Log.v(TAG, "Timeout. Logging out.");
			StartActivity.getInstance().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// logOut already cancels and clears the timer, so clearing it here has the
					// same result.
					logOut();
					timer = null;
				}
			});
		}
	}
	
	public boolean isSendTestMessages()
	{
		return sendTestMessages;
	}

	public void setSendTestMessages(boolean sendTestMessages)
	{
		this.sendTestMessages = sendTestMessages;
	}

	/**
	 * Newest chat timestamp from lobby updates, zero before any have arrived.
	 */
	public long getLobbyUpdateTimeReceived()
	{
		return lobbyUpdateTimeReceived;
	}
}
