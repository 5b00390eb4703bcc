package org.synerex.common.android;

import android.app.Application;

import at.lordero.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Used to set up the tracking service for Google Analytics.
 */

public class GoogleAnalyticsApp extends Application {
	
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	
	public static int GENERAL_TRACKER = 0;
	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 * 
	 * A single tracker is usually enough for most purposes. In case you do need multiple trackers,
	 * storing them all in Application object helps ensure that they are created only once per
	 * application instance.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
	}

	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public GoogleAnalyticsApp() {
		super();
	}

	/**
	 * Synchronized so that concurrent callers never build two trackers for the same name.
	 */
	synchronized public Tracker getTracker(TrackerName appTracker) {
		if (!mTrackers.containsKey(appTracker)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			
			Tracker t;
			// Any name other than APP_TRACKER or GLOBAL_TRACKER falls through to the ecommerce
			// configuration.
			if(appTracker == TrackerName.APP_TRACKER)
				t = analytics.newTracker(PROPERTY_ID);
			else if(appTracker == TrackerName.GLOBAL_TRACKER)
				t = analytics.newTracker(R.xml.global_tracker);
			else
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			
			// Trackers are cached for the life of the Application, so each one is created only
			// once.
			mTrackers.put(appTracker, t);
		}
		return mTrackers.get(appTracker);
	}
}
