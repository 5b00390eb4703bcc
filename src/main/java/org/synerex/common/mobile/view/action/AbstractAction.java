/*
 * Times a per-frame animation against the application's frame clock and drives a subclass through
 * it. A caller starts the action with init or start, then calls update(viewable) once per frame.
 * Each frame turns elapsed time into a fraction of the duration, hands it to the subclass, and
 * calls lastTime once the fraction reaches 1. The enabled flag is the shared state that tells the
 * caller whether to keep calling update.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.objects.IViewable;

public abstract class AbstractAction {
	public boolean enabled = false;
	protected float delayS = 0.0f;
	protected float durationS = 0.0f;
	protected long startTimeMS = 0;

	public void start(float duration, float delayS) {
		init(duration, delayS);
	}

	// called by subclasses
	protected void init(float duration) {
		init(duration, 0.0f);
	}

	protected void init(float duration, float delayS) {
		durationS = duration;
		// The delay only pushes the start time forward. For example, a delay of 0.5 s at frame
		// time 10000 gives a start time of 10500.
		startTimeMS = ViewApplication.getInstance().getFrameTime()
				+ (long)(1000.0f * delayS);
		enabled = true;
	}

	/**
	 * The fraction is negative while the delay is still running and is capped at 1. With a
	 * duration of 2 s, 500 ms after the start it is 0.25. A zero duration always gives 0, so
	 * update never ends the action by itself.
	 */
	protected float getTimePassedFrac() {
		float frac = 0.0f;
		if (durationS != 0.0f) {
			float elapsed = ((ViewApplication.getInstance().getFrameTime() - startTimeMS) / 1000.f) / durationS;
			frac = Math.min(1.0f, elapsed);
		}
		return frac;
	}

	public boolean update(IViewable viewable) {
		float timePassedFrac = getTimePassedFrac();
		// Skipping values of 0 or less means the subclass never sees a frame that falls inside the
		// delay.
		if (timePassedFrac > 0.0f) {
			update(viewable, timePassedFrac);
		}
		// Once the fraction is capped, the subclass gets a last update at exactly 1, and then
		// lastTime runs.
		if (timePassedFrac >= 1.0f) {
			stopAction(viewable);
		}
		return enabled;
	}

	public void stopAction(IViewable viewable) {
		lastTime(viewable);
		enabled = false;
	}

	protected abstract void update(IViewable viewable, float timePassedFrac);

	protected abstract void lastTime(IViewable viewable);

}
