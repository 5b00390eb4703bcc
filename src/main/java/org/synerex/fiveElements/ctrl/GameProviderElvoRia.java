/*
 * Plugs this game into the generic framework by supplying its model, screen view, game view,
 * controller, background view, tutorial view and local bot-game initializer. The casts require the
 * framework to pass back the objects this provider created: the model from getModel goes to
 * getGameScreenView, that screen goes to getGameView, and both go to getCtrl. Any other type fails
 * with ClassCastException.
 */
package org.synerex.fiveElements.ctrl;

import game.GameState;
import game.elvoRia.ElvoRiaPlayerState;
import game.initialization.ILocalGameInitializer;

import org.synerex.common.mobile.game.AbstractCtrlGame;
import org.synerex.common.mobile.game.AbstractViewGame;
import org.synerex.common.mobile.game.GameProvider;
import org.synerex.common.mobile.game.IModel;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.background.ViewBackgroundAnimated;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.fiveElements.model.ModelElvoRia;
import org.synerex.fiveElements.view.ViewElvoRia;
import org.synerex.fiveElements.view.ViewGameElvoRia;
import org.synerex.fiveElements.view.ViewTutorialSlideShow;

public class GameProviderElvoRia implements GameProvider<GameState, ElvoRiaPlayerState>
{
    @Override
	public IModel getModel()
    {
        // Each call creates a new model; nothing is cached in the provider.
        return new ModelElvoRia();
    }

    @Override
	public AbstractView getGameScreenView(IModel model)
    {
        return new ViewElvoRia((ModelElvoRia) model);
    }

    @Override
	public AbstractViewGame getGameView(AbstractView viewGameScreen)
    {
        return new ViewGameElvoRia((ViewElvoRia) viewGameScreen);
    }

    @Override
	public AbstractCtrlGame getCtrl(AppSession session, IModel model, AbstractView viewGame, AbstractView view)
    {
        // The controller receives the game view through viewGame, which must be a ViewGameElvoRia.
        return new CtrlElvoRia(session, (ModelElvoRia) model, (ViewGameElvoRia) viewGame);
    }

    @Override
	public AbstractView getBackgroundView()
    {
        return new ViewBackgroundAnimated();
    }

    @Override
	public AbstractView getTutorialView()
    {
        return new ViewTutorialSlideShow();
    }

    @Override
	public ILocalGameInitializer<GameState, ElvoRiaPlayerState> getLocalGameInitializer()
    {
        // A new initializer is created per call, so each one holds its own game context.
        return new LocalGameInitializerElvoRia();
    }
}
