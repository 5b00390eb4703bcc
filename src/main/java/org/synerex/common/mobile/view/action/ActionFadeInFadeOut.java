/*
 * Makes a viewable visible and runs its alpha along half a sine wave, from 0 up to 255 at the
 * midpoint and back to 0. The viewable is hidden at the end.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.objects.IViewable;

public class ActionFadeInFadeOut extends AbstractAction {

	public void init(IViewable viewable, float duration) {
		super.init(duration);
		viewable.setVisible(true);
	}

	@Override
	public void update(IViewable viewable, float timePassedFrac) {
		// At a fraction of 0.5 the sine is 1, giving 255. At 0.25 it is about 0.707, giving 180.
		int alphaValue = (int) (Math.sin(timePassedFrac * Math.PI) * 0xFF);
		viewable.setAlpha(alphaValue);
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.setVisible(false);
	}

}
