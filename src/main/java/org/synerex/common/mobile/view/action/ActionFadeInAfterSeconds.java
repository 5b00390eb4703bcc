/*
 * Waits out the duration without changing anything on screen, then asks the viewable to start its
 * own fade-in.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.objects.IViewable;

public class ActionFadeInAfterSeconds extends ActionBlink {
	public void init(IViewable viewable, float duration) {
		// Only the inherited timing is used here. The blink pulse fields stay unset because update
		// ignores them.
		super.init(duration);
	}

	@Override
	public void update(IViewable viewable, float timePassedFrac) {
		// hier passiert nix
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.actionFadeIn();
	}
}
