/*
 * Builds and lays out the start screen, then turns touches on it into controller actions. onShow
 * creates the logo, the menu buttons, the options icon and label and the feedback label only on
 * its first call. On every call it recomputes their positions top-down with a running y value.
 * onDraw adds a one-time update notice when a store version is known and differs from the local
 * one. Button presses and touch releases become ActionMainMenu items sent to the controller given
 * through setCtrl, which must be set before input arrives; the feedback label instead opens a mail
 * chooser.
 */
package org.synerex.common.mobile.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import http.AppVersionRequest;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.ctrl.ActionMainMenu;
import org.synerex.common.mobile.ctrl.ICtrl;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.common.mobile.view.objects.ViewableString;

/**
 * This view handles the first/start screen of the application, where users can choose between the
 * tutorial, playing against AI and others online.
 */
public class ViewMainMenu extends AbstractView implements IView, IButtonListener {

	private final String TAG = this.getClass().getSimpleName();
	private Cache cache;
	
	private ICtrl ctrl;

	// gui elements
	Button buttonTrainingGame;
	Button buttonPlayOnline;
	Button buttonTutorial;
	Button buttonFBLogin;
	private ViewableImage optionsIcon = null;
	private ViewableString optionsText = null;
	private ViewableString feedbackText = null;
	private ViewableString versionText = null;
	private ViewableImage gameLogo = null;

	/**
	 * True until the end of the first onShow. It gates creation of children, so later calls, such
	 * as after a resolution change, only move the existing ones instead of adding duplicates.
	 */
	boolean isFirstShow = true;

	@Override
	public void onShow(boolean isResolutionChange) {
		cache = Cache.getInstance();
		
		final Renderer rend = Renderer.getInstance();

		// Layout cursor: it starts at 4% of the virtual height and grows downward as each element
		// is placed, and spacing is larger in landscape. For example, a portrait virtual height of
		// 800 gives y = 32 and spacing (int)103.0 = 103.
		int y = (int)(rend.virtualHeight * 0.04);
		final int buttonSpacing;
		if (rend.isLandscapeMode()) {
			buttonSpacing = (int)(rend.virtualHeight * 0.18f);
		} else {
			buttonSpacing = (int)(rend.virtualHeight * 0.12875f);
		}

		// -- Game Logo --
		if (isFirstShow) {
			gameLogo = new ViewableImage(ViewableInfosGui.GAME_LOGO,
					cache.get(ViewableInfosGui.GAME_LOGO));
			
			gameLogo.setVisible(true);
			
			// On landscape screens shorter than 700 the logo is halved, then hidden and made
			// untouchable to leave room for the buttons; it is still added as a child.
			if (rend.isLandscapeMode() && rend.virtualHeight < 700) {
				gameLogo.setDrawHeight(gameLogo.getHeight() / 2);
				gameLogo.setDrawWidth(gameLogo.getWidth() / 2);
				
				gameLogo.setVisible(false);
				gameLogo.setTouchable(false);
			}

			addChild(gameLogo);
		}
		// Centres the logo horizontally by its draw width, so the halved size on short landscape
		// screens is respected.
		gameLogo.setXY((Renderer.getInstance().virtualWidth - gameLogo.getDrawWidth()) / 2, y);
		
		// Same condition as above: the hidden logo reserves only a quarter of its height,
		// otherwise its full height, and either way a third of the spacing is added.
		if (rend.isLandscapeMode() && rend.virtualHeight < 700) {
			y += gameLogo.getHeight() / 4 + buttonSpacing / 3;
		} else {
			y += gameLogo.getHeight() + buttonSpacing / 3;
		}

		// -- Training Game --
		if (isFirstShow) {
			buttonTrainingGame = new Button(ViewableInfosGui.MM_BOT_GAME.xCoordinateStart,
					ViewableInfosGui.MM_BOT_GAME.yCoordinateStart, 
					"training game", null, 41);

			buttonTrainingGame.setListener(this);
			buttonTrainingGame.setHorizontalCenter(true);
			addChild(buttonTrainingGame);
		}
		
		buttonTrainingGame.setWidth(ViewableInfosGui.MM_BOT_GAME.width);
		buttonTrainingGame.setHeight(ViewableInfosGui.MM_BOT_GAME.height);
		// Each button's vertical position is set from the cursor on every show, and the cursor
		// then advances one spacing; with the example above the online button sits 103 below the
		// training button.
		buttonTrainingGame.setYRender(y);
		y += buttonSpacing;

		// -- Play Online --
		if (isFirstShow) {
			buttonPlayOnline = new Button(ViewableInfosGui.MM_LOBBY.xCoordinateStart,
					ViewableInfosGui.MM_LOBBY.yCoordinateStart, 
					"play online", null, 41);

			buttonPlayOnline.setListener(this);
			buttonPlayOnline.setHorizontalCenter(true);
			addChild(buttonPlayOnline);
		}

		buttonPlayOnline.setWidth(ViewableInfosGui.MM_BOT_GAME.width);
		buttonPlayOnline.setHeight(ViewableInfosGui.MM_BOT_GAME.height);
		buttonPlayOnline.setYRender(y);
		y += buttonSpacing;

		// -- Tutorial --
		if (ViewApplication.getInstance().viewTutorial != null) {
			if (isFirstShow) {
				buttonTutorial = new Button(ViewableInfosGui.MM_FBLOGIN.xCoordinateStart,
						ViewableInfosGui.MM_FBLOGIN.yCoordinateStart, 
						"tutorial", null, 41);

				buttonTutorial.setListener(this);
				buttonTutorial.setHorizontalCenter(true);
				addChild(buttonTutorial);
			}
			
			buttonTutorial.setWidth(ViewableInfosGui.MM_BOT_GAME.width);
			buttonTutorial.setHeight(ViewableInfosGui.MM_BOT_GAME.height);
			buttonTutorial.setYRender(y);
			y += buttonSpacing;
		}
		
		// ----------------------
		//  options
		// ----------------------
		
		if (isFirstShow) {
			optionsIcon = new ViewableImage(ViewableInfosGui.OPTIONS_ICON, 
					cache.get(ViewableInfosGui.OPTIONS_ICON));
			
			optionsIcon.setVisible(true);
			
			optionsIcon.actionRotate();
			
			// Extends the icon's touch area by 100 to the right and 20 above and below, so touches
			// near the icon also count as hits.
			optionsIcon.setTouchBorderRight(100);
			optionsIcon.setTouchBorderTop(20);
			optionsIcon.setTouchBorderBottom(20);
			addChild(optionsIcon);
		}
		// Anchors the options icon near the bottom left, its own height plus 45 units above the
		// bottom edge, independent of the running y.
		optionsIcon.setXY(ViewableInfosGui.OPTIONS_ICON.xCoordinateStart, 
				Renderer.getInstance().virtualHeight - 10 - optionsIcon.getHeight() - 35);
		
		if (isFirstShow) {
			optionsText = new ViewableString(ViewableInfosGui.OPTIONS_TEXT, "options");
			optionsText.setVisible(true);
			optionsText.setDropShadow(true);
			
			optionsText.setTextSize(25);
			optionsText.setTextColor(Color.rgb(255, 255, 255));
			optionsText.setAlpha(140);
			addChild(optionsText);
			
			// ----------------------
			// Feedback
			// ----------------------
			feedbackText = new ViewableString(ViewableInfosGui.FEEDBACK_TEXT, "send feedback");
			feedbackText.setVisible(true);
			feedbackText.setDropShadow(true);
			
			feedbackText.setTextSize(25);
			feedbackText.setTextColor(Color.rgb(255, 255, 255));
			feedbackText.setAlpha(140);
			addChild(feedbackText);
		}
		
		// The options label sits 5 units right of the icon and 50 units above the bottom edge.
		optionsText.setXY(ViewableInfosGui.OPTIONS_ICON.xCoordinateStart + optionsIcon.getWidth() + 5, 
				Renderer.getInstance().virtualHeight - 10 - 40);
		
		
		// centered position in main menu
		int sendTextWidth = Renderer.getInstance().getTextWidth(
				"send feedback", feedbackText.getTextSize());
		// Centres the feedback label by measuring its text at the current size, and places it 65
		// units below the bottom of the online button, so it follows that button when the layout
		// changes.
		feedbackText.setXY(Renderer.getInstance().virtualWidth / 2 - sendTextWidth / 2, 
				buttonPlayOnline.getYRender() + buttonPlayOnline.getHeight() + 65);
		
		// Cleared only once every child exists, so each later call takes the reposition-only path.
		isFirstShow = false;
	}

	@Override
	public void onDraw(IRenderer renderer) {
		// This check runs on every draw. The versionText == null test makes the notice get built
		// and added only once, and the strings "null" and "N/A" are treated like a missing store
		// version.
		super.onDraw(renderer);
		
		// show version update label if new version available on store
		if (AppVersionRequest.playStoreVersion != null
				&& !AppVersionRequest.playStoreVersion.equals("null")
				&& !AppVersionRequest.playStoreVersion.equals("N/A")
				&& !AppVersionRequest.playStoreVersion.equals(getVersion())
				&& versionText == null) {
			Log.v(TAG, "App version not up to date!");
			Log.v(TAG, "playStoreVersion: "+AppVersionRequest.playStoreVersion);
			Log.v(TAG, "local version: "+getVersion());
			
			versionText = new ViewableString(ViewableInfosGui.VERSION_TEXT, "Please update to new version!");
			versionText.setVisible(true);
			versionText.setDropShadow(true);
			
			versionText.setTextSize(30);
			versionText.setTextColor(Color.rgb(255, 255, 255));
			
			versionText.setXY(
					Renderer.getInstance().getWidth() / 2 - versionText.getWidth() / 2, 
					Renderer.getInstance().getHeight() - 180);
			
			addChild(versionText);
		}
	}

	public void setCtrl(ICtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onButtonPressed(IViewable button) {
		// Matches the pressed viewable against the buttons this view created; the tutorial branch
		// can match only when that button exists.
		if (button.equals(buttonTrainingGame)) {
			ctrl.viewAction(new ActionMainMenu (ActionMainMenu.MenuItem.BOTGAME));
		} else if (button == buttonPlayOnline) {
			ctrl.viewAction(new ActionMainMenu (ActionMainMenu.MenuItem.LOGIN_MENU));
		} else if (button == buttonTutorial) {
			ctrl.viewAction(new ActionMainMenu (ActionMainMenu.MenuItem.TUTORIAL));
		}
	}

	@Override
	public IViewable onTouchEventUp(int x, int y) {
		// The base class handles the release first, which is where buttons can fire
		// onButtonPressed; its result is returned unchanged whatever happens below.
		IViewable touched = super.onTouchEventUp(x, y);
		
		// The icon and its label both open the options, and the icon's widened touch borders set
		// in onShow enlarge its hit area toward the label.
		if (optionsIcon.isSelected(x, y) || optionsText.isSelected(x, y)) {
			ctrl.viewAction(new ActionMainMenu(ActionMainMenu.MenuItem.OPTIONS));
		} else if (feedbackText.isSelected(x, y)) {
			// A send intent with the mail MIME type, wrapped in a chooser, lets the user pick a
			// mail app; it is prefilled with recipient, subject and body text.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, 
					new String[] { "feedback@games.example" });
			intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
			intent.putExtra(Intent.EXTRA_TEXT, 
					"Gib den Entwicklern nützliches Feedback. Was stört dich, was fehlt der App, oder gar, was gefällt dir?");
			// If no app can handle the intent, the exception is only logged, so the menu keeps
			// running.
			try {
				StartActivity.getInstance().startActivity(Intent.createChooser(intent, 
						"Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Log.e("", "Exception while starting email activitiy, no email app installed? "+ex);
			}
		}
		
		return touched;
	}

}
