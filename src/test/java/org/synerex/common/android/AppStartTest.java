/*
 * Starts the app under Robolectric through AppDriver and checks what its start offers: the main
 * menu as drawn, the options screen, feedback by mail, the back key and the way into the online
 * login. Every test begins with start. Some tests call start a second time, which restarts the app
 * but keeps its files, to show that settings saved in the first run are read again. The checks
 * compare pixels of the drawn screen bitmap, look at the active view, and inspect the intents the
 * activity started.
 */
package org.synerex.common.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.synerex.common.mobile.ctrl.EnumStateApp;
import org.synerex.common.mobile.ctrl.Settings;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewMainMenu;
import org.synerex.common.mobile.view.ViewOptions;
import org.synerex.common.mobile.view.lobby.ViewLoginMenu;

/** The jobs of the app's start: main menu, options, feedback, back key, the way online. */
public class AppStartTest extends AppDriver {

	@Test
	public void startDrawsBackgroundAndMainMenu() throws Exception {
		start();
		assertTrue(activeView() instanceof ViewMainMenu);
		int background = screen.getPixel(5, 600);
		// The top byte of the ARGB pixel is its alpha, so 0xFF means the background is drawn fully
		// opaque. The equal pixel in the opposite corner shows that it covers the whole screen.
		assertEquals(0xFF, background >>> 24);
		assertEquals(background, screen.getPixel(475, 5));
		assertNotEquals("training game button", background, screen.getPixel(40, 250));
		assertNotEquals("play online button", background, screen.getPixel(40, 355));
	}

	@Test
	public void optionsAreKeptAcrossStartsAndBackLeavesThem() throws Exception {
		start();
		int background = screen.getPixel(5, 5);
		// The tap at (60,740) opens the options screen. The three taps after it change the sound,
		// animation speed and background that are checked after the restart.
		tap(60, 740);
		assertTrue(activeView() instanceof ViewOptions);
		tap(240, 140);
		tap(240, 310);
		tap(240, 475);
		// An extra frame draws the new background before its pixel is compared.
		frame();
		assertNotEquals("new background on the next frame", background, screen.getPixel(5, 5));
		back();
		assertTrue(activeView() instanceof ViewMainMenu);

		// The restart clears the singletons, so Settings is loaded again from what the first run
		// saved.
		start();
		Settings settings = Settings.getInstance();
		assertFalse(settings.isSoundOn());
		assertEquals(Settings.AnimSpeed.ANIM_SPEED_MULT_FAST, settings.getAnimSpeedMultiplier());
		assertEquals(1, settings.getBackgroundIndex());
	}

	@Test
	public void anEmptyConfigValueKeepsTheOptionsAcrossStarts() throws Exception {
		start();
		// An empty config value is saved together with the options. After the restart it reads
		// back as "", the background is still 1 and the animation speed stays at its normal value.
		OSServices.getInstance().setConfigVal("nickname", "");
		Settings.getInstance().setBackgroundIndex(1);
		Settings.getInstance().saveSettings();

		start();
		assertEquals("", OSServices.getInstance().getConfigVal("nickname"));
		assertEquals(1, Settings.getInstance().getBackgroundIndex());
		assertEquals(Settings.AnimSpeed.ANIM_SPEED_MULT_NORMAL, Settings.getInstance().getAnimSpeedMultiplier());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-mdpi")
	public void optionsBackButtonOnTheLandscapeScreen() throws Exception {
		start();
		// Sets the app state directly, so the landscape options screen opens without any taps in
		// the main menu.
		ViewApplication.getInstance().setAppState(EnumStateApp.APP_STATE_OPTIONS);
		tap(400, 440);
		assertTrue(activeView() instanceof ViewMainMenu);
	}

	@Test
	public void feedbackStartsTheMailChooser() throws Exception {
		start();
		tap(240, 445);
		// The feedback tap starts a chooser, and the mail intent it offers travels inside the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
	}

	@Test
	public void playOnlineShowsTheLoginMenuAndBackKeyReturnsThenFinishes() throws Exception {
		start();
		tap(240, 355);
		assertTrue(activeView() instanceof ViewLoginMenu);
		// The first back only leaves the login menu. The second back, pressed in the main menu,
		// finishes the activity.
		back();
		assertTrue(activeView() instanceof ViewMainMenu);
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}
}
