package org.synerex.common.mobile.view.timer;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractTimerTask extends TimerTask {

	private Timer timer;
	protected int seconds;
	protected int counter;

	/**
	 * The task ticks once start is called, so a subclass calls it at the end of its constructor,
	 * once its own fields are set.
	 */
	public AbstractTimerTask (int seconds) {

		this.timer = new Timer (true);
		this.seconds = seconds;
	}

	protected void start () {

		this.timer.scheduleAtFixedRate (this, 0, 1000);
	}

	@Override
	public void run () {

		if (this.counter >= this.seconds) {
			this.stop ();
		} else if (this.counter == 0) {
			this.firstSecond ();
		} else {
			this.betweenSecond ();
		}
		this.counter ++;
	}

	public void stop () {
		this.lastSecond ();
		this.cancel ();
	}

	/**
	 * Cancels and drops the timer once, which ends its thread; later calls only repeat the
	 * TimerTask cancel.
	 */
	@Override
	public boolean cancel () {
		boolean cancel = super.cancel ();
		if (timer != null) {
			timer.cancel ();
			timer = null;
		}
		return cancel;
	}

	protected void firstSecond () {};
	protected void betweenSecond () {};
	protected abstract void lastSecond ();
}
