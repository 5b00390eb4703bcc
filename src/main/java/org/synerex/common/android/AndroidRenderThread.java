/*
 * Redraws the view on its own thread while the volatile running flag is set. The flag starts
 * false, so setRunning(true) must come before start(), and setRunning(false) ends the loop after
 * the current frame.
 */
package org.synerex.common.android;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the AndroidView into its surface, one frame every AppConfig.TARGET_FRAME_MS at most,
 * until setRunning(false).
 */
@SuppressLint("WrongCall")
public class AndroidRenderThread extends Thread {

	private final AndroidView view;
	private volatile boolean running;

	public AndroidRenderThread(AndroidView view) {
		super("AndroidRenderThread");
		this.view = view;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		SurfaceHolder holder = view.getHolder();
		while (running) {
			long start = System.currentTimeMillis();
			// lockCanvas gives null while the surface is not ready, and that frame is skipped.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					view.onDraw(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// With a 30 ms target and a 12 ms frame, the thread sleeps 18 ms; a slower frame skips
			// the sleep.
			long rest = AppConfig.TARGET_FRAME_MS - (System.currentTimeMillis() - start);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
