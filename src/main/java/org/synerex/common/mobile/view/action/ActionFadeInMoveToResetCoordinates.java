/*
 * Starts a fade-in on the viewable as soon as it is initialised. When the duration ends, it asks
 * the viewable to move back to its reset coordinates and show itself.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.objects.IViewable;

public class ActionFadeInMoveToResetCoordinates extends ActionBlink {
	public void init(IViewable viewable, float duration) {
		super.init(duration);
		viewable.actionFadeIn();
		// Writes trace lines for init, update and lastTime to standard output.
		System.out.println("init"+startTimeMS);
	}

	@Override
	public void update(IViewable viewable, float timePassedFrac) {
		System.out.println("update"+timePassedFrac);
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.actionMoveToResetCoordinatesAndShow();
		System.out.println("lastTime");
	}
}
