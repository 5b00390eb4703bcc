/*
 * Runs a sixty-second round on the AbstractTimerTask ticks. The first tick fades in, shows and
 * rotates the timer view. Ticks in the last thirty seconds play an alarm and make it blink. The
 * last ten of those also send the seconds left to the game view, and the final tick hides the
 * timer view.
 */
package org.synerex.common.mobile.view.timer;

import org.synerex.common.android.SoundManager;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.velsavex.view.ViewVelsavex;

public class RoundTimerTask extends AbstractTimerTask  {

	private final IViewable roundTimerViewable;
	private final ViewVelsavex viewVelsavex;

	public RoundTimerTask (IViewable roundTimerViewable, ViewVelsavex viewVelsavex) {

		super (60);

		this.roundTimerViewable = roundTimerViewable;
		this.viewVelsavex = viewVelsavex;

		this.roundTimerViewable.actionMoveToResetCoordinatesAndShow ();
		// Ticks start only now, with the fields set.
		start ();
	}

	@Override
	protected final void firstSecond () {
		if (this.roundTimerViewable != null) {
			this.roundTimerViewable.actionFadeIn ();
			this.roundTimerViewable.setVisible (true);
			this.roundTimerViewable.actionRotate (60);
		}
	}

	@Override
	protected final void betweenSecond () {

		// counter is the number of ticks already run, so at counter 50 this gives 10 and the turn
		// and time message starts.
		int timeLeft = 60 - this.counter;

		if (timeLeft <= 30) {
			SoundManager.getInstance ().play (SoundManager.ALARM);
			if (this.roundTimerViewable != null) {
				this.roundTimerViewable.actionBlink ();
			}
			if (timeLeft <= 10) {
				this.viewVelsavex.actionUpdateTurnAndTimeMessage (timeLeft);
			}
		}
	}

	@Override
	protected final void lastSecond () {
		if (this.roundTimerViewable != null) {
			this.roundTimerViewable.setVisible (false);
		}
	}
}
