/*
 * Shows the settings screen, with toggles for sound and animation speed, a background choice when
 * more than one background exists, and a back button. Every button is built and positioned once in
 * the constructor from the current Settings values, so onShow does nothing. Each press changes
 * Settings and rewrites the pressed button's label to match. Changes are written out only when the
 * view is hidden, through saveSettings in onHide.
 */
package org.synerex.common.mobile.view;

import org.synerex.common.android.Cache;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.ctrl.ActionMainMenu;
import org.synerex.common.mobile.ctrl.Settings;
import org.synerex.common.mobile.view.background.IViewBackground;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.objects.IViewable;

public class ViewOptions extends AbstractView implements IButtonListener {

	Button buttonSound;
	Button buttonAnimSpeed;
	Button buttonBackground;
	Button buttonBack;
	
	private Cache cache;
	
	public ViewOptions() {
		cache = Cache.getInstance();
		
		final Renderer rend = Renderer.getInstance();

		// Same cursor scheme as the main menu, but buttons are 1.5 spacings apart. For example,
		// portrait height 800 gives y = 104 and spacing 112, placing sound at 104, anim speed at
		// 272, background at 440 and back at 608, or back at 440 without a background button.
		int y = (int)(rend.virtualHeight * 0.131);
		final int buttonSpacing;
		if (rend.isLandscapeMode()) {
			buttonSpacing = (int)(rend.virtualHeight * 0.15f);
		} else {
			buttonSpacing = (int)(rend.virtualHeight * 0.14075f);
		}
		
		Settings settings = Settings.getInstance();
		
		//
		// Sound
		//
		String state = settings.isSoundOn() ? "on" : "off";
		buttonSound = new Button(ViewableInfosGui.MM_LOBBY.xCoordinateStart, 
				ViewableInfosGui.MM_LOBBY.yCoordinateStart,
				"sound: "+state, null, 41);

		buttonSound.setWidth(ViewableInfosGui.MM_BOT_GAME.width);
		buttonSound.setHeight(ViewableInfosGui.MM_BOT_GAME.height);

		buttonSound.setHorizontalCenter(true);
		buttonSound.setListener(this);
		
		// add space above
		buttonSound.setYRender(y);
		y += (int)(1.5f * buttonSpacing);
		addChild(buttonSound);
		
		//
		// animation speed multiplier
		//
		state = animSpeedToString(settings.getAnimSpeedMultiplier());
		
		buttonAnimSpeed = new Button(ViewableInfosGui.MM_LOBBY.xCoordinateStart, 
				ViewableInfosGui.MM_LOBBY.yCoordinateStart,
				"anim speed: "+state, null, 41);

		buttonAnimSpeed.setWidth(ViewableInfosGui.MM_BOT_GAME.width);
		buttonAnimSpeed.setHeight(ViewableInfosGui.MM_BOT_GAME.height);

		buttonAnimSpeed.setHorizontalCenter(true);
		buttonAnimSpeed.setListener(this);
		
		buttonAnimSpeed.setYRender(y);
		y += (int)(1.5f * buttonSpacing);
		
		addChild(buttonAnimSpeed);
		
		//
		// option for background
		//
		IViewBackground back = ViewApplication.getInstance().getViewBackground();
		
		// The background option appears only with at least two backgrounds, since one leaves
		// nothing to cycle; otherwise buttonBackground stays null and back moves up 1.5 spacings.
		// Its y goes straight to the constructor rather than through setYRender.
		if (back.getNumBackgrounds() > 1) {
			state = backgroundIndexToString(settings.getBackgroundIndex());
			buttonBackground = new Button(ViewableInfosGui.MM_LOBBY.xCoordinateStart, y,
					"background: "+state, null, 41);
	
			buttonBackground.setWidth(ViewableInfosGui.MM_BOT_GAME.width);
			buttonBackground.setHeight(ViewableInfosGui.MM_BOT_GAME.height);
	
			buttonBackground.setHorizontalCenter(true);
			buttonBackground.setListener(this);
			
			y += (int)(1.5f * buttonSpacing);
			
			addChild(buttonBackground);
		}
		
		//
		// Back button
		//		
		buttonBack = new Button(ViewableInfosGui.BUTTON_OPTIONS_BACK.xCoordinateStart,
				ViewableInfosGui.BUTTON_OPTIONS_BACK.yCoordinateStart,
				"back", null, 41);
		
		buttonBack.setWidth(ViewableInfosGui.MM_BOT_GAME.width);
		buttonBack.setHeight(ViewableInfosGui.MM_BOT_GAME.height);
		
		buttonBack.setHorizontalCenter(true);
		buttonBack.setListener(this);
		buttonBack.setYRender(y);
		y += buttonSpacing;
		
		addChild(buttonBack);	
	}
	
	
	@Override
	public void onShow(boolean isResolutionChange) {
	}

	@Override
	public void onButtonPressed(IViewable button) {
		ViewApplication viewApplication = ViewApplication.getInstance();
		
		Settings settings = Settings.getInstance();
		
		// After the toggle the label is read back from Settings, so it shows the stored state
		// rather than an assumed one.
		if (button.equals(buttonSound)) {
			settings.setSoundOn(!settings.isSoundOn());
			if (settings.isSoundOn()) {			
				buttonSound.setText("sound: on");
			} else {
				buttonSound.setText("sound: off");
			}
		} else if (button.equals(buttonAnimSpeed)) {
			// Cycles slow, normal, fast, faster and back to slow; any other value is left as it
			// is, and its label shows "?".
			Settings.AnimSpeed speed = settings.getAnimSpeedMultiplier();
			
			// iterate through animation speed set
			if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_SLOW) {
				settings.setAnimSpeedMultiplier(Settings.AnimSpeed.ANIM_SPEED_MULT_NORMAL);
			} else if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_NORMAL) {
				settings.setAnimSpeedMultiplier(Settings.AnimSpeed.ANIM_SPEED_MULT_FAST);
			} else if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_FAST) {
				settings.setAnimSpeedMultiplier(Settings.AnimSpeed.ANIM_SPEED_MULT_FASTER);
			} else if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_FASTER) {
				settings.setAnimSpeedMultiplier(Settings.AnimSpeed.ANIM_SPEED_MULT_SLOW);
			}
			
			buttonAnimSpeed.setText("anim speed: "+animSpeedToString(settings.getAnimSpeedMultiplier()));
		} else if (button.equals(buttonBackground)) {
			int backI = settings.getBackgroundIndex();
			
			IViewBackground back = ViewApplication.getInstance().getViewBackground();
			
			// Wraps round the background count; for example, with 3 backgrounds index 2 becomes 0.
			// This branch needs buttonBackground to exist, which implies at least two backgrounds.
			backI = (backI + 1)%back.getNumBackgrounds();
			
			settings.setBackgroundIndex(backI);
			
			buttonBackground.setText("background: "+backgroundIndexToString(settings.getBackgroundIndex()));
		} else if (button == buttonBack) {
			// Back is sent to the main menu controller held by the application, since this view
			// keeps no controller of its own.
			viewApplication.getMainMenuCtrl().viewAction(new ActionMainMenu(ActionMainMenu.MenuItem.MENU));
		}
	}


	@Override
	public void onHide() {
		// Persists every change made while the view was shown; individual presses save nothing.
		Settings.getInstance().saveSettings();
	}
	
	
	
	/**
	 * Maps the four known speeds to labels; any other value, including null, gives "?".
	 */
	private String animSpeedToString(Settings.AnimSpeed speed) {
		String text = "?";
		
		if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_SLOW) {
			text = "slow";
		} else if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_NORMAL) {
			text = "normal";
		} else if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_FAST) {
			text = "fast";
		} else if (speed == Settings.AnimSpeed.ANIM_SPEED_MULT_FASTER) {
			text = "faster";
		}
	
		return text;
	}
	
	/**
	 * Names come from the application's background view, so the index must lie within its
	 * background count.
	 */
	private String backgroundIndexToString(int i) {
		IViewBackground vb = ViewApplication.getInstance().getViewBackground();
		return vb.getBackgroundName(i);
	}
}
