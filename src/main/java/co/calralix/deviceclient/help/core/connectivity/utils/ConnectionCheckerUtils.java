/*
 * Classifies the device's network as working internet, a network that answers with something else
 * (such as a login page), or no connection, by fetching a fixed page over HTTP. Both public checks
 * call getConnectionStatusUsingAlivePage. It builds a fresh client with timeouts, runs a GET,
 * reads the body with getContentAsString and compares the status and body, then shuts the client
 * down. The Google variant judges the reply by the page title from getTitle instead. Every check
 * blocks the calling thread on network I/O.
 */
package co.calralix.deviceclient.help.core.connectivity.utils;

import co.calralix.deviceclient.help.core.logging.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.nortetec.wds.cd.constants.HttpConstants;

public class ConnectionCheckerUtils {

	private static final String TAG = ConnectionCheckerUtils.class
			.getSimpleName();
	private final String GOOGLE_URL = "http://www.google.com";
	private final String ALIVE_URL = "http://status-host.example/alive.html";
	private final String expectedAliveContent = "ALIVE";

	// general config
	private final String expectedTitle = "Google";
	private static enum ConnectionStat {
		NO_INTERNET_CONNECTION, WIFI_WITH_LOGIN, HAS_INTERNET_CONNECTION
	};

	/**
	 * Each call makes its own request, so calling this and checkWifiWithLogin together costs two
	 * round trips, and the two answers can disagree.
	 */
	public boolean checkConnection() {
		return getConnectionStatusUsingAlivePage() == ConnectionStat.HAS_INTERNET_CONNECTION;
	}

	public boolean checkWifiWithLogin() {
		return getConnectionStatusUsingAlivePage() == ConnectionStat.WIFI_WITH_LOGIN;
	}
 
 
	/**
	 * Only status 200 with a title containing "GOOGLE" in any case counts as access. A missing
	 * title gives "" and so WIFI_WITH_LOGIN, and any thrown exception, including one from
	 * getTitle, gives NO_INTERNET_CONNECTION.
	 */
	private ConnectionStat getConnectionStatusUsingGoogle() {
		ConnectionStat result = ConnectionStat.NO_INTERNET_CONNECTION;
		HttpGet requestForTest = null;
		DefaultHttpClient httpClient = null;
		try {
			httpClient = createHttpClient();
			requestForTest = new HttpGet(GOOGLE_URL);
			HttpResponse lHttpResponse = httpClient.execute(requestForTest);
			if (lHttpResponse != null) {
				String responseData = getContentAsString(lHttpResponse);
				String responseTitle = getTitle(responseData);
				StatusLine status = lHttpResponse.getStatusLine();
				boolean statusCodeIsValid = status.getStatusCode() == HttpStatus.SC_OK;
				boolean responseTrue = responseTitle.toUpperCase().contains(
						expectedTitle.toUpperCase());
				if (statusCodeIsValid && responseTrue) {
					result = ConnectionStat.HAS_INTERNET_CONNECTION;
				} else {
					result = ConnectionStat.WIFI_WITH_LOGIN;
				}
			}
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			result = ConnectionStat.NO_INTERNET_CONNECTION;
			if (requestForTest != null) {
				LogHelper.writeLogE(TAG, "Abort HttpGet execution");
				// Abort stops the failed exchange so its connection is not left in use before the
				// manager shuts down.
				requestForTest.abort();
			}
		} finally {
			if ((httpClient != null)
					&& (httpClient.getConnectionManager() != null)) {
				// The client belongs to this call alone, so shutting its manager down frees its
				// connections.
				httpClient.getConnectionManager().closeExpiredConnections();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	private ConnectionStat getConnectionStatusUsingAlivePage() {
		ConnectionStat result = ConnectionStat.NO_INTERNET_CONNECTION;
		HttpGet requestForTest = null;
		DefaultHttpClient httpClient = null;
		try {
			httpClient = createHttpClient();
			requestForTest = new HttpGet(ALIVE_URL);
			HttpResponse lHttpResponse = httpClient.execute(requestForTest);
			if (lHttpResponse != null) {
				String responseData = getContentAsString(lHttpResponse);
				if (responseData != null){
					// Trimming removes the added newline and any surrounding whitespace so the
					// exact match below can succeed.
					responseData = responseData.trim();	
				}
				StatusLine status = lHttpResponse.getStatusLine();
				boolean statusCodeIsValid = status.getStatusCode() == HttpStatus.SC_OK;
				// The match is exact and case-sensitive: "alive", another page served with 200, or
				// "ALIVE" with any status other than 200 all give WIFI_WITH_LOGIN.
				boolean responseTrue = expectedAliveContent.equals(responseData);
				if (statusCodeIsValid && responseTrue) {
					result = ConnectionStat.HAS_INTERNET_CONNECTION;
				} else {
					result = ConnectionStat.WIFI_WITH_LOGIN;
				}
			}
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			result = ConnectionStat.NO_INTERNET_CONNECTION;
			if (requestForTest != null) {
				LogHelper.writeLogE(TAG, "Abort HttpGet execution");
				requestForTest.abort();
			}
		} finally {
			if ((httpClient != null)
					&& (httpClient.getConnectionManager() != null)) {
				httpClient.getConnectionManager().closeExpiredConnections();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * The connection and socket timeouts from HttpConstants bound how long a check can block on a
	 * network that never connects or never answers.
	 */
	private DefaultHttpClient createHttpClient() {
		LogHelper.writeLogD(TAG, "creating HttpClient");
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams
				.setConnectionTimeout(httpParameters, HttpConstants.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, HttpConstants.TIMEOUT_SOCKET);
		DefaultHttpClient createdClient = new DefaultHttpClient(httpParameters);
		LogHelper.writeLogD(TAG, "returning created HttpClient");
		return createdClient;
	}

	/**
	 * Joins the body line by line with a "\n" after each, so "ALIVE" comes back as "ALIVE\n". A
	 * read that fails throws, which the caller reports as NO_INTERNET_CONNECTION; any other error
	 * returns the literal "Error", which never matches the expected content.
	 */
	private String getContentAsString(HttpResponse response) throws IOException {
		InputStream inputContent = null;
		try {
			inputContent = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputContent));
			String line = "";
			StringBuilder output = new StringBuilder();
			// readLine drops line terminators, so "\r\n" also becomes "\n". An empty body gives
			// "", and the bytes are decoded with the platform default charset.
			while ((line = in.readLine()) != null) {
				output.append(new StringBuilder(String.valueOf(line)).append(
						"\n").toString());
			}
			return output.toString();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, "getContentAsString error", e);
			return "Error";
		} finally {
			if (inputContent != null) {
				try {
					inputContent.close();
				} catch (IOException e) {
					LogHelper.writeLogE(TAG,
							"getContentAsString error with closing stream", e);
				}
			}
		}
	}

	/**
	 * Takes the text between the first "<title>" and the first "</title>", matched
	 * case-sensitively: "<title>Google</title>" gives start 7, end 13 and "Google". A missing tag
	 * gives "", and "</title>" before "<title>" makes substring throw.
	 */
	private String getTitle(String html) {
		String title = "";
		if ((html != null) && html.contains("<title>")
				&& html.contains("</title>")) {
			int startTag = html.indexOf("<title>") + "<title>".length();
			int endTag = html.indexOf("</title>");
			title = html.substring(startTag, endTag);
		}
		return title;
	}
}
