package org.synerex.common.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.synerex.common.mobile.ctrl.Settings;
import org.synerex.common.mobile.view.IView;
import org.synerex.common.mobile.view.ViewApplication;

/**
 * The device for the app under Robolectric: starts StartActivity as a fresh process would, then
 * touches, presses back, types into the input dialog and draws frames through AndroidView.onDraw
 * (Robolectric's surface gives the render thread no canvas). Coordinates are virtual ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class AppDriver {

	/** The app's process-wide singletons, cleared on every start. */
	private static final Class<?>[] SINGLETONS = { ViewApplication.class, Renderer.class, OSServices.class,
			SoundManager.class, Settings.class, AdsManager.class };

	protected StartActivity activity;
	protected AndroidView view;
	protected Bitmap screen;

	/** Starts the app; called again it restarts it, keeping the app's files. */
	protected void start() throws Exception {
		// A restart gives the old view surfaceDestroyed before its singletons are cleared and a
		// new activity is built.
		if (activity != null) {
			view.surfaceDestroyed(view.getHolder());
		}
		// The version check goes to this machine unless a run points it elsewhere.
		if (System.getProperty("versioncheck.url") == null) {
			System.setProperty("versioncheck.url", "http://127.0.0.1:9/api/market");
		}
		// Each singleton's static field "instance" is nulled so getInstance builds afresh. A
		// singleton whose field has another name throws NoSuchFieldException here.
		for (Class<?> c : SINGLETONS) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("at.lordero", PackageManager.GET_PERMISSIONS);
		// Every permission the package requests is granted before the activity starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		view = AndroidView.getInstance();
		// The surface callback is driven by hand, like every frame.
		view.surfaceCreated(view.getHolder());
		// Frames are drawn into this bitmap, and tests read their pixels from it.
		screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		frame();
	}

	protected IView activeView() {
		return ViewApplication.getInstance().getActiveView();
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up lets the app draw the pressed state before the release.
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	protected void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			frame();
			// Five moves, each after a frame, end exactly on the target. For example, x 100 to 150
			// moves through 110, 120, 130, 140, 150.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	private void touch(int action, int x, int y) {
		// Virtual coordinates are scaled to view pixels: with resScale 1.5, x 240 becomes 360.
		float scale = Renderer.getInstance().resScale;
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x * scale, y * scale, 0));
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Types the text into the open input dialog and presses its OK button. */
	protected void type(String text) {
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		dialog.input.setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
	}

	/** Lets the app run for the given time, drawing frames as the render thread would. */
	protected void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frame();
			// Frames come every two target frame periods, not as often as the render thread would
			// draw them.
			Thread.sleep(AppConfig.TARGET_FRAME_MS * 2);
		}
		// A final frame draws the last state even when ms is 0.
		frame();
	}

	/** Waits until the condition holds, at most the given time; returns whether it held. */
	protected boolean waitFor(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked in 50 ms steps that keep drawing frames. It is checked once
		// more after the deadline, so a success at the last moment counts.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			waitMs(50);
		}
		return condition.getAsBoolean();
	}

	protected void frame() {
		// Tasks posted to the main looper run before the frame is drawn, so the frame shows their
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
		view.onDraw(new Canvas(screen));
	}

	protected void save(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless; the quality 100 is ignored.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
