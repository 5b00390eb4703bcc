/*
 * Turns drags of the player's elements into game turns and replays the controller's results as
 * animations. A press picks up a player element, scales it up and shows its beats info. A move
 * drags it, and a release either drops it on the shared table area or sends it home. A drop
 * records the choice in the model, which clears allowedToPlay and so blocks all touch handling,
 * and then sends a gameTurn action through ctrl. The controller calls back the public action
 * methods, which swap opponent stones between face-down placeholders and face-up stones and update
 * the info texts.
 */
package org.synerex.fiveElements.view;

import android.util.Log;

import game.RoundResult;
import game.elvoRia.Stone;

import org.synerex.common.mobile.ctrl.ICtrl;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableArea;
import org.synerex.fiveElements.ctrl.GameBoardAction;
import org.synerex.fiveElements.model.ModelElvoRia;

public class ViewElvoRia extends AbstractView {

   /**
    * Static, so every ViewElvoRia instance tests drops against the same table area.
    */
   public static IViewable table = new ViewableArea(ViewableInfosElvoRia.TABLE, "table");
   public ModelElvoRia modelElvoRia;
   /**
    * The element being dragged between press and release, or null when no drag is active. Move and
    * release act only on this field.
    */
   protected IViewable onTouchSelectedElement = null;
   protected ViewablesFive viewables = new ViewablesFive();
   protected ViewablesGameInfoElvoRia viewablesGameInfo = new ViewablesGameInfoElvoRia();
   private ICtrl ctrl;
   /**
    * The face-down opponent placeholder sent to the opponent's spot by actionOpponentDrawsFirst.
    */
   IViewable hiddenElementDrawn;

   public ViewElvoRia(ModelElvoRia modelElvoRia) {
      this.modelElvoRia = modelElvoRia;
   }

   protected void initNewGame() {
      modelElvoRia.initNewGame();

      this.viewables.init();
      this.viewablesGameInfo.showInfoOpp();
      // This is a post-increment, so after the reset to 1 round 1 is shown and the counter holds 2
      // for the next actionNewRoundStarted.
      this.viewablesGameInfo.showRoundX(modelElvoRia.roundCounter++);
   }

   /**
    * Startet ein neues Spiel und zeigt die View an.
    */
   @Override
   public void onShow(boolean resolutionChanged) {
      this.initNewGame();
      this.setViewableChildren(this.viewables.getViewables());

      // ctrl must already be set through setCtrl, otherwise this call throws a
      // NullPointerException.
      this.ctrl.viewAction(GameBoardAction.newGame());

      this.setVisible(true);
   }

   // ////////////////////////
   // Touch Events

   @Override
   public IViewable onTouchEventDown(int xCoordinate, int yCoordinate) {

      // This local shadows the field, so the field is set explicitly on both exits below.
      IViewable onTouchSelectedElement = super.onTouchEventDown(xCoordinate, yCoordinate);
      // A touch counts only if it hit an element and the model still allows play.
      if (this.isAllowedToTouch(onTouchSelectedElement)) {
         if (ViewablesFive.isPlayerElement(onTouchSelectedElement)) {
            onTouchSelectedElement.setXYOnTouch(xCoordinate, yCoordinate);
            // The element is enlarged while dragged, and dropSelectedElement sets it back to 1.0
            // on either outcome.
            onTouchSelectedElement.setScale(1.5f);
            this.showInfoOnTouch(onTouchSelectedElement);
            this.putChildOnTop(onTouchSelectedElement);

            this.onTouchSelectedElement = onTouchSelectedElement;
            return onTouchSelectedElement;

         } else if (ViewablesFive.isLostPlayerElement(onTouchSelectedElement)) {
            // Touching a small lost element only shows info for its matching player element. It
            // starts no drag, so the field is cleared and null is returned.
            IViewable playerElement = ViewablesFive.getElementForLostElement(onTouchSelectedElement);
            showInfoOnTouch(playerElement);
         }
      }

      this.onTouchSelectedElement = null;
      return null;
   }

   @Override
   public IViewable onTouchEventMove(int xCoordinate, int yCoordinate) {
      super.onTouchEventMove(xCoordinate, yCoordinate);
      IViewable viewable = null;

      // If the press started no drag, the move is ignored and the drag state stays cleared.
      if (this.isAllowedToTouch(this.onTouchSelectedElement)) {
         this.onTouchSelectedElement.setXYOnTouch(xCoordinate, yCoordinate);
         viewable = this.onTouchSelectedElement;

      } else {
         this.onTouchSelectedElement = null;
      }

      return viewable;
   }

   @Override
   public IViewable onTouchEventUp(int xCoordinate, int yCoordinate) {
      super.onTouchEventUp(xCoordinate, yCoordinate);

      // The field is cleared after every release. A release without an active drag only does that.
      if (isAllowedToTouch(this.onTouchSelectedElement)) {
         boolean isDroppedOnTable = this.dropSelectedElement(this.onTouchSelectedElement,
               xCoordinate, yCoordinate);

         if (isDroppedOnTable) {

            // zurück ins Game
            modelElvoRia.setSelectedElement(this.onTouchSelectedElement);

            // ...und der Steuerung mitteilen
            Stone selectedStone = ViewablesFive.mapToStone(this.onTouchSelectedElement);
            this.ctrl.viewAction(GameBoardAction.gameTurn(selectedStone));
         }
      }

      this.onTouchSelectedElement = null;
      return null;
   }

   /**
    * Legt das selektierte Element auf den Tisch, wenn es dort losgelassen wurde,
    * sonst wird es an seine Position zurückbewegt.
    * 
    * @param selectedElement
    * @param xCoordinate
    * @param yCoordinate
    * @return true, wenn das Element auf dem Tisch abgelegt wurde
    */
   private boolean dropSelectedElement(IViewable selectedElement, int xCoordinate,
         int yCoordinate) {
      boolean result = true;
      // The hit test uses the release point against the static table area, not the element's
      // position.
      if (table.isSelected(xCoordinate, yCoordinate)) {
         selectedElement.actionMoveTo(ViewableInfosElvoRia.YOUR_TURN, true);
         selectedElement.setScale(1.0f);
         this.viewablesGameInfo.showWaitingForOpponent();

      } else {
         // A release off the table animates the element back to its start coordinates and reports
         // no drop.
         selectedElement.actionMoveToResetCoordinatesAndShow();
         selectedElement.setScale(1.0f);
         result = false;
      }
      return result;
   }

   /**
    * Zeigt die Beats für das selektierte element an.
    * 
    * @param selectedElement
    */
   private void showInfoOnTouch(IViewable selectedElement) {
      // Every second consecutive touch of the same element passes false to showBeats.
      boolean infoFlag = modelElvoRia.infoFlag(selectedElement);
      Stone selectedStone = ViewablesFive.mapToStone(selectedElement);

      this.viewablesGameInfo.showBeats(selectedStone, infoFlag);

   }

   private boolean isAllowedToTouch(IViewable viewable) {
      return viewable != null && this.modelElvoRia.allowedToPlay;
   }

   // ////////////////////////
   // actions durch die Steuerung

   /**
    * Zeigt den Beginn einer neuen Runde abhängig vom Ergebnis der letzten Runde an.
    * 
    * @param playerElementDrawn
    * @param playerStoneWonBack
    * @param oppStoneDrawn 
    * @param oppStoneWonBack 
    * @param oppNumberOfStones 
    * @param lastRoundResult 
    */
   public void actionNewRoundStarted(IViewable playerElementDrawn, Stone playerStoneWonBack,
         Stone oppStoneDrawn, Stone oppStoneWonBack, int oppNumberOfStones,
         RoundResult lastRoundResult) {
      this.viewablesGameInfo.showInfoOpp();
      // Each new round increments the counter, so the shown number follows the rounds played since
      // the last reset.
      this.viewablesGameInfo.showRoundX(modelElvoRia.roundCounter++);

      if (lastRoundResult.equals(RoundResult.ROUNDWON)) {
         // On a won round, the player's stone returns home and the next small lost opponent
         // element animates from the opponent's spot to its slot.
         playerElementDrawn.actionMoveToResetCoordinatesAndShow();

         // verlorenen Gegnerstein von der Tischmitte an seinen Platz bewegen
         IViewable oppElementSmall = this.viewables.getNextOpponentElementLost();
         oppElementSmall.setXY(ViewableInfosElvoRia.OPP_TURN);
         oppElementSmall.setVisible(true);
         oppElementSmall.actionMoveToResetCoordinatesAndShow();
         
         // gezogenen Opp-Stein ausblenden
         this.viewables.getOppViewable(oppStoneDrawn).setVisible(false);

         // gewonnen Spielerstein anzeigen.
         showPlayerStoneWonBack(playerStoneWonBack);

      } else if (lastRoundResult.equals(RoundResult.ROUNDLOOSE)) {
         // Any lost round ends the perfect game, and actionRoundResult hands that flag to
         // showGameWon.
         modelElvoRia.perfectGame = false;

         // The small lost copy starts at the player's turn spot, animates to its slot and stays
         // touchable, so touching it shows info.
         IViewable playerElementSmall = this.viewables.getLostPlayerStone(playerElementDrawn);
         playerElementSmall.setXY(ViewableInfosElvoRia.YOUR_TURN);
         playerElementSmall.setVisible(true);
         playerElementSmall.setTouchable(true);
         playerElementSmall.actionMoveToResetCoordinatesAndShow();

         // The full-size element is hidden, made untouchable and parked at the small copy's
         // position.
         playerElementDrawn.setVisible(false);
         playerElementDrawn.setTouchable(false);
         playerElementDrawn.setXY(playerElementSmall.getImageInfo());

         showOppStones(oppStoneDrawn, oppStoneWonBack, oppNumberOfStones);
      
      } else if (lastRoundResult.equals(RoundResult.ROUNDPAT)) {
         playerElementDrawn.actionMoveToResetCoordinatesAndShow();         
         // On a draw no opponent stone is won back, so only the drawn stone is turned face-down
         // again.
         showOppStones(oppStoneDrawn, null, oppNumberOfStones);
         
      } else if (lastRoundResult.equals(RoundResult.THREEXPAT)) {
         // After three draws in a row the whole game restarts, so initNewGame shows round 1 again
         // after the round shown above.
         initNewGame();
      }

      // unsichtbare opp-Steine in der Tischmitte an die Seite zurückbewegen.
      for (ViewablesFive.Elements hiddenOppElements : ViewablesFive.Elements.hiddenOppElements) {
         // Only placeholders whose render position exactly equals the opponent-turn start point
         // are hidden and reset.
         if (hiddenOppElements.viewable.getXRender() == ViewableInfosElvoRia.OPP_TURN.xCoordinateStart
               && hiddenOppElements.viewable.getYRender() == ViewableInfosElvoRia.OPP_TURN.yCoordinateStart) {
            hiddenOppElements.viewable.setVisible(false);
            hiddenOppElements.viewable.actionMoveToResetCoordinatesAndHide();
            Log.i("elements center", hiddenOppElements.name());
         }
      }
   }

   public void actionOpponentDrawsFirst() {
      hiddenElementDrawn = this.viewables.getOpponentElementInkognitoLast();
      // A null result is tolerated, and then nothing moves.
      if (hiddenElementDrawn != null) {
         hiddenElementDrawn.actionMoveTo(ViewableInfosElvoRia.OPP_TURN, true);
      }
   }

   public void actionRoundResult(Stone playerStoneDrawn, Stone playerStoneWonBack,
         Stone oppStoneDrawn, Stone oppStoneWonBack, RoundResult roundResult, int oppNumberOfStones) {
      // Hides the placeholder at the table and shows the real drawn opponent stone in its place.
      IViewable oppViewableDrawn = getDrawnOppElement(oppStoneDrawn);
      oppViewableDrawn.actionMoveTo(ViewableInfosElvoRia.OPP_TURN, true);

      // Each result picks one info text. Only a won game also gets the perfect-game flag.
      if (roundResult.equals(RoundResult.ROUNDWON)) {
         viewablesGameInfo.showRoundWon(playerStoneWonBack);
      } else if (roundResult.equals(RoundResult.GAMEWON)) {
         viewablesGameInfo.showGameWon(playerStoneWonBack, modelElvoRia.perfectGame);
      } else if (roundResult.equals(RoundResult.ROUNDLOOSE)) {
         viewablesGameInfo.showRoundLost(playerStoneDrawn, oppStoneWonBack);
      } else if (roundResult.equals(RoundResult.GAMELOOSE)) {
         viewablesGameInfo.showGameLost(playerStoneDrawn,oppStoneWonBack);
      } else if (roundResult.equals(RoundResult.ROUNDPAT)) {
         viewablesGameInfo.showRoundPat();
      } else if (roundResult.equals(RoundResult.THREEXPAT)) {
         viewablesGameInfo.showRoundThreeXPat();
         
      }

      // unsichtbare opp-Steine alle an die Seite zurückbewegen.
      for (ViewablesFive.Elements hiddenOppElements : ViewablesFive.Elements.hiddenOppElements) {
         // Unlike the check in actionNewRoundStarted, this hides and resets every placeholder that
         // is away from its start position.
         if (hiddenOppElements.viewable.getXRender() != hiddenOppElements.viewable.getXStart()
               || hiddenOppElements.viewable.getYRender() != hiddenOppElements.viewable
               .getYStart()) {
            hiddenOppElements.viewable.setVisible(false);
            hiddenOppElements.viewable.actionMoveToResetCoordinatesAndHide();
         }
      }
   }

   // ////////////////////////
   // Private view management

   private void showPlayerStoneWonBack(Stone playerStoneWonBack) {

      // A null argument means no player stone was won back this round.
      if (playerStoneWonBack != null) {
         IViewable playerViewable = this.viewables.getPlayerViewable(playerStoneWonBack);
         playerViewable.setVisible(true);
         playerViewable.setTouchable(true);
         playerViewable.actionMoveToResetCoordinatesAndShow();

         // verlorenen Stein ausblenden
         IViewable lostPlayerStone = this.viewables.getLostPlayerStone(playerViewable);
         // The small lost copy is hidden so only the restored full-size element shows.
         lostPlayerStone.setVisible(false);
         lostPlayerStone.setTouchable(false);
      }
   }

   /**
    * Ersetzt den gezogenen Gegnerstein durch einen verdeckten Stein und zeigt
    * einen zurückgewonnenen Gegnerstein wieder verdeckt an.
    * @param oppStoneDrawn 
    * @param oppStoneWonBack
    * @param oppNumberOfStones
    */
   private void showOppStones(Stone oppStoneDrawn, Stone oppStoneWonBack, int oppNumberOfStones) {
      
      IViewable oppElementVisible = this.viewables.getOppViewable(oppStoneDrawn);
      // The placeholder is chosen by the opponent's stone count. For example, with 3 stones it is
      // index 2. The count must be at least 1, and at least 2 when a stone is won back below.
      IViewable oppElementInkognito = ViewablesFive.Elements.hiddenOppElements[oppNumberOfStones-1].viewable;
      // The placeholder starts where the face-up stone is and animates to its own slot. The
      // face-up stone is sent to the same slot with the flag cleared.
      oppElementInkognito.setXY(oppElementVisible.getImageInfo());
      oppElementInkognito.actionMoveTo(oppElementInkognito.getImageInfo(), true);
      oppElementVisible.actionMoveTo(oppElementInkognito.getImageInfo(), false);
      
      if (oppStoneWonBack != null) {
         IViewable oppElementLost = this.viewables.getOppElementLostLast();
         IViewable nextOppElementInkognito = ViewablesFive.Elements.hiddenOppElements[oppNumberOfStones-2].viewable;
         // A won-back opponent stone reappears face-down. The next placeholder starts at the last
         // lost element's position and moves to its slot, and the lost element is hidden.
         nextOppElementInkognito.setVisibleTo(oppElementLost.getImageInfo());
         nextOppElementInkognito.actionMoveTo(nextOppElementInkognito.getImageInfo(), true);

         oppElementLost.setVisible(false);
      }
   }

   private IViewable getDrawnOppElement(Stone oppStone) {
      IViewable hiddenOppElementinTable = this.viewables.getOpponentElementInkognitoLast();
      if (hiddenOppElementinTable != null) {
         hiddenOppElementinTable.setVisible(false);
      }
      
      IViewable oppStoneDrawn = this.viewables.getOppViewable(oppStone);
      
      if (oppStoneDrawn != null) {
         // The real stone becomes visible at the placeholder's position. When no placeholder was
         // found, null is passed.
         oppStoneDrawn.setVisibleTo(hiddenOppElementinTable);
      }

      return oppStoneDrawn;
   }


   /**
    * Must be called before onShow, which sends the newGame action through ctrl.
    */
   public void setCtrl(ICtrl ctrl) {
      this.ctrl = ctrl;
   }
}
