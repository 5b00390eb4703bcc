// Stand-in for Google Analytics (not served by Maven Central): logs the hits it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;
	private final Logger logger;

	Tracker(String trackingId, Logger logger) {
		this.trackingId = trackingId;
		this.logger = logger;
	}

	public void send(Map<String, String> hit) {
		if (logger.logLevel == Logger.LogLevel.VERBOSE) {
			Log.v("Tracker", trackingId + " " + hit);
		}
	}
}
