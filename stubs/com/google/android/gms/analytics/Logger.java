// Stand-in for Google Analytics (not served by Maven Central): the library's log level.
package com.google.android.gms.analytics;

public class Logger {

	public static class LogLevel {
		public static final int VERBOSE = 0;
		public static final int WARNING = 2;
	}

	int logLevel = LogLevel.WARNING;

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
