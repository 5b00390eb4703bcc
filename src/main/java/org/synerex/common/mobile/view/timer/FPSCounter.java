package org.synerex.common.mobile.view.timer;

/**
 * Measures frames per second and how long a frame loop should sleep to reach the wanted rate.
 */
public class FPSCounter {

	// the wanted fps
	private int fpsWanted = 30;
	// the value for the sleeptimer
	long sleepTime;
	// the really counted fps
	private int fps = 0;
	// needed for counte fps's on the fly
	private int frameCounter = 0;
	// aktuelles system time
	private long currentTimeMillis = System.currentTimeMillis();
	// the time the thread needs for a ticker
	long ticksPS = 1000 / this.fpsWanted;
	// the time the thread started
	long startTime;

	/**
	 * The constructor
	 * @param fpsWanted the wanted frames per second
	 */
	public FPSCounter (int fpsWanted) {
		this.fpsWanted = fpsWanted;
		if (fpsWanted > 0) {
			// With fpsWanted at zero or below, ticksPS keeps its default of 1000 / 30 = 33 ms.
			this.ticksPS = 1000 / fpsWanted;
		}
	}

	/**
	 * @return the counted frames per second
	 */
	public int getFPS () {
		return this.fps;
	}

	/**
	 * Starts the counter
	 */
	public void start () {

		// Call once per frame; fps is updated to the frames counted when the wall-clock second
		// changes.
		this.frameCounter ++;									// count the frames
		// Start the timer for the fps
		this.startTime = System.currentTimeMillis();
		if (this.currentTimeMillis / 1000 < this.startTime / 1000) {	// compute the real fps per second
			this.fps = this.frameCounter;
			this.currentTimeMillis = this.startTime;
			this.frameCounter = 0;
		}
	}

	/**
	 * stops the counter
	 */
	public void stop () {
		// How long is still left to sleep (max), we stop the timer
		this.sleepTime = this.ticksPS - (System.currentTimeMillis() - this.startTime);
	}

	/**
	 * @return returns the wait time
	 */
	public long getMillisRest () {
		return this.sleepTime;
	}
}
