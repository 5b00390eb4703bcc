package org.synerex.common.mobile.view.timer;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractTimerTask extends TimerTask {

	private Timer timer;
	protected int seconds;
	protected int counter;

	/**
	 * Scheduling starts in the constructor with no initial delay, so run may fire on the daemon
	 * timer thread before a subclass constructor has set its own fields.
	 */
	public AbstractTimerTask (int seconds) {

		this.timer = new Timer (true);
		this.seconds = seconds;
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
	 * Purges and drops the timer once; later calls only repeat the TimerTask cancel.
	 */
	@Override
	public boolean cancel () {
		boolean cancel = super.cancel ();
		if (timer != null) {
			timer.purge ();
			timer = null;
		}
		return cancel;
	}

	protected void firstSecond () {};
	protected void betweenSecond () {};
	protected abstract void lastSecond ();
}
