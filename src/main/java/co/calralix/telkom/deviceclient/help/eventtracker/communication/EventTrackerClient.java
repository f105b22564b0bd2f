/*
 * Posts event objects as JSON to the tracker host using login credentials, and returns the session
 * id found in the reply. The constructor keeps the properties and builds one DefaultHttpClient
 * with connect and socket timeouts and the credentials set. Each later log call reuses that
 * client. A null response, a status other than 200, a body that fails to parse or a null parse
 * result makes log throw, so callers treat any exception as not sent.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.communication;

import co.calralix.deviceclient.help.core.logging.LogHelper;

import com.nortetec.wds.cd.constants.HttpConstants;
import com.nortetec.wds.cd.eventtracker.EventTrackerHostProperties;
import com.google.common.base.Preconditions;
import com.google.common.io.CharStreams;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class EventTrackerClient {

	private static final String TAG = EventTrackerClient.class.getSimpleName();

	private EventTrackerHostProperties properties;
	/**
	 * One client for each instance, reused by every log call; each response body has to be read
	 * out so its connection is free for the next post.
	 */
	private DefaultHttpClient client;

	public EventTrackerClient(EventTrackerHostProperties properties) {
		// only the host is logged, the properties also carry the credentials
		LogHelper.writeLogD(TAG, "properties:" + properties.getHost());
		this.properties = properties;
		init();
	}

	private void init() {
		// initialize base http client for further processing
		client = new DefaultHttpClient();

		HttpParams httpParameters = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, HttpConstants.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, HttpConstants.TIMEOUT_SOCKET);

		// The credentials are offered for any host, port and realm that challenges the request.
		client.getCredentialsProvider().setCredentials(
				AuthScope.ANY,
				new UsernamePasswordCredentials(properties.getLogin(),
						properties.getPassword()));
	}

	/**
	 * Serializes dataEntity with Gson, posts it to the host URL and returns the sessionGuid from
	 * the JSON reply, which is null when the reply has no such field.
	 */
	public String log(Object dataEntity) throws Exception {
		LogHelper.writeLogD(TAG, "log message:" + dataEntity);
		Gson gson = new Gson();

		HttpPost post = new HttpPost(properties.getHost());
		post.setHeader("Content-Type", "application/json");

		// The UTF-8 charset makes non-ASCII text in the event go out encoded as UTF-8.
		StringEntity stringEntity = new StringEntity(gson.toJson(dataEntity), "UTF-8");
		post.setEntity(stringEntity);
		HttpResponse httpResponse = client.execute(post);

		Preconditions.checkNotNull(httpResponse, "httpResponse == null");
		final StatusLine statusLine = Preconditions.checkNotNull(
				httpResponse.getStatusLine(),
				"httpResponse.getStatusLine() == null");
		if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
			// A refused answer is read out, so the client's connection is free for the next post.
			EntityUtils.consume(httpResponse.getEntity());
		}
		// Any other status, for example 401 for rejected credentials, throws
		// IllegalArgumentException here.
		Preconditions.checkArgument(statusLine.getStatusCode() == HttpStatus.SC_OK,
				"Not 200 status code");
		// The stream is closed even if reading or parsing throws.
		InputStream instream = httpResponse.getEntity().getContent();
		EventTrackerResponse parsedResponse;
		try {
			// The reader uses the platform default charset to decode the reply.
			String response = CharStreams.toString(new InputStreamReader(instream));
			parsedResponse = gson.fromJson(response, EventTrackerResponse.class);
		} finally {
			instream.close();
		}
		LogHelper.writeLogD(
				TAG,
				Preconditions.checkNotNull(parsedResponse,
						"parsed response == null").toString());
		return parsedResponse.getSessionGuid();
	}

	/**
	 * The Gson target for the reply; only sessionGuid is read, and any other fields in the JSON
	 * are ignored.
	 */
	class EventTrackerResponse {

		private String sessionGuid;

		public EventTrackerResponse() {
		}

		public String getSessionGuid() {
			return sessionGuid;
		}

		public void setSessionGuid(String sessionGuid) {
			this.sessionGuid = sessionGuid;
		}

		@Override
		public String toString() {
			return "EventTrackerResponse [sessionGuid=" + sessionGuid + "]";
		}

	}

}
