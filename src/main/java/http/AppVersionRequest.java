/*
 * Fetches the app's published version from a web API and stores it in a static field when run as a
 * Runnable. get sends one GET with its own client and returns the body as text, or null on a
 * non-200 status or any exception. getPlayStoreVersion reads the URL from the versioncheck.url
 * system property, falling back to a built-in default. It parses the body as JSON and returns its
 * "version" field, or "N/A" if anything fails.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppVersionRequest implements Runnable {
	private static String TAG = AppVersionRequest.class.getSimpleName();
	static Logger log = LoggerFactory.getLogger(AppVersionRequest.class);
	/**
	 * Null until run has finished; after that it holds either a version string or "N/A".
	 */
	public static String playStoreVersion;

	public static String get(URI uri) {
		String s = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpget = new HttpGet(uri);
			HttpResponse response = httpclient.execute(httpget);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
				// Closing the content stream releases the connection before the error is raised,
				// and the catch below turns that error into a null result.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			out.close();
			s = out.toString();
		}
		catch (Exception e) {
			log.info("get", e);
		}
		finally {
			// The client is created per call, so it is shut down on success and on failure to free
			// its connections.
			httpclient.getConnectionManager().shutdown();
		}
		return s;
	}

	public static String getPlayStoreVersion() {
		try {
			URI uri = new URI(System.getProperty("versioncheck.url", "https://androidquery.appspot.com/api/market?app=at.velsavex"));
			String res = get(uri);

			if (res != null && res.trim().length() > 0) {
				JSONObject json = new JSONObject(res);
				log.info("PlayStore: " + res);
				// If the field is missing, getString throws; the catch then logs it and the method
				// falls through to "N/A".
				return json.getString("version");
			}
			log.info("Nothing received from PlayStore.");
		}
		catch (Exception e) {
			log.error("getPlayStoreVersion", e);
		}
		return "N/A";
	}

	@Override
	public void run() {
		playStoreVersion = getPlayStoreVersion();
		log.info("PlayStore-Version: " + playStoreVersion);
	}
}
