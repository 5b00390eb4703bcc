/*
 * Pulses a viewable's blink colour between 0 and 255 over a set number of half-pulses. The level
 * rises on even half-pulses and falls on odd ones, and the default colour comes back when the
 * action finishes.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.objects.IViewable;

public class ActionBlink extends AbstractAction {

	private int totalHalfPulses = 0;
	private float halfPulseFrac = 0.0f;
	public final static int brightest = 255;

	public void init(float duration, int totalHalfPulses) {
		super.init(duration);
		this.totalHalfPulses = totalHalfPulses;
		// With 4 half-pulses each one covers 0.25 of the duration.
		this.halfPulseFrac = 1.0f / (float) totalHalfPulses;
	}

	@Override
	public void update(IViewable viewable, float timePassedFrac) {
		// With 4 half-pulses and a fraction of 0.625, the half-pulse is 2, which is even, so the
		// level is rising.
		int actualHalfPulse = (int) (timePassedFrac / halfPulseFrac);
		boolean brighter = actualHalfPulse % 2 == 0;
		int rgbValue = argbValue(timePassedFrac, actualHalfPulse,
				totalHalfPulses, brighter);
		viewable.setBlinkRGB(rgbValue);
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.setDefaultColor();
	}

	protected int argbValue(float timePassedFrac, int actualHalfPulse,
			int totalHalfPulses, boolean brighter) {
		// This is the progress within the current half-pulse. With 4 half-pulses and a fraction of
		// 0.625, it is 4*0.625-2 = 0.5, giving 127. On an odd half-pulse the same 0.5 gives
		// 255-127 = 128.
		float actualHalfPulseFrac = ((float) totalHalfPulses) * timePassedFrac
				- actualHalfPulse;
		int blink = (int) (brightest * actualHalfPulseFrac);

		if (!brighter) {
			blink = brightest - blink;
		}

		return blink;
	}

}
