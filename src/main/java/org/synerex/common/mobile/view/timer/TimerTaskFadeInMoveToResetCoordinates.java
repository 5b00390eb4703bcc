/*
 * Fades the given views in on the first tick, and after `time` ticks moves each one back to its
 * reset coordinates and shows it.
 */
package org.synerex.common.mobile.view.timer;

import org.synerex.common.mobile.view.objects.IViewable;

public class TimerTaskFadeInMoveToResetCoordinates extends AbstractTimerTask {

	protected IViewable[] viewables;

	public TimerTaskFadeInMoveToResetCoordinates (int time, IViewable... viewables) {

		super (time);

		this.viewables = viewables;
		start ();
	}

	@Override
	protected void firstSecond () {

		for (IViewable viewable:this.viewables) {
			viewable.actionFadeIn ();
		}
	}

	@Override
	protected void lastSecond () {

		for (IViewable viewable:this.viewables) {
			viewable.actionMoveToResetCoordinatesAndShow ();
		}
	}
}
