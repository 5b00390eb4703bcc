/*
 * Holds one game's state for the board view: the element last played, whether the player may still
 * play, the round counter and whether the game is still perfect. initNewGame resets all of it
 * except infoFlag, and setSelectedElement blocks further play.
 */
package org.synerex.fiveElements.model;

import org.synerex.common.mobile.game.IModel;
import org.synerex.common.mobile.view.objects.IViewable;

public class ModelElvoRia implements IModel {

   public IViewable lastSelectedElement;
   public boolean allowedToPlay;
   public int roundCounter;
   public boolean perfectGame;
   
   private IViewable lastInfoSelectedElement;
   private boolean infoFlag;

   public ModelElvoRia() {
      this.initNewGame();
   }

   public void initNewGame() {
      this.lastSelectedElement = null;
      this.lastInfoSelectedElement = null;
      this.allowedToPlay = true;
      this.roundCounter = 1;
      this.perfectGame = true;
   }

   public void setSelectedElement(IViewable selectedElement) {
      this.lastSelectedElement = selectedElement;
      this.allowedToPlay = false;
   }

   /**
    * Flips the flag when the same element is touched again and sets it to true for a different
    * one. For example, touching A, A, A, B gives true, false, true, true. After initNewGame the
    * first touch always gives true.
    */
   public boolean infoFlag(IViewable selectedElement) {
      if (selectedElement.equals(this.lastInfoSelectedElement)) {
         this.infoFlag = this.infoFlag ? false : true;
      } else {
         infoFlag = true;
         lastInfoSelectedElement = selectedElement;
      }

      return infoFlag;
   }
   
}
