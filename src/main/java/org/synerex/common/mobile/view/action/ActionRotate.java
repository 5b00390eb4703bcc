/*
 * Spins a viewable at a steady rate of one full turn per rotDurationMS for the length of the
 * action, then puts its angle back to 0. The angle comes from the frame clock rather than the
 * fraction, and is measured from where it stood at init.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.objects.IViewable;

public class ActionRotate extends AbstractAction {
	private long rotDurationMS;
	private float offset;

	public void init(IViewable viewable, float durationS, long rotDurationMS) {
		super.init(durationS);
		this.rotDurationMS = rotDurationMS;
		// The angle at start time is saved so that the first visible angle starts near 0.
		offset = getDegrees();
	}

	@Override
	protected void update(IViewable viewable, float frac) {
		float ang = getDegrees();
		// The result can go negative after the clock angle wraps past 360. For example, an offset
		// of 300 and a clock angle of 30 give -270.
		viewable.setRot(ang - offset);
	}

	private float getDegrees() {
		long currentTimeMillis = ViewApplication.getInstance()
				.getFrameTime();
		// With rotDurationMS set to 2000 and 500 ms into a cycle, the angle is 90 degrees. A
		// rotDurationMS of 0 would throw an ArithmeticException from the long remainder.
		float ang = (float) (currentTimeMillis % rotDurationMS)
				/ rotDurationMS * 360;
		return ang;
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.setRot(0);
	}
}
