/*
 * Contract each game fulfils to build its parts: its model, background and tutorial views and
 * local game initializer. It also builds the screen view from the model, the game view from that
 * screen view, and the controller from the session, model and both views, so they are created in
 * that order.
 */
package org.synerex.common.mobile.game;

import game.GameState;
import game.IPlayerState;
import game.initialization.ILocalGameInitializer;

import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.objects.AppSession;

public interface GameProvider<GS extends GameState, PS extends IPlayerState> {
	IModel getModel();
	
	AbstractView getBackgroundView();
	
	AbstractView getTutorialView();
	
	ILocalGameInitializer<GS, PS> getLocalGameInitializer();

	AbstractView getGameScreenView(IModel model);
	
	AbstractViewGame getGameView(AbstractView gameScreenView);

	AbstractCtrlGame getCtrl(AppSession guiSession, IModel model, AbstractView gameView, AbstractView gameScreenView);
}
