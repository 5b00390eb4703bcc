/*
 * Shows a viewable straight away, keeps it unchanged for the duration, and then asks it to start
 * its own fade-out.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.objects.IViewable;

public class ActionSetVisibleFadeOut extends ActionBlink {

	public void init(IViewable viewable, float duration) {
		super.init(duration);
		viewable.setVisible(true);
	}

	@Override
	public void update(IViewable viewable, float timePassedFrac) {
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.actionFadeOut();
	}

}
