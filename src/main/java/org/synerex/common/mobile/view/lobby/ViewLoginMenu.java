/*
 * Builds a column of four centred buttons once, in the constructor, and turns each press into an
 * ActionMainMenu for the main menu controller. The layout comes from the renderer's virtual height
 * and orientation at construction time. onShow is empty, so the positions are not recomputed when
 * the view is shown again. The create, existing-account, facebook and back buttons map to
 * CREATE_ACCOUNT, LOBBY, FBLOGIN and MENU respectively.
 */
package org.synerex.common.mobile.view.lobby;

import org.synerex.common.android.Cache;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.ctrl.ActionMainMenu;
import org.synerex.common.mobile.ctrl.CtrlMainMenu;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.IView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.objects.IViewable;

/**
 * Sub menu of the Android app.
 * Buttons that are shown are:
 * - create new account
 * - use existing account
 * - Facebook login
 * - back to main menu button
 */
public class ViewLoginMenu extends AbstractView implements IView, IButtonListener
{
    private Cache cache;
    Button buttonCreate5EAccount;
    Button buttonUse5EAccount;
    Button buttonFBLogin;
    Button buttonBack;

    public ViewLoginMenu()
    {
        cache = Cache.getInstance();
        final Renderer rend = Renderer.getInstance();
        // All four buttons share the size of the MM_BOT_GAME entry.
        final int buttonWidth  = ViewableInfosGui.MM_BOT_GAME.width;
        final int buttonHeight = ViewableInfosGui.MM_BOT_GAME.height;
        int y;
        // In portrait with a virtual height of 1000, y starts at 131 and the padding is 168
        // (168.75 truncated), giving rows at 131, 299, 467 and 635. In landscape they are 65, 285,
        // 505 and 725.
        if (rend.isLandscapeMode())
            y = (int) (rend.virtualHeight * 0.065);
        else
            y = (int)(rend.virtualHeight * 0.131);

        final int verticalPadding;
        if (rend.isLandscapeMode())
            verticalPadding = (int)(rend.virtualHeight * 0.220F);
        else
            verticalPadding = (int)(rend.virtualHeight * 0.16875F);

        // The constructor coordinates are overridden by the size, the centring and setYRender
        // below.
        buttonCreate5EAccount = new Button(ViewableInfosGui.MM_LOBBY.xCoordinateStart,
                                           ViewableInfosGui.MM_LOBBY.yCoordinateStart, // dummy xstart ystart
                                           "create account", null, 35);
        buttonCreate5EAccount.setWidth(buttonWidth);
        buttonCreate5EAccount.setHeight(buttonHeight);
        buttonCreate5EAccount.setHorizontalCenter(true);
        buttonCreate5EAccount.setListener(this);
        buttonCreate5EAccount.setYRender(y);
        y += verticalPadding;
        addChild(buttonCreate5EAccount);

        buttonUse5EAccount = new Button(ViewableInfosGui.MM_FBLOGIN.xCoordinateStart,
                                        ViewableInfosGui.MM_FBLOGIN.yCoordinateStart, // dummy xstart ystart
                                        "use existing account", null, 35);
        buttonUse5EAccount.setWidth(buttonWidth);
        buttonUse5EAccount.setHeight(buttonHeight);
        buttonUse5EAccount.setHorizontalCenter(true);
        buttonUse5EAccount.setListener(this);
        buttonUse5EAccount.setYRender(y);
        y += verticalPadding;
        addChild(buttonUse5EAccount);

        buttonFBLogin = new Button(ViewableInfosGui.MM_FBLOGIN.xCoordinateStart,
                                   ViewableInfosGui.MM_FBLOGIN.yCoordinateStart, // dummy xstart ystart
                                   "facebook login", null, 35, true);
        buttonFBLogin.setWidth(buttonWidth);
        buttonFBLogin.setHeight(buttonHeight);
        buttonFBLogin.setHorizontalCenter(true);
        buttonFBLogin.setListener(this);
        buttonFBLogin.setYRender(y);
        y += verticalPadding;
        addChild(buttonFBLogin);

        buttonBack = new Button(ViewableInfosGui.MM_TUTORIAL.xCoordinateStart,
                                ViewableInfosGui.MM_TUTORIAL.yCoordinateStart, // dummy xstart ystart
                                "back", null, 35);
        buttonBack.setWidth(buttonWidth);
        buttonBack.setHeight(buttonHeight);
        buttonBack.setHorizontalCenter(true);
        buttonBack.setListener(this);
        buttonBack.setYRender(y);
        addChild(buttonBack);
    }

    @Override
    public void onShow(boolean isResolutionChange) {}

    @Override
    public void onButtonPressed(IViewable button)
    {
        // The controller is looked up on every press, not kept in a field.
        final CtrlMainMenu ctrl = ViewApplication.getInstance().getMainMenuCtrl();

        // A press from any viewable that matches none of the four buttons changes nothing.
        if (button.equals(buttonCreate5EAccount))
        {
            ctrl.viewAction(new ActionMainMenu(ActionMainMenu.MenuItem.CREATE_ACCOUNT));
        }
        else if (button == buttonUse5EAccount)
        {
            ctrl.viewAction(new ActionMainMenu(ActionMainMenu.MenuItem.LOBBY));
        }
        else if (button == buttonBack)
        {
            ctrl.viewAction(new ActionMainMenu(ActionMainMenu.MenuItem.MENU));
        }
        else if (button == buttonFBLogin)
        {
            ctrl.viewAction(new ActionMainMenu(ActionMainMenu.MenuItem.FBLOGIN));
        }
    }
}
