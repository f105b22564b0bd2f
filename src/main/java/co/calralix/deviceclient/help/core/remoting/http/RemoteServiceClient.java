package co.calralix.deviceclient.help.core.remoting.http;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.ClientProtocolException;

/**
 * Encapsulates communication with the backend.
 * <br/>
 * The main responsibility of this class is to make requests to the backend and return the results.
 * <br/>
 * <br/>
 * <p>
 * <b>How to create and use?</b><br/>
 * You can utilize {@link co.calralix.deviceclient.help.core.remoting.http.impl.HttpRemoteServiceClient} class about implemented
 * Http communication with backend.<br/><br/>
 * 
 * Here an example:
 * 
 * <pre>
 * <code>
 * RemoteServiceClient client = new HttpRemoteServiceClient();
 * client.loadContactUs(uri, params); 					//optionally you can use loaders to get
 * client.login(uri, msisdn); 							//all of the interface functions in non-UI thread
 * 														//and notify main UI thread!
 * 
 * </code>
 * </pre>
 * 
 * @see HttpRequestParams
 */
public interface RemoteServiceClient {
	/**
	 * Downloads ContactUS html from backend.
	 * 
	 * @param params params for build HTTP request
	 * @return ResponseWrapper with status line info and message body of a HTTP response
	 * @throws ClientProtocolException ClientProtocolException
	 * @throws IOException IOException
	 */
	public ResponseWrapper loadContactUs(URI uri, final HttpRequestParams params) throws IOException, ClientProtocolException;
	
	/**
	 * Downloads the required content specified by the mode parameter.
	 *
	 * @param params required data to build HTTP request.
	 * @return ResponseWrapper with status line info and message body of a HTTP response
	 * @throws ClientProtocolException ClientProtocolException
	 * @throws IOException IOException
     * @see co.calralix.deviceclient.help.core.domain.DCConstants
	 */
	public ResponseWrapper loadContent(URI uri, final HttpRequestParams params) throws ClientProtocolException, IOException;

	/**
	 * Downloads Find Us data from backend.
	 * 
	 * @return ResponseWrapper with status line info and message body of a HTTP response
	 * @throws ClientProtocolException ClientProtocolException
	 * @throws IOException IOException
	 */
	public ResponseWrapper loadFindUs(URI uri) throws IOException, ClientProtocolException;
	
	/**
	 * Login request for user.
	 * 
	 * @return ResponseWrapper with status line info and message body of a HTTP response
	 * @throws ClientProtocolException ClientProtocolException
	 * @throws IOException IOException
	 */
	public ResponseWrapper login(URI uri, String msisdn) throws ClientProtocolException, IOException;

	/**
	 * Login request for user identified by MSISDN and surname.
	 * 
	 * @return ResponseWrapper with status line info and message body of a HTTP response
	 * @throws ClientProtocolException ClientProtocolException
	 * @throws IOException IOException
	 */
	public ResponseWrapper login(URI uri, String msisdn, String surname) throws IOException, ClientProtocolException;

	/**
	 * Post current device log data to webserver.
	 * @param data log data.
	 * @return status code of response.
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public int sendLogData(String data) throws IOException, ClientProtocolException;

    /**
     * Post device handset troubleshooter data to webserver.
     * @param data log data.
     * @return status code of response.
     * @throws IOException
     * @throws ClientProtocolException
     */
    public int sendTroubleshootLogData(String data) throws IOException, ClientProtocolException;

	/**
	 * In the HTTP implementation the value is URL-encoded into the query string under the given
	 * parameter name. A response status of 300 or above raises an exception, and nothing is
	 * returned on success.
	 */
	void submitValue(String requestParam, String submittedData) throws ClientProtocolException, IOException;
	
	
	/**
	 * Downloads CSR device info for the MSISDN in the given params.
	 */
	public ResponseWrapper loadDeviceCsrInfoContent(URI uri, final HttpRequestParams params) throws IOException, ClientProtocolException;
	
	/**
     * Downloads device info from backend.
     */
	public ResponseWrapper loadDeviceInfoContent(URI uri, final HttpRequestParams params) throws IOException, ClientProtocolException;
	
	/**
	 * Gets events from the event tracker connector service.
	 */
	public ResponseWrapper loadEventTrackerConnectorInfoContent(URI uri) throws IOException, ClientProtocolException;
	

}
