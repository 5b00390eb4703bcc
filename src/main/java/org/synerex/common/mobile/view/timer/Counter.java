/*
 * Counts down whole seconds by polling. Each udpateCounter call advances the count by at most one,
 * and only when the current time has reached a later clock second than the stored time. getTime
 * returns the seconds left, never below zero.
 */
package org.synerex.common.mobile.view.timer;

public class Counter {

	//aktuelles Systemzeit
	private long currentTimeMillis = System.currentTimeMillis();
	//z.B. 10 sekunden
	private int resultSecondsToCount;
	//Der Wert dieses Countwerts wird hochgezählt bis er resultSecondsToCount erreicht hat
	private int resultSecondCounter;

	public Counter (int resultSecondsToCount) {

		this.resultSecondsToCount = resultSecondsToCount;
		this.resetCounter ();
	}

	public void resetCounter () {

		this.resultSecondCounter = 0;
	}

	public void udpateCounter () {

		long newTime = System.currentTimeMillis();
		// Seconds are compared, not elapsed milliseconds: stored 12,900 ms and now 13,050 ms give
		// 12 < 13, so one count is added after just 150 ms.
		if (this.currentTimeMillis / 1000 < newTime / 1000) {
			this.currentTimeMillis = newTime;
			this.resultSecondCounter ++;
		}
	}

	public int getTime () {

		int ret = this.resultSecondsToCount - this.resultSecondCounter;
		if (ret <= 0) {
			ret = 0;
		}
		return ret;
	}

	public boolean isFinished () {

		return this.resultSecondCounter >= this.resultSecondsToCount ;
	}

	public void setFinished () {

		this.resultSecondCounter = this.resultSecondsToCount;
	}
}
