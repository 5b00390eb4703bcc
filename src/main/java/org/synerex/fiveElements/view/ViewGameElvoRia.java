/*
 * Wraps a game board view with an info overlay, info and home buttons, a round timer image and six
 * message boxes, and passes round events from the controller on to the board. This class always
 * sets the board and the overlay to opposite touch states, and the info button or back toggles
 * between them. Each round starts a 60-tick timer task that spins the timer image and, in its last
 * ticks, makes it and the touchable player elements blink; a round result stops it. Once a round
 * reports a win or loss, the next touch opens a score summary or, when not logged in, leaves the
 * screen; button 0 on any box aborts the game and returns to the lobby or main menu. While logged
 * in, drawing a frame may also poll the server for game state.
 */
package org.synerex.fiveElements.view;

import android.util.Log;

import game.RoundResult;
import game.elvoRia.Stone;

import model.User;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.ctrl.ICtrl;
import org.synerex.common.mobile.game.AbstractViewGame;
import org.synerex.common.mobile.view.IView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.gui.IMessageBoxListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableArea;
import org.synerex.common.mobile.view.objects.ViewableButton;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.common.mobile.view.timer.AbstractTimerTask;
import org.synerex.fiveElements.ctrl.GameBoardAction;
import org.synerex.fiveElements.view.info.ViewZyklusFive;

import servercontext.GameStateRequest;
import servercontext.IServerContextListener;
import servercontext.IServerContextUpdate;

/**
 * Registers itself as the listener of its buttons and message boxes, which call back into
 * onButtonPressed and onMessageBoxResult, and receives server context updates through
 * serverContextUpdate.
 */
public class ViewGameElvoRia extends AbstractViewGame implements IButtonListener, IMessageBoxListener, IServerContextListener {

    /**
     * Controller that receives the abort action in exitView; it is null until setCtrl runs.
     */
    private ICtrl ctrl;

    /**
     * Current round timer task, or null when none runs; start, stop and cancel keep at most one
     * referenced by replacing or clearing it.
     */
    private AbstractTimerTask roundTimerTask;

    /**
     * Set by actionSetGameOver; chooses whether the score summary starts with a congratulation.
     */
    private boolean gameWon;

    private final ViewableButton infoButton;
    private final ViewableButton homeButton;
    private final ViewableImage timeButton;

    /**
     * Each box is built once with this view as its listener and reused; showing one makes it
     * visible and on top, and onMessageBoxResult or onShow takes it away again.
     */
    private final MessageBox timeOutBoxWon;
    private final MessageBox timeOutBoxLost;
    private final MessageBox connectionLostBox;
    private final MessageBox userAbort;
    private final MessageBox exitBox;

    private final MessageBox gameFinishedBox;

    /**
     * Set once a round ends the game; while true and no box is open, the next touch opens the
     * summary instead of reaching the board. onShow clears it.
     */
    private boolean gameOver = false;

    /**
     * Whether the info overlay is open; flipped by each info button press and reset by onShow.
     */
    private boolean showInfo = false;

    /**
     * The box currently shown, or null; while non-null, the game-over tap does not open another
     * box on top.
     */
    private MessageBox activeMessageBox = null;

    private final ViewElvoRia viewGame;

    private final IView viewInfo;

    private final String TAG = this.getClass().getSimpleName();

    private final ViewApplication viewApplication = ViewApplication.getInstance();

    /**
     * Time of the last game state poll in milliseconds; it starts at zero, and the server request
     * manager decides from it when the next poll is due.
     */
    private long lastGameStateRequestTime;

    public ViewGameElvoRia(final ViewElvoRia viewGame) {
        this.viewGame = viewGame;

        // The board starts as the touch target, with the info overlay inert.
        this.viewGame.setTouchable(true);

        this.viewInfo = new ViewZyklusFive();
        this.viewInfo.setTouchable(false);

        final Cache cache = Cache.getInstance();

        // Layout coordinates are written into the shared layout entries before any viewable below
        // is built from them.
        onSetViewablePositions();

        // Buttons report presses to this view through onButtonPressed; the time entry is a plain
        // image and takes no presses.
        this.infoButton = new ViewableButton(this, ViewableInfosElvoRia.INFO_BUTTON, cache.get(ViewableInfosElvoRia.INFO_BUTTON));
        this.homeButton = new ViewableButton(this, ViewableInfosElvoRia.HOME_BUTTON, cache.get(ViewableInfosElvoRia.HOME_BUTTON));
        this.timeButton = new ViewableImage(ViewableInfosElvoRia.TIME_BUTTON, cache.get(ViewableInfosElvoRia.TIME_BUTTON));

        this.timeOutBoxWon = new MessageBox(this, "time out...\ngame won\ncongratulations!", MessageBox.BUTTONS_OK);
        this.timeOutBoxLost = new MessageBox(this, "time out...\ngame lost...\nbetter luck next time", MessageBox.BUTTONS_OK);
        this.connectionLostBox = new MessageBox(this, "connection cost!\nopponent lost connection", MessageBox.BUTTONS_OK);
        this.userAbort = new MessageBox(this, "oppenent gave up!\nyou win!", MessageBox.BUTTONS_OK);
        this.exitBox = new MessageBox(this, "warning!\nreally wanna exit the game?", MessageBox.BUTTONS_YES_NO);
        this.gameFinishedBox = new MessageBox(this, "the game has ended.", MessageBox.BUTTONS_OK);

        this.infoButton.setVisible(true);
        this.homeButton.setVisible(true);

        addChild(viewGame);
        addChild(viewInfo);
        addChild(this.infoButton);
        addChild(this.homeButton);
        addChild(this.timeButton);
    }

    /**
     * Hands the same controller to the board view, so both send their actions to it.
     */
    public void setCtrl(final ICtrl ctrl) {
        this.ctrl = ctrl;
        this.viewGame.setCtrl(ctrl);
    }

    @Override
    public IViewable onTouchEventDown(final int x, final int y) {
        // Touch is consumed here once the game is over and no box is open; points are truncated by
        // the int cast, e.g. 1234.7 shows as 1234, and games played is the sum, e.g. 3 won and 2
        // lost give 5.
        if (this.gameOver && activeMessageBox == null) {
            if (viewApplication.getAppSession().isLoggedIn()) {
                final User user = viewApplication.getAppSession().getUser();
                final int gamesWon = user.getGameWon();
                final int gamesLost = user.getGameLost();
                final double points = user.getPoints();
                if (gameWon) {
                    this.gameFinishedBox.setText("congratulation!\nyour new score: " + ((int) points) + "\ngames played: " + (gamesWon + gamesLost) + "\ngames won: " + gamesWon + "\ngames lost: " + gamesLost);
                } else {
                    this.gameFinishedBox.setText("your new score: " + (int) points + "\ngames played: " + (gamesWon + gamesLost) + "\ngames won: " + gamesWon + "\ngames lost: " + gamesLost);
                }
                showMessageBox(this.gameFinishedBox);
            } else {
                // Without a session there is no score to show, so the tap leaves the screen
                // straight away.
                exitView();
            }
            return null;
        }

        // Any touch while the overlay is touchable hands touch back to the board before normal
        // dispatch; showInfo is left as it is.
        if (this.viewInfo.isTouchable()) {
            this.viewGame.setTouchable(true);
            this.viewInfo.setTouchable(false);
        }
        return super.onTouchEventDown(x, y);
    }

    @Override
    public void onShow(final boolean isResolutionChange) {
        gameOver = false;
        onSetViewablePositions();

        // Together these give a fresh round timer each time the screen appears.
        stopRoundTimer();
        startRoundTimer();

        this.viewGame.setTouchable(true);
        this.viewInfo.setTouchable(false);

        this.viewGame.onShow(false);
        this.viewInfo.onShow(false);

        this.showInfo = false;

        // Boxes left over from an earlier game are taken out and the active box cleared, so the
        // first game-over tap opens a summary again.
        removeChild(exitBox);
        removeChild(gameFinishedBox);
        removeChild(timeOutBoxWon);
        removeChild(timeOutBoxLost);
        removeChild(connectionLostBox);
        removeChild(userAbort);
        this.activeMessageBox = null;
    }

    @Override
    public void onDraw(final IRenderer renderer) {
        // An online game gets its states by polling, at the server request manager's interval.
        if (viewApplication.getAppSession().isLoggedIn() && viewApplication.getServerRequestManager().isTimeForNextPoll(lastGameStateRequestTime)) {
            // The time is stamped before sending, so the next poll is measured from when this
            // request went out.
            lastGameStateRequestTime = System.currentTimeMillis();
            viewApplication.sendToServer(new GameStateRequest());
        }
        super.onDraw(renderer);
    }

    public void onButtonPressed(final IViewable button) {
        if (button.equals(infoButton)) {
            // Opening makes the board untouchable and the info view touchable; closing, with the
            // info button again or with back, hands touch back to the board.
            this.viewGame.setTouchable(this.showInfo);
            this.viewInfo.setTouchable(!this.showInfo);
            // The flag flips after the touch states are set from its old value, so the board is
            // touchable exactly when the new flag is false.
            this.showInfo = !this.showInfo ? true : false;
        } else if (button.equals(homeButton)) {
            // Home asks for confirmation rather than leaving directly.
            showMessageBox(this.exitBox);
        }
    }

    public void onMessageBoxResult(final MessageBox msgBox, final int button) {
        // For every box this view owns, button index 0 exits; with the yes/no exit box any other
        // index only closes the box.
        if ((msgBox.equals(this.exitBox) || msgBox.equals(this.gameFinishedBox) ||
                msgBox.equals(this.timeOutBoxLost) || msgBox.equals(this.timeOutBoxWon) ||
                msgBox.equals(this.userAbort) || msgBox.equals(this.connectionLostBox)) && button == 0) {
            exitView();
        }
        // The box is hidden, removed and the active box cleared in all cases, including after a
        // confirmed exit.
        msgBox.setVisible(false);
        removeChild(msgBox);
        this.activeMessageBox = null;
    }

    /**
     * Back closes the info overlay if it is open, through the same toggle as the info button;
     * otherwise it asks whether to exit.
     */
    public void reallyExitView() {
        if (this.viewInfo.isTouchable()) {
            onButtonPressed(this.infoButton);
        } else {
            showMessageBox(this.exitBox);
        }
    }

    /**
     * Gives the box input focus and draws it above the other children; it stays until
     * onMessageBoxResult or onShow removes it.
     */
    private void showMessageBox(final MessageBox msgBox) {
        this.activeMessageBox = msgBox;

        setFocusView(msgBox);
        putChildOnTop(msgBox);

        msgBox.setVisible(true);
    }

    private void exitView() {
        Log.v(TAG, "ExitView.");

        // The timer task is cancelled before the controller is told to abort.
        cancelRoundTimer();

        // ctrl is used without a null check, so setCtrl must have run before any exit path.
        this.ctrl.viewAction(GameBoardAction.abortGame());

        // A logged-in player returns to the lobby, anyone else to the main menu.
        if (viewApplication.getAppSession().isLoggedIn()) {
            Log.v(TAG, "ExitView: tell server about it");
            viewApplication.setAppState(EnumStateApp.APP_STATE_LOBBY);
        } else {
            viewApplication.setAppState(EnumStateApp.APP_STATE_MAIN_MENU);
        }
    }

    /////////////////////////
    // view actions
    //
    public void actionNewRoundStarted(final IViewable lastSelectedElement,
                                      final Stone playerStoneWonBack,
                                      final Stone oppStoneDrawn,
                                      final Stone oppStoneWonBack,
                                      final int oppNumberOfStones,
                                      final RoundResult lastTurnState) {
        Log.v(TAG, "actionNewRoundStarted: " +
                " oppStoneDrawn: " + oppStoneDrawn +
                " lastTurnState: " + lastTurnState);
        // startRoundTimer stops any running task first, so each new round restarts the countdown
        // from the full count.
        startRoundTimer();
        this.viewGame.actionNewRoundStarted(lastSelectedElement, playerStoneWonBack, oppStoneDrawn, oppStoneWonBack, oppNumberOfStones, lastTurnState);
    }

    public void actionRoundResult(final Stone playerStoneDrawn,
                                  final Stone playerStoneWonBack,
                                  final Stone oppStoneDrawn,
                                  final Stone oppStoneWonBack,
                                  final RoundResult turnState,
                                  final int oppNumberOfStones) {
        Log.v(TAG, "actionRoundResult: " +
                "playerStoneDrawn " + playerStoneDrawn +
                " oppStoneDrawn: " + oppStoneDrawn +
                " turnState: " + turnState);

        // The countdown halts as soon as the round is decided, before the board shows the result.
        stopRoundTimer();

        // Only a won or lost game ends it; any other result leaves gameOver as it was.
        if (turnState.equals(RoundResult.GAMEWON)) {
            actionSetGameOver(true);
        } else if (turnState.equals(RoundResult.GAMELOOSE)) {
            actionSetGameOver(false);
        }
        this.viewGame.actionRoundResult(playerStoneDrawn, playerStoneWonBack, oppStoneDrawn, oppStoneWonBack, turnState, oppNumberOfStones);
    }

    /**
     * Only records the outcome; nothing is shown until the next touch goes through
     * onTouchEventDown.
     */
    public void actionSetGameOver(final boolean gameWon) {
        gameOver = true;
        this.gameWon = gameWon;
    }

    public void actionOpponentDrawsFirst() {
        this.viewGame.actionOpponentDrawsFirst();
    }

    public void actionShowTimeoutConnectionLost() {
        showMessageBox(this.connectionLostBox);
    }

    /**
     * The flag picks the won or lost timeout box; both exit on button 0.
     */
    public void actionShowTimeoutBoxWon(final boolean gameWon) {
        if (gameWon) {
            showMessageBox(this.timeOutBoxWon);
        } else {
            showMessageBox(this.timeOutBoxLost);
        }
    }

    public void actionShowUserAbort() {
        showMessageBox(this.userAbort);
    }

    public void startRoundTimer() {
        // The old task is stopped first so at most one task is referenced at a time.
        stopRoundTimer();
        // The task starts itself in its constructor.
        this.roundTimerTask = new RoundTimerTask(this.timeButton);
    }

    public void stopRoundTimer() {
        if (this.roundTimerTask != null) {
            this.roundTimerTask.stop();
            this.roundTimerTask = null;
        }
    }

    /**
     * Like stopRoundTimer but calls cancel on the task; exitView uses this one.
     */
    public void cancelRoundTimer() {
        if (this.roundTimerTask != null) {
            this.roundTimerTask.cancel();
            this.roundTimerTask = null;
        }
    }

    /**
     * Positions are in the renderer's virtual pixels and written into shared layout entries, so
     * every view reading them sees the change.
     */
    public void onSetViewablePositions() {
        final int width = Renderer.getInstance().virtualWidth;
        final int height = Renderer.getInstance().virtualHeight;


        Log.v(TAG, "onSetViewablePositions: width: " + width);
        // Right-edge controls track the width at any size: at width 480, home and time start at x
        // 412 and info at 351.
        ViewableInfosElvoRia.HOME_BUTTON.setXCoordinateStart(width - 68);
        ViewableInfosElvoRia.TIME_BUTTON.setXCoordinateStart(width - 68);
        ViewableInfosElvoRia.INFO_BUTTON.setXCoordinateStart(width - 129);

        // Wider screens centre a 480-wide board; at width 480 or less this block is skipped and
        // the board entries keep their current coordinates.
        if (width > 480) {
            // E.g. width 800 gives leftMargin 160, so EARTH starts at x 342.
            final int leftMargin = (width - 480) / 2;
            int bottomMargin = 0;
            // Screens shorter than 660 shift the board up by the shortfall: height 600 gives
            // bottomMargin -60 and EARTH at y 483; 660 or more gives 0.
            if (height < 660) {
                bottomMargin = -(660 - height);
            }

            Log.v(TAG, "leftMargin: " + leftMargin);
            Log.v(TAG, "bottomMargin: " + bottomMargin);

            ViewableInfosElvoRia.EARTH.setXCoordinateStart(leftMargin + 182);
            ViewableInfosElvoRia.FIRE.setXCoordinateStart(leftMargin + 74);
            ViewableInfosElvoRia.WATER.setXCoordinateStart(leftMargin + 6);
            ViewableInfosElvoRia.ORE.setXCoordinateStart(leftMargin + 284);
            ViewableInfosElvoRia.WOOD.setXCoordinateStart(leftMargin + 6);

            ViewableInfosElvoRia.OPP_HIDDEN_1.setXCoordinateStart(leftMargin + 83);
            ViewableInfosElvoRia.OPP_HIDDEN_2.setXCoordinateStart(leftMargin + 184);
            ViewableInfosElvoRia.OPP_HIDDEN_3.setXCoordinateStart(leftMargin + 292);
            ViewableInfosElvoRia.OPP_HIDDEN_4.setXCoordinateStart(leftMargin + 361);
            ViewableInfosElvoRia.OPP_HIDDEN_5.setXCoordinateStart(leftMargin + 361);

            ViewableInfosElvoRia.YOUR_TURN.setXCoordinateStart(leftMargin + 182);
            ViewableInfosElvoRia.OPP_TURN.setXCoordinateStart(leftMargin + 184);

            ViewableInfosElvoRia.TABLE.setXCoordinateStart(leftMargin + 150);

            ViewableInfosElvoRia.EARTH.setYCoordinateStart(bottomMargin + 543);
            ViewableInfosElvoRia.FIRE.setYCoordinateStart(bottomMargin + 498);
            ViewableInfosElvoRia.WATER.setYCoordinateStart(bottomMargin + 293);
            ViewableInfosElvoRia.ORE.setYCoordinateStart(bottomMargin + 498);
            ViewableInfosElvoRia.WOOD.setYCoordinateStart(bottomMargin + 415);

            ViewableInfosElvoRia.OPP_HIDDEN_1.setYCoordinateStart(bottomMargin + 197);
            ViewableInfosElvoRia.OPP_HIDDEN_2.setYCoordinateStart(bottomMargin + 152);
            ViewableInfosElvoRia.OPP_HIDDEN_3.setYCoordinateStart(bottomMargin + 197);
            ViewableInfosElvoRia.OPP_HIDDEN_4.setYCoordinateStart(bottomMargin + 280);
            ViewableInfosElvoRia.OPP_HIDDEN_5.setYCoordinateStart(bottomMargin + 403);

            // The lost-elements row moves up a further 50 when the board is shifted: with
            // bottomMargin -60 it uses -110, putting WATER_LOST at y 541 and OPP_LOST_ELEMENTS at
            // 535.
            final int bottomMarginLost = (bottomMargin < 0) ? (bottomMargin - 50) : bottomMargin;
            ViewableInfosElvoRia.WATER_LOST.setYCoordinateStart(bottomMarginLost + 651);
            ViewableInfosElvoRia.WOOD_LOST.setYCoordinateStart(bottomMarginLost + 651);
            ViewableInfosElvoRia.FIRE_LOST.setYCoordinateStart(bottomMarginLost + 651);
            ViewableInfosElvoRia.EARTH_LOST.setYCoordinateStart(bottomMarginLost + 651);
            ViewableInfosElvoRia.ORE_LOST.setYCoordinateStart(bottomMarginLost + 651);
            ViewableInfosElvoRia.OPP_LOST_ELEMENTS.setYCoordinateStart(bottomMarginLost + 645);

            ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE.setYCoordinateStart(bottomMargin + 400);

            ViewableInfosElvoRia.YOUR_TURN.setYCoordinateStart(bottomMargin + 401);
            ViewableInfosElvoRia.OPP_TURN.setYCoordinateStart(bottomMargin + 292);

            ViewableInfosElvoRia.TABLE.setYCoordinateStart(bottomMargin + 240);

            // The table area is rebuilt here because its coordinates were just changed, and it is
            // stored in a static field shared with ViewElvoRia.
            ViewElvoRia.table = new ViewableArea(ViewableInfosElvoRia.TABLE, "table");
        }
    }

    /////////////////////////
    // OnlineServerContext Update
    //
    public void serverContextUpdate(final IServerContextUpdate serverContextUpdate) {
        // Refreshes the summary only while it has focus, so a score update from the server
        // arriving after the box opened changes its text.
        if (focusView != null) {
            final User user;
            if (focusView == this.gameFinishedBox) {
                user = viewApplication.getAppSession().getUser();
                final int gamesWon = user.getGameWon();
                final int gamesLost = user.getGameLost();
                if (gameWon) {
                    this.gameFinishedBox.setText("Congratulation!\nYour new score: " + ((int) user.getPoints()) + "\ngames played: " + (gamesWon + gamesLost) + "\ngames won: " + gamesWon + "\ngames lost: " + gamesLost);
                } else {
                    this.gameFinishedBox.setText("Your new score: " + (int) user.getPoints() + "\ngames played: " + (gamesWon + gamesLost) + "\ngames won: " + gamesWon + "\ngames lost: " + gamesLost);
                }
            }
        }
    }

    /**
     * Runs one round's countdown on the time image.
     */
    private class RoundTimerTask extends AbstractTimerTask {
        /**
         * Tick count handed to AbstractTimerTask, also used as the rotate amount and to find the
         * final ticks.
         */
        private static final int ROUND_TIME = 60;

        private final IViewable roundTimer;

        public RoundTimerTask(final IViewable roundTimer) {
            super(ROUND_TIME);
            this.roundTimer = roundTimer;
            // Starts at once, so creating the task is enough to begin the countdown.
            start();
        }

        @Override
        protected void firstSecond() {
            if (this.roundTimer != null) {
                this.roundTimer.actionFadeIn();
                this.roundTimer.actionRotate(ROUND_TIME);
            }
            // The first tick also gets the between-tick handling.
            betweenSecond();
        }

        @Override
        protected void betweenSecond() {
            // Blinks only in the last ticks: counter 55 gives 5 and blinks, counter 54 gives 6 and
            // does not.
            if (ROUND_TIME - counter <= 5) {
                if (this.roundTimer != null) {
                    this.roundTimer.actionBlink();
                    // Only player elements that can still be touched blink; the list is a static
                    // collection in ViewablesFive.
                    for (IViewable viewable : ViewablesFive.Elements.playerElementsViewables) {
                        if (viewable.isTouchable()) {
                            viewable.actionBlink();
                        }
                    }
                }
            }
        }

        @Override
        protected void lastSecond() {
            if (this.roundTimer != null) {
                // The time image fades out at the end; this method takes no other action when time
                // runs out.
                this.roundTimer.actionFadeOut();
            }
        }
    }
}
