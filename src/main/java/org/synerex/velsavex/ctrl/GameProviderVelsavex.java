/*
 * Factory the shared game framework uses to build the Velsavex model, screen views, controller,
 * background view and local bot-game initializer. Each call that returns an object creates a new
 * instance.
 */
package org.synerex.velsavex.ctrl;

import game.initialization.ILocalGameInitializer;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexPlayerState;

import org.synerex.common.mobile.game.AbstractViewGame;
import org.synerex.common.mobile.game.GameProvider;
import org.synerex.common.mobile.game.IModel;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.background.ViewBackgroundStatic;
import org.synerex.common.mobile.view.objects.AppSession;
import org.synerex.velsavex.model.ModelVelsavex;
import org.synerex.velsavex.view.ViewGameVelsavex;
import org.synerex.velsavex.view.ViewVelsavex;

/**
 * Builds the Velsavex model, views, controller and local initializer. The casts require the model
 * and views made by this same provider.
 */
public class GameProviderVelsavex implements
        GameProvider<VelsavexGameState, VelsavexPlayerState> {

    @Override
    public IModel getModel() {
        // Every call gives a fresh ModelVelsavex, so getGameScreenView and getCtrl must receive
        // the same model object for the view and the controller to share state.
        return new ModelVelsavex();
    }

    @Override
    public AbstractView getGameScreenView(IModel model) {
        return new ViewVelsavex((ModelVelsavex) model);
    }

    @Override
    public AbstractViewGame getGameView(AbstractView viewGameScreen) {
        // The argument must be the ViewVelsavex returned by getGameScreenView.
        return new ViewGameVelsavex((ViewVelsavex) viewGameScreen);
    }

    @Override
    public CtrlVelsavex getCtrl(AppSession session, IModel model, AbstractView viewGame, AbstractView view) {
        return new CtrlVelsavex(session, (ModelVelsavex) model, (ViewGameVelsavex) viewGame, (ViewVelsavex) view);
    }

    @Override
    public AbstractView getBackgroundView() {
        return new ViewBackgroundStatic();
    }

    @Override
    public AbstractView getTutorialView() {
        // There is no tutorial view for this game; callers receive null.
        return null;
    }

    @Override
    public ILocalGameInitializer<VelsavexGameState, VelsavexPlayerState> getLocalGameInitializer() {
        // A new initializer is returned on each call, so each one keeps its own game context.
        return new LocalGameInitializerVelsavex();
    }

}
