/*
 * Sends requests to the game server on a fixed pool of five threads and decides when the next poll
 * is due. send wraps each request in an HttpRequest and queues it. onResponseReceived stamps the
 * time of the latest answer, which isTimeForNextPoll weighs against the caller's last poll time.
 */
package http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import servercontext.IServerContextRequest;

public class ServerRequestManager {
	ExecutorService executor = Executors.newFixedThreadPool(5);

	private int port;
    private String host;
    private String hostPath;
	long lastResponseTime;
	// 2 seconds
	final static long pollIntervalMs = 2000;
	final static long maxPollIntervalMs = 10000;

	public ServerRequestManager(int port, String host, String hostPath) {
        this.port = port;
        this.host = host;
        this.hostPath = hostPath;
		// Zero means no response yet, so the time since the last response starts out very large.
		lastResponseTime = 0;
	}

	public void send(IServerContextRequest requestObject, IServerResponseListener handler) {
		HttpRequest request = new HttpRequest(requestObject, handler, this.port, this.host, this.hostPath);
		executor.execute(request);
	}

	public long getLastResponseTime() {
		return lastResponseTime;
	}

	public long getMsSinceLastResponse() {
		return System.currentTimeMillis() - lastResponseTime;
	}

	public void onResponseReceived() {
		lastResponseTime = System.currentTimeMillis();
	}

	/**
	 * Polls every 2 s while answers arrive and backs off to 10 s when none came since the last
	 * poll. Example: last poll 3 s ago and last response 5 s ago gives 5 > 3 and 3 < 10, so false;
	 * with the last response 1 s ago it is true.
	 */
	public boolean isTimeForNextPoll(long lastPollTime) {
		boolean isTimeForNextPoll = false;
		long msSinceLastPoll = System.currentTimeMillis() - lastPollTime;

		if (msSinceLastPoll >= pollIntervalMs) {
			if (getMsSinceLastResponse() > msSinceLastPoll) {
				if (System.currentTimeMillis() - lastPollTime >= maxPollIntervalMs) {
					isTimeForNextPoll = true;
				}
			}
			else {
				isTimeForNextPoll = true;
			}
		}
		return isTimeForNextPoll;
	}
}
