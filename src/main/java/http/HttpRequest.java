/*
 * Sends one request object to the game server as an HTTP POST and delivers the decoded answers to
 * a listener. The constructor serializes the request with Jackson and records its class name. run
 * builds the URI, posts both values as form fields through post, and reads the reply as
 * alternating lines of class name and JSON. Only pairs whose class is a server context update,
 * game state or player state are deserialized. All decoded objects go to the listener in one list;
 * errors are logged or printed, not rethrown.
 */
package http;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import game.GameState;
import game.IPlayerState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import servercontext.IServerContextRequest;
import servercontext.IServerContextUpdate;

public class HttpRequest implements Runnable {

	private final Logger log = LoggerFactory.getLogger(HttpRequest.class);

	/* package */IServerResponseListener handler;
	String className;
	private int port;
    private String host;
    private String hostPath;
	/**
	 * Stays null if serialization fails in the constructor; run still posts it.
	 */
	String jsonString;

	/**
	 * Serialization errors are only printed, so construction never fails because of the request
	 * object.
	 */
	public HttpRequest(IServerContextRequest requestObject, IServerResponseListener handler, int port, String host,
			String hostPath) {
		this.handler = handler;
		className = requestObject.getClass().getName();
		this.port = port;
        this.host = host;
        this.hostPath = hostPath;

		ObjectMapper mapper = new ObjectMapper();

		/*
		 * Convert object to JSON string
		 */
		try {
			jsonString = mapper.writeValueAsString(requestObject);

		}
		catch (JsonGenerationException e) {
			e.printStackTrace();

		}
		catch (JsonMappingException e) {
			e.printStackTrace();

		}
		catch (IOException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Returns the response body, or null on a non-200 status or any exception; the client is shut
	 * down in the finally block either way.
	 */
	public String post(URI uri, String json) {
		String s = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(uri);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("className", className));
			params.add(new BasicNameValuePair("json", json));
			// The server receives two form-encoded fields, className and json, rather than a raw
			// JSON body.
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httppost);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
				response.getEntity().getContent().close();
				throw new IOException("http status: " + statusLine.getReasonPhrase());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			out.close();
			s = out.toString();
		}
		catch (Exception e) {
			log.error("post", e);
		}
		finally {
			httpclient.getConnectionManager().shutdown();
		}

		return s;
	}

	@Override
	public void run() {
		try {
            Thread.currentThread().setName("HttpRequest");
			URI uri = new URI("http://" + this.host + ":" + this.port + this.hostPath);
			log.debug("====>> Request uri: " + uri + " json: " + jsonString);
			String res = post(uri, jsonString);

			if (res != null && res.trim().length() > 0) {
				log.debug("<<==== Server response: ");
				log.debug("content: " + res);
				List<Object> responseObjects = new ArrayList<Object>();
				// The reply is read two lines at a time, first a class name and then its JSON; a
				// trailing class line without JSON is skipped.
				Scanner scanner = new Scanner(res);
				while (scanner.hasNextLine()) {
					String className = scanner.nextLine();
					log.debug("class: " + className);
					if (scanner.hasNextLine()) {
						String jsonString = scanner.nextLine();
						ObjectMapper mapper = new ObjectMapper();
						try {
							// Passing false loads the class without running its static
							// initializers, so the type check below happens before anything from
							// the reply is executed or instantiated.
							Class<?> responseClass = Class.forName(className, false, HttpRequest.class.getClassLoader());
							// Only the answers the client handles are read: server context updates, game and player states.
							if (!IServerContextUpdate.class.isAssignableFrom(responseClass) && !GameState.class.isAssignableFrom(responseClass)
									&& !IPlayerState.class.isAssignableFrom(responseClass)) {
								throw new ClassNotFoundException(className + " is no answer of the game server");
							}
							// A failing pair is logged and skipped, and later pairs are still
							// decoded.
							responseObjects.add(mapper.readValue(jsonString, responseClass));
						}
						catch (ClassNotFoundException e) {
							log.error("Deserializing className " + className + " request:\n\r" + jsonString);
							e.printStackTrace();
						}
						catch (JsonGenerationException e) {
							e.printStackTrace();

						}
						catch (JsonMappingException e) {
							e.printStackTrace();

						}
						catch (IOException e) {
							e.printStackTrace();

						}
					}
				}

				// The listener runs on this worker thread, and only when at least one object was
				// decoded.
				if (responseObjects.size() > 0) {
					handler.onServerResponse(this, responseObjects);
				}
				scanner.close();
			}
			else {
				log.warn("Nothing received from game server!");
			}
		}
		catch (Exception e) {
			log.error("run(): ", e);
		}
	}

}
