/*
 * Sends each backend request through Apache HttpClient and returns the outcome. Every method picks
 * a client, either a fresh DefaultHttpClient from createHttpClient or the one
 * HttpsClientBuilder.getBelieverHttpsClient returns. It then builds a POST, or a GET for the event
 * tracker, whose URL-encoded form fields come from HttpRequestParams, and executes it
 * synchronously on the calling thread. Device and network identifiers, and in some requests the
 * MSISDN, pass through CryptoAlgorithm.encode before they are added. The load and login methods
 * wrap the status code, reason phrase and the body read by HttpHelper.getContent in a
 * ResponseWrapper, while the log-posting methods return only the status code.
 */
package co.calralix.deviceclient.help.core.remoting.http.impl;

import co.calralix.deviceclient.help.core.R;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.remoting.helpers.HttpHelper;
import co.calralix.deviceclient.help.core.remoting.http.HttpRequestParams;
import co.calralix.deviceclient.help.core.remoting.http.RemoteServiceClient;
import co.calralix.deviceclient.help.core.remoting.http.ResponseWrapper;

import com.nortetec.wds.cd.constants.HttpConstants;
import com.nortetec.wds.cd.security.CryptoAlgorithm;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Implements {@link co.calralix.deviceclient.help.core.remoting.http.RemoteServiceClient} in order to provide Http communication
 * with the backend.
 * <br/>
 * <br/>
 * <p>
 * <b>How to use?</b><br/>
 * User of this class is able to make a separate request from whole bunch of supported requests,
 * which are published in RemoteServiceClient interface. Necessary parameters are configured in
 * HttpRequestParams class that acts as a POJO object for storing information about data, which is
 * sent to backend.
 * <br/>
 * 
 * <pre>
 * <code>
 * final RemoteServiceClient remoteService = new HttpRemoteServiceClient();
 * //configure params
 * final HttpRequestParams params = ~~some func for params construction~~~;
 * ResponseWrapper wrapper = remoteService.loadContent(uri, params);
 * //make action, parse wrapper
 * 
 * </code>
 * </pre>
 * 
 */
public class HttpRemoteServiceClient implements RemoteServiceClient {
	/**
	 * Compared case-sensitively with URI.getScheme(), so only a lower-case "http" scheme selects
	 * the plain client; "HTTP" or "https" go to the HTTPS builder.
	 */
	private static final String HTTP_SCHEME = "http";
	/**
	 * Log tag for LogHelper, the class's simple name.
	 */
	private static final String TAG = HttpRemoteServiceClient.class.getSimpleName();
	
	/** {@inheritDoc} */
	@Override
	public ResponseWrapper loadContactUs(URI uri, final HttpRequestParams params) throws IOException, ClientProtocolException {
		HttpClient client;
		// A URI with no scheme returns null from getScheme(), so this line throws
		// NullPointerException before any request is built.
		if (uri.getScheme().equals(HTTP_SCHEME)) {
			client = createHttpClient();
		} else {
			client = HttpsClientBuilder.getBelieverHttpsClient();
		}
		HttpPost request = new HttpPost(uri);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only mnc and mcc are sent, each encoded; when params come from UrlHelper.createParams,
		// both are String.valueOf results of DeviceData's values.
		nameValuePairs.add(new BasicNameValuePair("encodedMnc", CryptoAlgorithm.encode(params.getMnc())));
		nameValuePairs.add(new BasicNameValuePair("encodedMcc", CryptoAlgorithm.encode(params.getMcc())));
		
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		HttpResponse response = client.execute(request);
		// ResponseWrapper takes code, reason and content in that order, and the body is read
		// before returning; a failed execute reaches the caller as IOException or
		// ClientProtocolException.
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}

	/** {@inheritDoc} */
	@Override
	public ResponseWrapper loadContent(URI uri, final HttpRequestParams params) throws IOException, ClientProtocolException {
		HttpClient client;
		if (uri.getScheme().equals(HTTP_SCHEME)) {
			client = createHttpClient();
		} else {
			client = HttpsClientBuilder.getBelieverHttpsClient();
		}
		LogHelper.writeLogI(TAG, "url:" + uri);
		HttpPost request = new HttpPost(uri);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// mode is sent as given; UrlHelper.getLoadContentUrl passes its caller's mode through
		// createParams.
		nameValuePairs.add(new BasicNameValuePair("mode", params.getMode()));
		nameValuePairs.add(new BasicNameValuePair("encodedDeviceId", CryptoAlgorithm.encode(params.getDeviceId())));
		nameValuePairs.add(new BasicNameValuePair("manufacturer", params.getManufacturer()));
		nameValuePairs.add(new BasicNameValuePair("deviceModel", params.getDeviceModel()));
        nameValuePairs.add(new BasicNameValuePair("brand", params.getBrand()));
		nameValuePairs.add(new BasicNameValuePair("encodedDeviceNetworkId", CryptoAlgorithm.encode(params.getDeviceNetworkId())));
		// searchData is added only when mode equals "search" exactly; because getSearchData never
		// returns null, an unset value is sent as an empty field.
		if (params.getMode().equals("search")) {
			nameValuePairs.add(new BasicNameValuePair("searchData", params.getSearchData()));
		}
        // MSISDN goes out unencoded and only when non-empty, so null or "" omits the field
        // entirely, while loadDeviceCsrInfoContent sends the same value encoded.
        if(params.getMsisdn() != null && params.getMsisdn().length() > 0){
            nameValuePairs.add(new BasicNameValuePair("MSISDN", params.getMsisdn()));
        }
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		// These settings are read from and written to the client object itself, so the doubling
		// applies to whatever values it holds when this call runs: a client holding a 15000 ms
		// connect and 30000 ms socket timeout executes this request with 30000 ms and 60000 ms.
		HttpParams httpParams = client.getParams();
		//double the client's current timeouts
		HttpConnectionParams.setConnectionTimeout(httpParams, HttpConnectionParams.getConnectionTimeout(httpParams) * 2);
		HttpConnectionParams.setSoTimeout(httpParams, HttpConnectionParams.getSoTimeout(httpParams) * 2);
        HttpResponse response = client.execute(request);
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}

	/** {@inheritDoc} */
	@Override
	public ResponseWrapper loadDeviceInfoContent(URI uri, final HttpRequestParams params) throws IOException, ClientProtocolException {
		// Always uses the HTTPS builder, whatever the URI scheme, unlike loadContent.
		HttpClient client = HttpsClientBuilder.getBelieverHttpsClient();
		LogHelper.writeLogI(TAG, "url:" + uri);
		HttpPost request = new HttpPost(uri);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mode", params.getMode()));
		nameValuePairs.add(new BasicNameValuePair("encodedDeviceId", CryptoAlgorithm.encode(params.getDeviceId())));
		nameValuePairs.add(new BasicNameValuePair("manufacturer", params.getManufacturer()));
		nameValuePairs.add(new BasicNameValuePair("deviceModel", params.getDeviceModel()));
		// Same device fields as loadContent, minus brand, searchData and MSISDN.
		nameValuePairs.add(new BasicNameValuePair("encodedDeviceNetworkId", CryptoAlgorithm.encode(params.getDeviceNetworkId())));
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		HttpParams httpParams = client.getParams();
		//double the client's current timeouts
		HttpConnectionParams.setConnectionTimeout(httpParams, HttpConnectionParams.getConnectionTimeout(httpParams) * 2);
		HttpConnectionParams.setSoTimeout(httpParams, HttpConnectionParams.getSoTimeout(httpParams) * 2);
        HttpResponse response = client.execute(request);
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}

	/** {@inheritDoc} */
	@Override
	public ResponseWrapper loadDeviceCsrInfoContent(URI uri, final HttpRequestParams params) throws IOException, ClientProtocolException {
		HttpClient client = HttpsClientBuilder.getBelieverHttpsClient();
		LogHelper.writeLogI(TAG, "url:" + uri);
		HttpPost request = new HttpPost(uri);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The request carries a single field, the encoded MSISDN, so getMsisdn() is the only value
		// read from params.
		nameValuePairs.add(new BasicNameValuePair("encodedMSISDN", CryptoAlgorithm.encode(params.getMsisdn())));
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		HttpParams httpParams = client.getParams();
		//double the client's current timeouts
		HttpConnectionParams.setConnectionTimeout(httpParams, HttpConnectionParams.getConnectionTimeout(httpParams) * 2);
		HttpConnectionParams.setSoTimeout(httpParams, HttpConnectionParams.getSoTimeout(httpParams) * 2);
        HttpResponse response = client.execute(request);
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}

	/** {@inheritDoc} */
	@Override
	public ResponseWrapper loadEventTrackerConnectorInfoContent(URI uri) throws IOException, ClientProtocolException {
		HttpClient client = HttpsClientBuilder.getBelieverHttpsClient();
		LogHelper.writeLogI(TAG, "url:" + uri);
        // A GET with no body, so the URI is the whole input; the same timeout doubling applies.
        HttpGet request = new HttpGet(uri);

        HttpParams httpParams = client.getParams();
        //double the client's current timeouts
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpConnectionParams.getConnectionTimeout(httpParams) * 2);
        HttpConnectionParams.setSoTimeout(httpParams, HttpConnectionParams.getSoTimeout(httpParams) * 2);
        HttpResponse response = client.execute(request);
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}

    /** {@inheritDoc} */
	@Override
	public ResponseWrapper loadFindUs(URI uri) throws IOException, ClientProtocolException {
        // Always the plain client from createHttpClient: a POST with no entity, sent with the base
        // timeouts and not doubled ones.
        HttpClient client = createHttpClient();
		LogHelper.writeLogI(TAG, "url:" + uri);
		HttpPost request = new HttpPost(uri);
		HttpResponse response = client.execute(request);
		
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}
	
	/** {@inheritDoc} */
	@Override
	public ResponseWrapper login(URI uri, String msisdn, String surname) throws IOException, ClientProtocolException {
		// Login with a surname goes through the HTTPS builder and encodes the MSISDN, but sends
		// the surname as given.
		HttpClient client = HttpsClientBuilder.getBelieverHttpsClient();
		LogHelper.writeLogI(TAG, "url:" + uri);
		HttpPost request = new HttpPost(uri);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("encodedMSISDN", CryptoAlgorithm.encode(msisdn)));
		nameValuePairs.add(new BasicNameValuePair("surname", surname));
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = client.execute(request);
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}

	/** {@inheritDoc} */
	@Override
	public ResponseWrapper login(URI uri, String msisdn) throws IOException, ClientProtocolException {
		// The single-argument login uses the plain client and sends the MSISDN unencoded under the
		// lower-case field name msisdn.
		HttpClient client = createHttpClient();
		HttpPost request = new HttpPost(uri);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("msisdn", msisdn));
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = client.execute(request);
		return new ResponseWrapper(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), HttpHelper.getContent(response));
	}

    /** {@inheritDoc} */
    @Override
    public int sendLogData(String data) throws IOException, ClientProtocolException {
        // Built from DCApplication.getServiceUrl rather than the HTTPS base that UrlHelper uses,
        // plus the reporting suffix; the target is fixed and not passed in.
        final HttpPost httpPost =
                new HttpPost(
                        DCApplication.getServiceUrl()
                        + DCApplication.getContext().getString(R.string.url_device_reporting_suffix));
        // The log text is the raw request body, encoded as UTF-8, not a form field.
        final StringEntity se = new StringEntity(data, "UTF-8");
        httpPost.setEntity(se);
        final HttpClient client = createHttpClient();
        HttpResponse response = client.execute(httpPost);
        // Only the status is wanted: closing the per-call client releases its connection.
        client.getConnectionManager().shutdown();
        // The status is taken from the response that execute already returned; the body is never
        // read.
        return response.getStatusLine().getStatusCode();
    }

    /** {@inheritDoc} */
    @Override
    public int sendTroubleshootLogData(String data) throws IOException, ClientProtocolException {
        // Same flow as sendLogData; only the string resource for the URL suffix differs.
        final HttpPost httpPost =
                new HttpPost(
                        DCApplication.getServiceUrl()
                        + DCApplication.getContext().getString(R.string.url_device_reporting_troubleshooter_suffix));
        final StringEntity se = new StringEntity(data, "UTF-8");
        httpPost.setEntity(se);
        final HttpClient client = createHttpClient();
        HttpResponse response = client.execute(httpPost);
        client.getConnectionManager().shutdown();
        return response.getStatusLine().getStatusCode();
    }

	/** {@inheritDoc} */
	@Override
	public void submitValue(String parameter, String value) throws ClientProtocolException, IOException {
		final String urlPrefix = DCApplication.getServiceUrl() + DCApplication.getContext().getString(R.string.url_device_log_suffix);
		// Only the value is URL-encoded and the parameter name is inserted verbatim, so parameter
		// "x" with value "a b&c" gives "?x=a+b%26c".
		final String url = urlPrefix + "?" + parameter + "=" + URLEncoder.encode(value, "UTF-8");
		LogHelper.writeLogI(TAG, "url:" + url);
		// The data travels in the query string, and the POST itself has no body.
		final HttpPost httpPost = new HttpPost(url);
		final HttpClient client = createHttpClient();
		try {
			// The handler reads the answer out, and throws when the server refuses the value.
			client.execute(httpPost, new BasicResponseHandler());
		} finally {
			// Runs even when the handler throws, so the per-call connection manager is shut down
			// on every path.
			client.getConnectionManager().shutdown();
		}
	}
	
    /**
     * Creates a new client on each call, with the connect and socket timeouts from HttpConstants;
     * no client is shared between calls, which is why the log methods can shut its connection
     * manager down right after use.
     */
    private HttpClient createHttpClient() {
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, HttpConstants.TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, HttpConstants.TIMEOUT_SOCKET);
        return new DefaultHttpClient(httpParameters);
    }
}
