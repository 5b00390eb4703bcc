/*
 * Fades all given views in on the first tick and out once `time` ticks have passed.
 */
package org.synerex.common.mobile.view.timer;

import org.synerex.common.mobile.view.objects.IViewable;

public class TimerTaskFadeInFadeOut extends AbstractTimerTask {

	protected IViewable[] viewables;

	public TimerTaskFadeInFadeOut (int time, IViewable... viewables) {

		// With time 0 the first tick already stops, so the views fade out without having faded in.
		super (time);
		if (viewables == null) {
			System.out.println ("woher");
		}
		this.viewables = viewables;
		start ();
	}

	@Override
	protected void firstSecond () {
		if (this.viewables == null) {
			System.out.println ("wie kann das sein?");
		}
		for (IViewable viewable:this.viewables) {
			viewable.actionFadeIn ();
		}
	}

	@Override
	protected void lastSecond () {
		for (IViewable viewable:this.viewables) {
			viewable.actionFadeOut ();
		}
	}
}
