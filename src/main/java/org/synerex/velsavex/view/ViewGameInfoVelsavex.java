/*
 * Puts game status texts on screen: both score lines, the deck count, opponent declare messages,
 * turn and round messages, and the end-of-game result with an optional extra label. Each method
 * works on a shared viewable from ViewablesVelsavex.Elements, setting its text, visibility, fade
 * and z-order; the class keeps no state of its own. Winning or losing a game also plays a sound
 * and sends an analytics event whose category depends on whether the session is logged in. Most
 * messages fade out after one or two seconds, while turn messages stay until hideTurnMessage.
 */
package org.synerex.velsavex.view;

import android.graphics.Color;
import android.util.Log;

import org.synerex.common.android.Renderer;
import org.synerex.common.android.SoundManager;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.IViewableString;
import org.synerex.common.mobile.view.objects.ViewableString;
import org.synerex.velsavex.ctrl.CtrlVelsavexStateModel;
import org.synerex.velsavex.localization.LocalizationConstants;

public class ViewGameInfoVelsavex {
    private static final String TAG = ViewGameInfoVelsavex.class.getSimpleName();

    public ViewGameInfoVelsavex() {
    }

    public void hideInfo() {
        // do nothing
    }

    /**
     * The opponent is labelled "opp" offline and gets the session's opponent name when logged in.
     */
    public void showInfoPlayerOppScore(int playerGameScore, int oppGameScore, int playerScore, int oppScore,
            boolean isMyMove) {
        // text color: white for the player to move, gray otherwise
        showPlayerInfo("you", (ViewableString) ViewablesVelsavex.Elements.PLAYER_NAME_AND_GAME_SCORE.viewable,
                (ViewableString) ViewablesVelsavex.Elements.PLAYER_ROUND_SCORE.viewable, playerGameScore, playerScore,
                isMyMove ? Color.WHITE : Color.GRAY);
        String oppName = "opp";
        if (ViewApplication.getInstance().getAppSession().isLoggedIn()) {
            oppName = ViewApplication.getInstance().getAppSession().getOpponentName();
        }
        showPlayerInfo(oppName, (ViewableString) ViewablesVelsavex.Elements.OPP_NAME_AND_GAME_SCORE.viewable,
                (ViewableString) ViewablesVelsavex.Elements.OPP_ROUND_SCORE.viewable, oppGameScore, oppScore,
                isMyMove ? Color.GRAY : Color.WHITE);
    }

    /**
     * Right-aligns two texts against the renderer's virtual width. The round score ends 12 units
     * from the right edge, so a width of 480 and a text width of 30 give x 438. The name line
     * reads like "you  [3] " but is measured with " 00" appended, so it sits 10 units from the
     * edge as if two more digits followed.
     */
    private void showPlayerInfo(String playerId, ViewableString viewableName, ViewableString viewableRoundScore,
            int playerGameScore, int playerScore, int textColor) {
        String text;

        text = String.valueOf(playerScore);
        int strWidth = Renderer.getInstance().getTextWidth(text, viewableRoundScore.getTextSize());
        int x = Renderer.getInstance().getVirtualWidth() - strWidth - 12;
        viewableRoundScore.setXRender(x);
        viewableRoundScore.setViewable(text);
        viewableRoundScore.setTextColor(textColor);
        viewableRoundScore.setVisible(true);
        viewableRoundScore.putOnTop();
        text = playerId + "  [" + playerGameScore + "] ";
        strWidth = Renderer.getInstance().getTextWidth(text + " 00", viewableName.getTextSize());
        x = Renderer.getInstance().getVirtualWidth() - strWidth - 10;
        viewableName.setXRender(x);
        viewableName.setViewable(text);
        viewableName.setTextColor(textColor);
        viewableName.setVisible(true);
        viewableName.putOnTop();

    }

    /**
     * Shows the count as a decimal string with a fade-in, e.g. 12 becomes "12", and raises it
     * above other elements.
     */
    public void showCardDeckCount(int cardDeckCount) {
        Log.v(TAG, "showCardDeckCount: " + cardDeckCount);
        ViewablesVelsavex.Elements element = ViewablesVelsavex.Elements.CARD_DECK_COUNT;
        String strCardDeckCount = Integer.valueOf(cardDeckCount).toString();
        element.viewable.setViewable(strCardDeckCount);
        element.viewable.actionFadeIn();
        element.viewable.setVisible(true);
        element.viewable.putOnTop();
    }

    /**
     * Timed variant: visibility is left to actionSetVisibleFadeOut with the given seconds instead
     * of a plain setVisible call.
     */
    public void showInfo(IViewableString viewable, String text, int fadeOutSeconds) {
        viewable.setViewable(text);
        viewable.actionSetVisibleFadeOut(fadeOutSeconds);
        viewable.centerOnScreenX();
        viewable.putOnTop();
    }

    /**
     * Untimed variant: the text stays visible until something hides it.
     */
    public void showInfo(IViewableString viewable, String text) {
        viewable.setViewable(text);
        viewable.centerOnScreenX();
        viewable.putOnTop();
        viewable.setVisible(true);
    }

    /**
     * Maps the opponent's last action to a two-second message. DECLARE_TAUSCHEN uses its own
     * element INFOTEXT_DECLARED_OPP, and any unmatched action shows its name followed by a
     * question mark.
     */
    public void showDeclared(CtrlVelsavexStateModel ctrlState) {
        IViewableString viewable = (IViewableString) ViewablesVelsavex.Elements.INFOTEXT_DECLARED.viewable;
        switch (ctrlState.getOppAction()) {
            case DECLARE_20:
                showInfo(viewable, LocalizationConstants.DECLARED_20, 2);
                break;
            case DECLARE_40:
                showInfo(viewable, LocalizationConstants.DECLARED_40, 2);
                break;
            case DECLARE_TAUSCHEN:
                showInfo((IViewableString) ViewablesVelsavex.Elements.INFOTEXT_DECLARED_OPP.viewable,
                        LocalizationConstants.GETAUSCHT, 2);
                break;
            case DECLARE_FERTIG:
                showInfo(viewable, LocalizationConstants.FINISHED_DECLARED, 2);
                break;
            case DECLARE_ZUDREHEN:
                showInfo(viewable, LocalizationConstants.ZUGEDREHT, 2);
                break;
            default:
                showInfo(viewable, "GameTurn.action: " + ctrlState.getOppAction() + "?", 2);
                break;
        }
    }

    /**
     * Sets the small text size on each call, so a size chosen through the other overload does not
     * carry over.
     */
    public void showTurnMessage(String msg) {
        IViewableString strViewable = (IViewableString) ViewablesVelsavex.Elements.TURN_MESSAGE.viewable;
        strViewable.setTextSize(ViewableString.smallTextSize);
        showInfo(strViewable, msg);
    }

    public void showTurnMessage(String msg, int textSize) {
        IViewableString strViewable = (IViewableString) ViewablesVelsavex.Elements.TURN_MESSAGE.viewable;
        strViewable.setTextSize(textSize);
        showInfo(strViewable, msg);
    }

    public void hideTurnMessage() {
        ViewablesVelsavex.Elements.TURN_MESSAGE.viewable.setVisible(false);
    }

    /**
     * Round messages fade after 1 second; the game-round ones below fade after 2.
     */
    public void showRoundX(int x) {
        showInfo((IViewableString) ViewablesVelsavex.Elements.INFOTEXT_ROUND_X.viewable, "round " + x, 1);
    }

    public void showRoundWon() {
        showInfo((IViewableString) ViewablesVelsavex.Elements.INFOTEXT_ROUND_WON.viewable, "round won", 1);
    }

    public void showRoundLost() {
        showInfo((IViewableString) ViewablesVelsavex.Elements.INFOTEXT_ROUND_LOST.viewable, "round lost", 1);
    }

    public void showGameRoundWon() {
        showInfo((IViewableString) ViewablesVelsavex.Elements.INFOTEXT_GAME_ROUND_WON.viewable, "game round won", 2);
    }

    public void showGameRoundLost() {
        showInfo((IViewableString) ViewablesVelsavex.Elements.INFOTEXT_GAME_ROUND_LOST.viewable, "game round lost", 2);
    }

    /**
     * Always shows the main result through showGameEnd. An extra label appears only when
     * gameScoreInARow is 7: the schneider viewable if oppGameScore is also 7, the schuster one if
     * it is 1. For example, 7 and 4 show no extra label.
     */
    public void showGameWonLostInfo(IViewable main, IViewable schneider, IViewable schuster, int gameScoreInARow,
            int oppGameScore) {
        showGameEnd(main);
        if (gameScoreInARow == 7) {
            IViewableString viewable = null;
            if (oppGameScore == 7) {
                viewable = (IViewableString) schneider;
            } else if (oppGameScore == 1) {
                viewable = (IViewableString) schuster;
            }

            if (viewable != null) {
                viewable.setVisible(true);
                viewable.actionFadeIn();
                viewable.centerOnScreenX();
                viewable.putOnTop();
            }
        }
    }

    /**
     * Plays applause at full volume before showing the result, then reports a Won event under
     * OnlineGame or OfflineGame depending on login.
     */
    public void showGameWon(int gameScoreInARow, int oppGameScore) {
        SoundManager.getInstance().playMaxVol(SoundManager.APPLAUSE);
        showGameWonLostInfo(ViewablesVelsavex.Elements.INFOTEXT_GAME_WON.viewable,
                ViewablesVelsavex.Elements.INFOTEXT_GAME_SCHNEIDER.viewable,
                ViewablesVelsavex.Elements.INFOTEXT_GAME_SCHUSTER.viewable, gameScoreInARow, oppGameScore);

        if (ViewApplication.getInstance().getAppSession().isLoggedIn()) {
            StartActivity.getInstance().sendAnalyticsEvent("OnlineGame", "Won", "");
        } else {
            StartActivity.getInstance().sendAnalyticsEvent("OfflineGame", "Won", "");
        }

    }

    /**
     * Passes the opponent's score in a row first, so the check for 7 applies to the opponent and
     * the player's own score picks the extra label.
     */
    public void showGameLost(int oppGameScoreInARow, int gameScore) {
        SoundManager.getInstance().playMaxVol(SoundManager.LOSER);
        showGameWonLostInfo(ViewablesVelsavex.Elements.INFOTEXT_GAME_LOST.viewable,
                ViewablesVelsavex.Elements.INFOTEXT_GAME_SCHNEIDER.viewable,
                ViewablesVelsavex.Elements.INFOTEXT_GAME_SCHUSTER.viewable, oppGameScoreInARow, gameScore);

        if (ViewApplication.getInstance().getAppSession().isLoggedIn()) {
            StartActivity.getInstance().sendAnalyticsEvent("OnlineGame", "Lost", "");
        } else {
            StartActivity.getInstance().sendAnalyticsEvent("OfflineGame", "Lost", "");
        }
    }

    /**
     * Also fades in the exit hint. info must be an IViewableString, or the cast throws
     * ClassCastException.
     */
    private void showGameEnd(IViewable info) {
        Log.d(TAG, "ShowGameEnd: " + info);
        hideInfo();
        ViewablesVelsavex.Elements.INFOTEXT_GAME_EXIT.viewable.setVisible(true);
        ViewablesVelsavex.Elements.INFOTEXT_GAME_EXIT.viewable.actionFadeIn();
        IViewableString viewable = (IViewableString) info;
        viewable.setVisible(true);
        viewable.actionFadeIn();
        viewable.centerOnScreenX();
        viewable.putOnTop();
    }
}
