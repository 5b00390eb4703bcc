/*
 * Drives the in-game info overlay of ElvoRia. Most show methods first call hideInfo, which fades
 * out every button, game-info and stone element. They then make the button row visible for a set
 * time and show texts and stone images that fade out again after ROUND_END_SECONDS. Stone images
 * are looked up in playerElementsInfo by key, and the cycle relations (which stones a stone beats,
 * which stone wins it back) come from EnumElvoRiaZyklus. Game-end screens fade in without a timer,
 * so they stay until the next hideInfo.
 */
package org.synerex.fiveElements.view;

import static org.synerex.fiveElements.view.ViewableInfosElvoRia.*;
import static org.synerex.fiveElements.view.ViewablesFive.Elements.*;
import static org.synerex.fiveElements.view.ViewablesFive.Elements.INFOTEXT_BEATS_AND;
import static org.synerex.fiveElements.view.ViewablesFive.Elements.INFOTEXT_WINSBACK;
import static org.synerex.fiveElements.view.ViewablesFive.Elements.INFOTEXT_YOULOSE_WINBACK;

import game.elvoRia.Stone;

import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.IViewableString;
import org.synerex.fiveElements.view.ViewablesFive.Elements;

/**
 * Viewables for ElvoRia-Game
 *
 */
public class ViewablesGameInfoElvoRia {

  /**
   * Seconds that round and info elements stay before fading out; showRoundX uses a fixed 1 second
   * instead.
   */
  public static final int ROUND_END_SECONDS = 3;
  
  
  public ViewablesGameInfoElvoRia () 
  {
    // The overlay starts out with every info element fading out, so nothing from the shared
    // element enums stays visible.
    ViewableInfosElvoRia.fillImageCache();
    
    hideInfo();
  }
  
  /**
   * isBeats chooses the view: true shows the selected stone with the two stones it beats, false
   * shows it with the stone that wins it back.
   */
  public void showBeats (Stone selectedStone, boolean isBeats) 
  {
    // first hide all elements (esp. buttons)
    hideInfo();
    EnumElvoRiaZyklus info = EnumElvoRiaZyklus.getInfo(selectedStone);
    
    if (isBeats) {
      showBeats (info);
    }
    else {
      showWinBackInfo (info);
    }

    
    // The drop-here hint is shown in both cases, centred horizontally after it is made visible.
    IViewableString infoDrop = (IViewableString) INFOTEXT_TABLE_DROP_HERE.viewable;
    infoDrop.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    infoDrop.centerOnScreenX();
  }

  private void showBeats(EnumElvoRiaZyklus info) {
    fadeInInfoArea(ROUND_END_SECONDS);
    
    IViewable elmSelected = getInfoElement(info.element);
    elmSelected.actionFadeInFadeOut(INFOELEMENT_GANZ_LINKS, ROUND_END_SECONDS);

    
    INFOTEXT_BEATS.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    
    // Only the first two entries of info.beats are shown, in slots BEATS1 and BEATS2, so the array
    // must hold at least two stones.
    IViewable playerStoneTopLeft = getInfoElement(info.beats[0]);
    playerStoneTopLeft.actionFadeInFadeOut(INFOELEMENT_BEATS1, ROUND_END_SECONDS);

    INFOTEXT_BEATS_AND.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);

    IViewable playerStoneTopRight = getInfoElement(info.beats[1]);
    playerStoneTopRight.actionFadeInFadeOut(INFOELEMENT_BEATS2, ROUND_END_SECONDS);
      
  }

  /**
   * Shows the selected stone at the far-left slot, the win-back text, and info.winsBack in the
   * win-back slot.
   */
  private void showWinBackInfo(EnumElvoRiaZyklus info) 
  {
    fadeInInfoArea(ROUND_END_SECONDS);
    
    IViewable imgSelected = getInfoElement(info.element);
    imgSelected.actionFadeInFadeOut(INFOELEMENT_GANZ_LINKS, ROUND_END_SECONDS);

    INFOTEXT_WINSBACK.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);

    IViewable playerStoneTopLeft = getInfoElement(info.winsBack);
    playerStoneTopLeft.actionFadeInFadeOut(INFOELEMENT_WINBACK, ROUND_END_SECONDS);
  }

  /**
   * Falls back to a fixed placeholder text when the session has no opponent name.
   */
  protected void showInfoOpp() 
  {
    String name = ViewApplication.getInstance().getAppSession().getOpponentName();
    if (name != null) {
      OPPNAME.viewable.setViewable(name);
    }
    else {
      OPPNAME.viewable.setViewable("opponent name");
    }
    OPPNAME.viewable.actionFadeIn();
  }
  
  /**
   * For round 2 the text becomes "round 2", visible for one second, which is shorter than the
   * round-end display.
   */
  public void showRoundX (int round)  
  {
    IViewableString roundX = (IViewableString) INFOTEXT_ROUND_X.viewable;
    roundX.setViewable("round " + round);
    roundX.actionSetVisibleFadeOut(1);
    roundX.centerOnScreenX();
  }

  public void showRoundWon (Stone playerStoneWonBack) 
  {
    hideInfo();
    

    IViewableString roundWon = (IViewableString) INFOTEXT_ROUND_WON.viewable;
    roundWon.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    roundWon.centerOnScreenX();
    
    // A null stone means nothing was won back, so only the round-won text is shown.
    if (playerStoneWonBack != null) {
      showPlayerWonBackElement(playerStoneWonBack);
    }
  }

  public void showRoundLost (Stone playerStoneDrawn, Stone oppStoneWonBack) 
  {
    hideInfo();
    
    IViewableString roundLost = (IViewableString) INFOTEXT_ROUND_LOST.viewable;
    roundLost.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    roundLost.centerOnScreenX();

    // If the opponent won a stone back, that is shown; otherwise the player's drawn stone is shown
    // with its win-back relation.
    if (oppStoneWonBack != null) {
      showOppWonBackElement(oppStoneWonBack);
    }
    else {
      showPlayerLostElement(playerStoneDrawn);
    }
  }
  
  public void showGameWon (Stone playerStoneWonBack, boolean isPerfect) 
  {
    showGameEnd (INFOTEXT_GAME_WON.viewable);
    // A perfect win adds a second text on top of the normal game-won text.
    if (isPerfect) {
      IViewableString viewGameWon = (IViewableString) INFOTEXT_GAME_WON_PERFECT.viewable;
      viewGameWon.actionFadeIn();
      viewGameWon.centerOnScreenX();
    }
  }

  public void showGameLost (Stone playerStoneDrawn, Stone oppStoneWonBack) 
  {
    showGameEnd (INFOTEXT_GAME_LOST.viewable);
  }

  /**
   * info must be an IViewableString, or the cast throws ClassCastException. Buttons, exit text and
   * info use plain fade-in, so they are not timed out like round screens.
   */
  private void showGameEnd (final IViewable info)
  {
    hideInfo();
    
    for (Elements elm : buttonElements) {
      elm.viewable.actionFadeIn();
    }

    INFOTEXT_GAME_EXIT.viewable.actionFadeIn();
    
    IViewableString viewGameWon = (IViewableString) info;
    viewGameWon.actionFadeIn();
    viewGameWon.centerOnScreenX();
  }
  
  public void showPlayerWonBackElement (Stone playerStoneWonBack)
  {
    hideInfo();

    fadeInInfoArea(ROUND_END_SECONDS);
    
    INFOTEXT_YOUWINBACK.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    
    IViewable info = getInfoElement(playerStoneWonBack);
    info.actionFadeInFadeOut(INFOELEMENT_YOUWINBACK, ROUND_END_SECONDS);
  }

  /**
   * It does not call hideInfo, so it adds to whatever the caller already shows. The cycle entry
   * for lostStone supplies two stones: its winsBack goes in the lose slot and its element in the
   * lose-win-back slot.
   */
  public void showPlayerLostElement (Stone lostStone)
  {
    fadeInInfoArea(ROUND_END_SECONDS);
    
    EnumElvoRiaZyklus zyklus = EnumElvoRiaZyklus.getWinBackInfo(lostStone);
    
    INFOTEXT_YOULOSE.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    
    IViewable looseInfo = getInfoElement(zyklus.winsBack);
    looseInfo.actionFadeInFadeOut(INFOELEMENT_YOULOSE, ROUND_END_SECONDS);

    INFOTEXT_YOULOSE_WINBACK.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);

    IViewable winbackInfo = getInfoElement(zyklus.element);
    winbackInfo.actionFadeInFadeOut(INFOELEMENT_YOULOSE_WINBACK, ROUND_END_SECONDS);
  }

  /**
   * Like showPlayerLostElement, it does not call hideInfo and relies on the caller to clear the
   * overlay.
   */
  public void showOppWonBackElement (Stone oppStoneWonBack)
  {
    fadeInInfoArea(ROUND_END_SECONDS);
    
    INFOTEXT_OPPWINBACK.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    
    IViewable info = getInfoElement(oppStoneWonBack);
    info.actionFadeInFadeOut(INFOELEMENT_OPPWINBACK, ROUND_END_SECONDS);
  }

  public void showRoundPat () {
    hideInfo();
    IViewableString roundPat = (IViewableString) INFOTEXT_ROUND_DRAW.viewable;
    roundPat.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    roundPat.centerOnScreenX();
  }
  
  /**
   * Unlike showRoundPat, this also opens the button area and shows two texts, an upper line and a
   * centred one.
   */
  public void showRoundThreeXPat ()
  {
    hideInfo();
    
    fadeInInfoArea(ROUND_END_SECONDS);
    
    INFOTEXT_ROUND_3DRAW_UPPER.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);

    IViewableString roundPat = (IViewableString) INFOTEXT_ROUND_3DRAW.viewable;
    roundPat.actionSetVisibleFadeOut(ROUND_END_SECONDS);
    roundPat.centerOnScreenX();
  }
  
  public void showWaitingForOpponent ()
  {
    hideInfo();
    
    fadeInInfoArea(ROUND_END_SECONDS);
    
    OPPONENT_THINKING.viewable.actionSetVisibleFadeOut(ROUND_END_SECONDS);
  }


  /**
   * Matches the element whose key is INFO_PL_PRE joined with the stone's string form. It throws
   * IllegalStateException when no element matches, so every Stone value needs a matching entry.
   */
  private IViewable getInfoElement (Stone stone)
  {
    for (Elements element : playerElementsInfo) {
      if (element.key.equals(ViewablesFive.INFO_PL_PRE + stone)) {
        return element.viewable;
      }
    }
    throw new IllegalStateException();
  }

  /**
   * Fades out all three element groups; the show methods call this first so that overlays do not
   * pile up.
   */
  public void hideInfo()
  {
    for (Elements elm : buttonElements) {
      elm.viewable.actionFadeOut();
    }
    for (Elements elm : gameInfoElements) {
      elm.viewable.actionFadeOut();
    }
    for (Elements element : playerElementsInfo) {
      element.viewable.actionFadeOut();
    }
  }

  /**
   * Only touches buttonElements, making each visible and fading it out after delaySeconds_hide
   * seconds.
   */
  private void fadeInInfoArea(int delaySeconds_hide)
  {
    for (Elements elm : buttonElements) {
      elm.viewable.actionSetVisibleFadeOut(delaySeconds_hide);
    }
  }
  
}
