/*
 * Keeps the client-side state of one game: whether the player may play, the atout card, a round
 * counter and the last two selected viewables. The constructor runs initNewGame. Selecting a first
 * element blocks further play until setAllowedToPlay(true) or a new game clears that.
 */
package org.synerex.velsavex.model;

import game.velsavex.VelsavexCard;

import org.synerex.common.mobile.game.IModel;
import org.synerex.common.mobile.view.objects.IViewable;

public class ModelVelsavex implements IModel {
    public boolean allowedToPlay;
    private VelsavexCard atout;
    private int roundCounter;

    public IViewable lastSelectedElement1;
    public IViewable lastSelectedElement2;

    public ModelVelsavex() {
        initNewGame();
    }

    /**
     * Resets play permission, the counter and both selections, but leaves atout as it was, so a
     * new atout has to be set separately.
     */
    public void initNewGame() {
        allowedToPlay = true;
        roundCounter = 0;
        lastSelectedElement1 = null;
        lastSelectedElement2 = null;
    }

    public void setSelectedElement(IViewable selectedElement) {
        lastSelectedElement1 = selectedElement;
        allowedToPlay = false;
    }

    public void setSelectedElement2(IViewable selectedElement2) {
        lastSelectedElement2 = selectedElement2;
    }

    public VelsavexCard getAtout() {
        return atout;
    }

    public void setAtout(VelsavexCard atout) {
        this.atout = atout;
    }

    public void incRoundCounter() {
        this.roundCounter++;
    }

    public int getRoundCounter() {
        return roundCounter;
    }

    public boolean isAllowedToPlay() {
        return allowedToPlay;
    }

    public void setAllowedToPlay(boolean allowedToPlay) {
        this.allowedToPlay = allowedToPlay;
    }
}
