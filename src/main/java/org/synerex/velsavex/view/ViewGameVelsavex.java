/*
 * Runs the in-game screen of one Velsavex match: it owns the board view, a home and a time button
 * and a set of prebuilt message boxes, and turns button presses, box answers and controller calls
 * into screen changes. The controller reports outcomes through the action methods, which set the
 * tri-state gameWon flag and may show a result box. While drawing, the screen also polls the
 * server with game state requests at the pace set by the server request manager. Leaving ends in
 * the lobby when logged in and in the main menu otherwise, and the round timer is torn down first.
 */
package org.synerex.velsavex.view;

import android.util.Log;

import game.RoundResult;
import game.velsavex.VelsavexCard;

import model.User;

import org.synerex.common.android.AdsManager;
import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.ctrl.ICtrl;
import org.synerex.common.mobile.game.AbstractViewGame;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.GameResultMessageBox;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.gui.IMessageBoxListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.gui.MessageBoxWithIcon;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableButton;
import org.synerex.common.mobile.view.timer.RoundTimerTask;
import org.synerex.velsavex.ctrl.CtrlVelsavexStateModel;
import org.synerex.velsavex.ctrl.GameBoardAction;

import servercontext.GameStateRequest;
import servercontext.IServerContextListener;

/**
 * Game screen for one Velsavex match: hosts the board view, the home and time buttons and the
 * end-of-game message boxes, and routes button, message box and server callbacks.
 */
public class ViewGameVelsavex extends AbstractViewGame implements IButtonListener,
		IMessageBoxListener, IServerContextListener
{

	private static final String TAG = ViewGameVelsavex.class.getSimpleName();

	/**
	 * Null while the match runs, true or false once an outcome is known; gameOver() and the touch
	 * handler rely on this third state.
	 */
	private Boolean gameWon = null;
	/**
	 * The box currently holding focus, or null; a non-null value stops a touch from opening the
	 * result box.
	 */
	private MessageBox activeMessageBox = null;
	/**
	 * Must be set through setCtrl before abortGame runs, since abortGame calls it without a null
	 * check.
	 */
	private ICtrl ctrl;
	
	private final ViewApplication viewApplication = ViewApplication.getInstance();

	private final ViewVelsavex viewVelsavex;

	/* Buttons and messages */
	private final ViewableButton homeButton;
	private final ViewableButton timeButton;
	private final MessageBoxWithIcon timeOutBoxWon;
	private final MessageBoxWithIcon timeOutBoxLost;
	private final MessageBox connectionLostBox;
	private final MessageBoxWithIcon opponentAbort;
	private final MessageBoxWithIcon playerAbort;
	
	private final MessageBox exitBox;

	/**
	 * Not final because the touch handler builds a fresh box for each finished game; it is null
	 * until then, and onShow passes it to removeChild even so.
	 */
	private MessageBox gameFinishedBox;
	
	private final MessageBox exitingBox;


	/**
	 * Wall-clock time in milliseconds of the last poll attempt; 0 after onShow.
	 */
	private long lastGameStateRequestTime;
	/**
	 * Null when no round timer is running; start, stop and cancel all keep it that way.
	 */
	private RoundTimerTask roundTimerTask;

	public ViewGameVelsavex(ViewVelsavex viewGame)
	{
		super();
		viewVelsavex = viewGame;
		viewGame.setTouchable(true);
		// Create buttons and message boxes.
		Cache cache = Cache.getInstance();
		homeButton = new ViewableButton(this, ImagesVelsavex.HOME_BUTTON, cache.get(ImagesVelsavex.HOME_BUTTON));
		timeButton = new ViewableButton(this, ImagesVelsavex.TIME_BUTTON, cache.get(ImagesVelsavex.TIME_BUTTON));

		// Every box takes this screen as its listener, so each answer comes back to
		// onMessageBoxResult.
		timeOutBoxWon = new MessageBoxWithIcon(this, "Opponent ran out of time.\nGame won!\nCongratulations!", MessageBox.BUTTONS_OK, null, null, ViewableInfosGui.GOLD_COIN, "", "");
		timeOutBoxLost = new MessageBoxWithIcon(this, "Out of time.\nGame lost!\nYou have 60 seconds\nper turn.", MessageBox.BUTTONS_OK, null, null, ViewableInfosGui.GOLD_COIN, "", "");
		connectionLostBox = new MessageBoxWithIcon(this, "Opponent lost connection!", MessageBox.BUTTONS_OK, null, null, ViewableInfosGui.GOLD_COIN, "", "");
		opponentAbort = new MessageBoxWithIcon(this, "Opponent gave up!\nYou win!", MessageBox.BUTTONS_OK, null, null, ViewableInfosGui.GOLD_COIN, "", "");
		playerAbort = new MessageBoxWithIcon(this, "You gave up.\nYou lost the game.", MessageBox.BUTTONS_OK, null, null, ViewableInfosGui.GOLD_COIN, "", "");
		

		// Answering this box with button index 0 leads to abortGame.
		exitBox = new MessageBox(this, "Warning!\nReally wanna exit the game?", MessageBox.BUTTONS_YES_NO);
		

		// With no buttons, this box cannot be closed by the user and stays until the screen
		// changes.
		exitingBox = new MessageBox(this, "Leaving game...", MessageBox.BUTTONS_NONE);


		// The message boxes are not added as children here; showMessageBox is the path that brings
		// each one on top when needed.
		homeButton.setVisible(true);
		timeButton.setVisible(true);
		// Add children to this.
		this.addChild(viewGame);
		this.addChild(homeButton);
		this.addChild(timeButton);
	}

	@Override
	public void onShow(boolean isResolutionChange)
	{
		// Showing the screen starts a fresh match state, so any earlier outcome is cleared.
		gameWon = null;
		viewVelsavex.setTouchable(true);

		viewVelsavex.onShow(false);
		
		/* Remove all message boxes */
		removeChild(exitBox);
		// Every box is removed so that none left from an earlier match survives into this one.
		removeChild(exitingBox);
		removeChild(gameFinishedBox);
		removeChild(timeOutBoxWon);
		removeChild(timeOutBoxLost);
		removeChild(connectionLostBox);
		removeChild(opponentAbort);
		removeChild(playerAbort);
		activeMessageBox = null;
		
		// Resets the poll clock, so the request manager sees no earlier request for this match.
		lastGameStateRequestTime = 0;
	}

	@Override
	public void onDraw(IRenderer renderer)
	{
		// Polling runs on every frame draw, before the children are drawn; the request manager's
		// time check keeps it from sending each frame.
		update();
		super.onDraw(renderer);
	}


	public void update()
	{
		/*
		 * Periodically send the own game state to the server, as decided by the server request manager.
		 */
		if (!ViewApplication.getInstance().getServerRequestManager().isTimeForNextPoll(lastGameStateRequestTime))
		{
			return;
		}
		sendGameStateRequest();
	}

	private void sendGameStateRequest()
	{
		Log.v(TAG, "*** NET: ViewGameVelsavex::sendGameStateRequest(): sending GameStateRequest...");
		// The timestamp is updated even when offline, so the offline path is throttled the same
		// way and does nothing each time.
		lastGameStateRequestTime = System.currentTimeMillis();
		AppSession appSession = ViewApplication.getInstance().getAppSession();
		if (appSession.isLoggedIn())
		{ // only send GameStateRequest when game is ONLINE.
			ViewApplication.getInstance().sendToServer(new GameStateRequest());
		}
	}

	public boolean gameOver()
	{
		return gameWon != null;
	}

	/**
	 * When the game is over and no message box is shown, a touch shows the game result box. Otherwise the touch is
	 * handled by the super class.
	 */
	@Override
	public IViewable onTouchEventDown(int x, int y)
	{
		// Ignored while a box is open, so repeated taps do not stack result boxes.
		if (gameOver() && activeMessageBox == null)
		{
			if (viewApplication.getAppSession().isLoggedIn())
			{
				User user = viewApplication.getAppSession().getUser();
				int gamesWon = user.getGameWon();
				int gamesLost = user.getGameLost();
				double points = user.getPoints();
				// Example: a won game with 120.7 points shows "Congratulations!" and 120 points,
				// because the cast truncates.
				gameFinishedBox = new GameResultMessageBox(this, gameWon ? "Congratulations!" : "Game Lost", gameWon, (int) points, gamesWon, gamesLost);
				// Only the logged-in box gets a credits line; the offline box below is a plain
				// text box.
				setCreditsInfoText((MessageBoxWithIcon)gameFinishedBox);
				showMessageBox(gameFinishedBox);
			}
			else
			{
				gameFinishedBox = new MessageBox(this, "", MessageBox.BUTTONS_OK);
				if (gameWon)
					gameFinishedBox.setText("Congratulation!\nYou won this game.");
				else
					gameFinishedBox.setText("You lost this game.");
				showMessageBox(gameFinishedBox);
			}
			// Returning null means the touch is used up here and does not reach the board.
			return null;
		}
		
		return super.onTouchEventDown(x, y);
	}


	@Override
	public void setCtrl(ICtrl ctrl)
	{
		this.ctrl = ctrl;
		// The board view receives the same controller, so both send actions through one object.
		viewVelsavex.setCtrl(ctrl);
	}


	public ViewVelsavex getViewVelsavex()
	{
		return viewVelsavex;
	}

	/**
	 * Called when a button is pressed.
	 */
	@Override
	public void onButtonPressed(IViewable viewable)
	{
		// The time button also reports here but has no effect; only the home button opens the exit
		// question.
		if (viewable.equals(homeButton))
		{
			showMessageBox(exitBox);
		}
		
	}
	

	private void setCreditsInfoText(MessageBoxWithIcon mb)
	{
		String creditsStr = "";
		User user = viewApplication.getAppSession().getUser();
		// Offline the user is not read and the credits count as 0.
		int gameRequestedCredits = viewApplication.getAppSession().isLoggedIn() ? user.getGameRequestedCredits() : 0;
		if(gameRequestedCredits > 0)
			creditsStr = (gameWon?"+":"-") + Integer.toString(gameRequestedCredits) + " " + "credits ";
		// Offline or with no requested credits the text is empty and the icon is hidden.
		mb.setPostIconText(creditsStr);
		mb.setIconVisible(gameRequestedCredits > 0);
	}

	@Override
	public void onMessageBoxResult(MessageBox messageBox, int buttonIndex)
	{
		// Any end-of-game box answered with button index 0 leaves the screen; other indices only
		// close the box.
		if(messageBox.equals(gameFinishedBox) ||
				messageBox.equals(timeOutBoxLost) ||
				messageBox.equals(timeOutBoxWon) ||
				messageBox.equals(opponentAbort) ||
				messageBox.equals(playerAbort) ||
				messageBox.equals(connectionLostBox))
		{
			if (buttonIndex == 0) exitView();
		}
		else if(messageBox.equals(exitBox))
		{
			if(buttonIndex == 0) abortGame();
		}

		// Each answered box is hidden and detached whatever it was, so no stale box remains and
		// touches reach the board again.
		messageBox.setVisible(false);
		removeChild(messageBox);
		activeMessageBox = null;
	}
	
	@Override
	public void reallyExitView()
	{
		// The exit request is routed through the same confirmation box as the home button, so
		// leaving always asks first.
		showMessageBox(exitBox);
	}



	private void showMessageBox(MessageBox messageBox)
	{
		activeMessageBox = messageBox;
		// Focus must move before the box is raised so that views underneath stop getting input.
		setFocusView(messageBox); // Disable focus of objects in the view stack below the messageBox
		putChildOnTop(messageBox);
		messageBox.setVisible(true);
	}


	// FROM HERE ON: EXECUTED COMMANDS.
	/**
	 * Just exits the view. Does NOT inform the server. If the game is ONLINE, returns to the lobby. When it's OFFLINE,
	 * shows an interstitial ad and returns to the main menu.
	 */
	private void exitView()
	{
		Log.v(TAG, "ExitView.");
		// The timer is cancelled rather than stopped, which ends it for good when the game closes.
		cancelRoundTimer();
		if (viewApplication.getAppSession().isLoggedIn())
		{
			viewApplication.setAppState(EnumStateApp.APP_STATE_LOBBY);
		}
		else
		{
			AdsManager.getInstance().showInterstitial();
			viewApplication.setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
		}
	}

	private void abortGame()
	{
		Log.v(TAG, "abortGame:...");
		cancelRoundTimer();
		Log.v(TAG, "abortGame: tell server about it.");
		// The controller is told about the abort before any screen change, in both online and
		// offline play.
		ctrl.viewAction(GameBoardAction.abortGame());
		if (viewApplication.getAppSession().isLoggedIn())
		{
			// Online the screen stays on a button-less "Leaving game..." box; offline it goes
			// straight to the main menu after an interstitial ad.
			this.showMessageBox(exitingBox);
		}
		else {
			AdsManager.getInstance().showInterstitial();
			viewApplication.setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
		}
		if (ViewApplication.getInstance().getAppSession().isLoggedIn())
		{
			StartActivity.getInstance().sendAnalyticsEvent("OnlineGame", "UserAborted", "");
		}
		else
		{
			StartActivity.getInstance().sendAnalyticsEvent("OfflineGame", "UserAborted", "");
		}
	}


	public void showInfoPlayerOppScore(CtrlVelsavexStateModel ctrlStateModel)
	{
		// Game scores, round scores and whose turn it is are all read from the model in one pass
		// and handed to the info panel.
		viewVelsavex.viewablesGameInfo.showInfoPlayerOppScore(ctrlStateModel.getGameScore(), ctrlStateModel.getOppGameScore(), ctrlStateModel.getScore(), ctrlStateModel.getOppScore(), ctrlStateModel.isMyMove());
		viewVelsavex.viewablesGameInfo.showCardDeckCount(ctrlStateModel.getCardDeckCardCount());
	}
	

	public void actionRoundResult(VelsavexCard playerCardDrawn, CtrlVelsavexStateModel ctrlStateModel)
	{
		Log.v(TAG, "actionRoundResult: playerCardDrawn: " + playerCardDrawn + ", oppCardDrawn: " + ctrlStateModel.getOppCardDrawn() + ", roundResult: " + ctrlStateModel.getRoundResult());
		// Only GAMEWON and GAMELOOSE end the match; any other result leaves gameWon as it is, and
		// the board still animates the round.
		if (ctrlStateModel.getRoundResult() == RoundResult.GAMEWON)
		{
			actionSetGameOver(true);
		}
		else if (ctrlStateModel.getRoundResult() == RoundResult.GAMELOOSE)
		{
			actionSetGameOver(false);
		}

		viewVelsavex.actionRoundResult();
	}


	public void actionShowDeclared(CtrlVelsavexStateModel ctrlStateModel)
	{
		// The declared info is shown only if the opponent has an action; the board's declared step
		// runs in either case.
		if (ctrlStateModel.getOppAction() != null)
		{
			viewVelsavex.getViewablesGameInfo().showDeclared(ctrlStateModel);
		}
		viewVelsavex.actionDeclared();
	}

	public void actionSetGameOver(boolean gameWon)
	{
		Log.v(TAG, "actionSetGameOver(): gameWon: " + gameWon);
		// Only the flag is set; no box appears until the player next touches the screen.
		this.gameWon = gameWon;
	}

	public void actionShowTimeoutConnectionLost()
	{
		// This box does not set gameWon, so an answer closes the screen without a recorded
		// outcome.
		this.showMessageBox(connectionLostBox);
		if (ViewApplication.getInstance().getAppSession().isLoggedIn())
		{
			StartActivity.getInstance().sendAnalyticsEvent("OnlineGame", "ConnectionLost", "");
		}
		else
		{
			StartActivity.getInstance().sendAnalyticsEvent("OfflineGame", "ConnectionLost", "");
		}
	}

	public void actionShowTimeoutBoxWon(boolean gameWon)
	{
		// The flag is set even when gameWon is false, so the name covers both timeout outcomes.
		this.gameWon = gameWon;
		if (gameWon)
		{
			this.showMessageBox(timeOutBoxWon);
			// The credits text is set after the box is shown and depends on gameWon having just
			// been assigned.
			setCreditsInfoText(timeOutBoxWon);
			if (ViewApplication.getInstance().getAppSession().isLoggedIn())
			{
				StartActivity.getInstance().sendAnalyticsEvent("OnlineGame", "WonByTimeout", "");
			}
			else
			{
				StartActivity.getInstance().sendAnalyticsEvent("OfflineGame", "WonByTimeout", "");
			}
		}
		else
		{
			this.showMessageBox(timeOutBoxLost);
			setCreditsInfoText(timeOutBoxLost);
			if (ViewApplication.getInstance().getAppSession().isLoggedIn())
			{
				StartActivity.getInstance().sendAnalyticsEvent("OnlineGame", "LostByTimeout", "");
			}
			else
			{
				StartActivity.getInstance().sendAnalyticsEvent("OfflineGame", "LostByTimeout", "");
			}
		}
	}

	public void actionShowOpponentAbort()
	{
		// The flag must be set before setCreditsInfoText, which reads it for the "+" sign.
		gameWon = true;
		setCreditsInfoText(opponentAbort);
		this.showMessageBox(opponentAbort);
	}


	public void actionShowPlayerAbort()
	{
		gameWon = false;
		setCreditsInfoText(playerAbort);
		this.showMessageBox(playerAbort);
		// exitView runs straight after the box is shown, so the app state changes without waiting
		// for an answer.
		exitView();
	}

	/** Starts a new RoundTimerTask after stopping the present one. */
	public void startRoundTimer()
	{
		// Stopping first keeps at most one timer task alive for this screen.
		stopRoundTimer();
		if (timeButton != null)
		{
			// The task is given the time button and the board view.
			roundTimerTask = new RoundTimerTask(timeButton, viewVelsavex);
		}
	}

	/** Stops the round timer task. */
	public void stopRoundTimer()
	{
		if (roundTimerTask != null)
		{
			// Unlike cancelRoundTimer this calls stop, and is used between rounds.
			roundTimerTask.stop();
			roundTimerTask = null;
		}
	}

	/** Cancel and remove round timer task. Call when closing a game. */
	private void cancelRoundTimer()
	{
		if (roundTimerTask != null)
		{
			// Also nulls the field, so a later start or stop finds no task.
			roundTimerTask.cancel();
			roundTimerTask = null;
		}
	}



}
