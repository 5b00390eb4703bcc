/*
 * Fades a viewable's alpha in or out over a duration, then sets its visibility to match the
 * direction of the fade.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.objects.IViewable;

public class ActionFade extends ActionBlink {
	private boolean fadeIn = false;

	public void init(float duration, boolean fadeIn) {
		super.init(duration);
		this.fadeIn = fadeIn;
	}

	@Override
	public void update(IViewable viewable, float timePassedFrac) {
		// Treating the whole run as a single rising or falling half-pulse gives alpha =
		// 255*fraction when fading in, or 255 minus that when fading out. At 0.5 this is 127 or
		// 128.
		int alphaValue = argbValue(timePassedFrac, 0, 1, fadeIn);
		viewable.setAlpha(alphaValue);
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.setVisible(fadeIn);
		viewable.setDefaultColor();
	}

}
