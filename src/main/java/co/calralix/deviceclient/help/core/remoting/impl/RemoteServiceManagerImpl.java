/*
 * Adapts a RemoteServiceClient into typed results. Each method parses the given URL into a URI,
 * makes one client call, rejects any status whose decimal text does not begin with "2", and then
 * parses or returns the response body. Transport failures (ClientProtocolException, IOException)
 * become RemoteException, body parsing failures become DataCorruptedException, and a malformed URL
 * is rethrown as URISyntaxException before any request. For several calls, a 500 whose body
 * contains the device-id-not-found text is reported with that specific message. The injected
 * client is the only instance state; loadContactUs also reads the shared ContactUsModel instance
 * and skips the network when its status is true.
 */
package co.calralix.deviceclient.help.core.remoting.impl;

import co.calralix.deviceclient.help.core.exceptions.DataCorruptedException;
import co.calralix.deviceclient.help.core.exceptions.RemoteException;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.remoting.dtos.ContactUsModel;
import co.calralix.deviceclient.help.core.remoting.dtos.Results;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessUnitListModel;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessUnitMapModel;
import co.calralix.deviceclient.help.core.remoting.http.HttpRequestParams;
import co.calralix.deviceclient.help.core.remoting.http.RemoteServiceClient;
import co.calralix.deviceclient.help.core.remoting.http.ResponseWrapper;
import co.calralix.deviceclient.help.core.utils.ParsingUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xml.sax.SAXException;

public class RemoteServiceManagerImpl implements RemoteServiceManager {

    /**
     * Log tag set to the class's simple name, used by the debug log line in
     * loadDeviceCsrInfoResults.
     */
    private static final String TAG = RemoteServiceManagerImpl.class.getSimpleName();

    /**
     * Performs the actual HTTP calls; every load and login method delegates its request here, and
     * this class only interprets the returned code and body.
     */
    private RemoteServiceClient remoteServiceClient;

    /**
     * The client is stored as given and not checked here, so it must be supplied before any load
     * or login method is called.
     */
    public RemoteServiceManagerImpl(RemoteServiceClient serviceClient) {
        this.remoteServiceClient = serviceClient;
    }

    @Override
    public ContactUsModel loadContactUs(HttpRequestParams requestParams)
            throws RemoteException, DataCorruptedException, URISyntaxException {

        ContactUsModel contactUsModel = null;
        // A true status means the shared ContactUsModel instance is returned as is with no
        // request; otherwise the service is called and the newly parsed model is returned.
        if(ContactUsModel.getContactUsInstance().getStatus())
            contactUsModel = ContactUsModel.getContactUsInstance();
        else if(!ContactUsModel.getContactUsInstance().getStatus()) {
            // force remote service
            URI uri = null;
            try {
                // Parsing the URL first means a malformed address fails with URISyntaxException
                // and no request is sent; the catch rethrows it unchanged.
                uri = new URI(requestParams.getUrl());
            } catch (URISyntaxException e) {
                throw e;
            }

            ResponseWrapper response;
            // ClientProtocolException is a subclass of IOException in Apache HttpClient, so it
            // must be caught first; both end as a RemoteException wrapping the cause.
            try {
                // The request parameters are passed along with the URI, so the client receives
                // more than the URL.
                response = this.remoteServiceClient.loadContactUs(uri, requestParams);
                // Success is judged on the first character of the code's text: 200 or 204 pass,
                // while 302, 404 or 500 fall through to an exception.
                if (!response.getCode().toString().startsWith("2")) {
                    // A 500 is reported as a missing device id only when the body carries that
                    // exact text; any other 500 gets the generic message below.
                    if(response.getCode().intValue() == HttpStatus.SC_INTERNAL_SERVER_ERROR && response.getContent().contains("The device id was not found")) {
                        throw new RemoteException(response.getCode().intValue(), "The device id was not found");
                    }
                    throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
                }
            } catch (ClientProtocolException e) {
                throw new RemoteException(e);
            } catch (IOException e) {
                throw new RemoteException(e);
            }

            try {
                // Runs only after a 2xx status; malformed JSON in the body surfaces as
                // DataCorruptedException rather than RemoteException.
                contactUsModel = ParsingUtils.parseContactUsResponse(response.getContent());
            } catch (JSONException e) {
                throw new DataCorruptedException(e);
            }
        }

        return contactUsModel;
    }

    @Override
    public BusinessUnitListModel loadFindUs(String url)
            throws RemoteException, DataCorruptedException, URISyntaxException {

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw e;
        }

        ResponseWrapper response;
        try {
            // Only the URI is sent; this call takes no request parameters.
            response = this.remoteServiceClient.loadFindUs(uri);
            // There is no device-id check here: every non-2xx status, including 500, gets the
            // generic message.
            if (!response.getCode().toString().startsWith("2")) {
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }
        try {
            // The body is read as XML; an IOException raised while parsing means unreadable
            // content, so it maps to DataCorruptedException, unlike the transport IOException
            // above.
            return ParsingUtils.parseLocationBusinessUnits(response.getContent());
        } catch (SAXException e) {
            throw new DataCorruptedException(e);
        } catch (IOException e) {
            throw new DataCorruptedException(e);
        } catch (ParserConfigurationException e) {
            throw new DataCorruptedException(e);
        }
    }

    @Override
    public Results loadResults(HttpRequestParams requestParams)
            throws RemoteException, DataCorruptedException, URISyntaxException {

        // force remote service
        URI uri = null;
        try {
            uri = new URI(requestParams.getUrl());
        } catch (URISyntaxException e) {
            throw e;
        }

        ResponseWrapper response;
        try {
            // Status handling matches loadContactUs, but the body goes to
            // parseContentResultsString and the result is not stored by this class.
            response = this.remoteServiceClient.loadContent(uri, requestParams);
            if (!response.getCode().toString().startsWith("2")) {
                if(response.getCode().intValue() == HttpStatus.SC_INTERNAL_SERVER_ERROR && response.getContent().contains("The device id was not found")) {
                    throw new RemoteException(response.getCode().intValue(), "The device id was not found");
                }
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }

        try {
            return ParsingUtils.parseContentResultsString(response.getContent());
        } catch (JSONException e) {
            throw new DataCorruptedException(e);
        }
    }

    @Override
    public Results loadDeviceInfoResults(HttpRequestParams requestParams)
            throws RemoteException, DataCorruptedException, URISyntaxException {

        // force remote service
        URI uri = null;
        try {
            uri = new URI(requestParams.getUrl());
        } catch (URISyntaxException e) {
            throw e;
        }

        ResponseWrapper response;
        try {
            // Calls the client's device-info method; status handling matches loadResults and only
            // the parser differs.
            response = this.remoteServiceClient.loadDeviceInfoContent(uri, requestParams);
            if (!response.getCode().toString().startsWith("2")) {
                if(response.getCode().intValue() == HttpStatus.SC_INTERNAL_SERVER_ERROR && response.getContent().contains("The device id was not found")) {
                    throw new RemoteException(response.getCode().intValue(), "The device id was not found");
                }
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }

        try {
            return ParsingUtils.parseDeviceInfoResultsString(response.getContent());
        } catch (JSONException e) {
            throw new DataCorruptedException(e);
        }
    }

    @Override
    public String loadDeviceCsrInfoResults(HttpRequestParams requestParams)
            throws RemoteException, DataCorruptedException, URISyntaxException {

        URI uri = null;
        try {
            uri = new URI(requestParams.getUrl());
        } catch (URISyntaxException e) {

            throw e;
        }

        ResponseWrapper response;
        try {
            response = this.remoteServiceClient.loadDeviceCsrInfoContent(uri, requestParams);
            // Logged before the status check, so failed responses are written to the debug log
            // too; the text depends on ResponseWrapper's toString.
            LogHelper.writeLogD(TAG, "loadDeviceCsrInfoResults response:" + response);
            if (!response.getCode().toString().startsWith("2")) {
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }

        // The body is returned as raw text, so callers must parse it themselves.
        return response.getContent();
    }

    @Override
    public String loadEventTrackerConnectorInfo(HttpRequestParams requestParams)
            throws RemoteException, DataCorruptedException, URISyntaxException {

        URI uri = null;
        try {
            uri = new URI(requestParams.getUrl());
        } catch (URISyntaxException e) {

            throw e;
        }

        ResponseWrapper response;
        try {
            // Only the URI reaches the client; requestParams contribute nothing but the URL.
            response = this.remoteServiceClient.loadEventTrackerConnectorInfoContent(uri);
            if (!response.getCode().toString().startsWith("2")) {
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }

        // Returned as raw text, unparsed.
        return response.getContent();
    }

    @Override
    public BusinessUnitMapModel loadStoreInfo(String url)
            throws RemoteException, DataCorruptedException, URISyntaxException {

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw e;
        }

        ResponseWrapper response;
        try {
            // Fetched with the same client call as loadFindUs; the two methods differ only in the
            // parser applied to the XML body.
            response = this.remoteServiceClient.loadFindUs(uri);
            if (!response.getCode().toString().startsWith("2")) {
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }
        try {
            // Builds a map model rather than the list loadFindUs returns; parser failures map to
            // DataCorruptedException.
            return ParsingUtils.parseInfoBusinessUnits(response.getContent());
        } catch (SAXException e) {
            throw new DataCorruptedException(e);
        } catch (IOException e) {
            throw new DataCorruptedException(e);
        } catch (ParserConfigurationException e) {
            throw new DataCorruptedException(e);
        }
    }

    @Override
    public boolean login(String url, String msisdn, String surname)
            throws RemoteException, URISyntaxException {

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw e;
        }

        try {
            ResponseWrapper response = this.remoteServiceClient.login(uri, msisdn, surname);
            // 401 is checked first so rejected credentials give false instead of an exception,
            // e.g. 401 gives false, 200 gives true, and 403 throws RemoteException.
            if (response.getCode().intValue() == HttpStatus.SC_UNAUTHORIZED) {
                return false;
            } else if (!response.getCode().toString().startsWith("2")) {
                if(response.getCode().intValue() == HttpStatus.SC_INTERNAL_SERVER_ERROR && response.getContent().contains("The device id was not found")) {
                    throw new RemoteException(response.getCode().intValue(), "The device id was not found");
                }
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }

        // Reached only for 2xx codes; the success body is not read.
        return true;
    }

    @Override
    public boolean login(String url, String msisdn)
            throws RemoteException, URISyntaxException {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw e;
        }

        try {
            // Same outcome rules as the three-argument login, but without the surname.
            ResponseWrapper response = this.remoteServiceClient.login(uri, msisdn);
            if (response.getCode().intValue() == HttpStatus.SC_UNAUTHORIZED) {
                return false;
            } else if (!response.getCode().toString().startsWith("2")) {
                if(response.getCode().intValue() == HttpStatus.SC_INTERNAL_SERVER_ERROR && response.getContent().contains("The device id was not found")) {
                    throw new RemoteException(response.getCode().intValue(), "The device id was not found");
                }
                throw new RemoteException(response.getCode().intValue(), "Remote service returned bad response");
            }
        } catch (ClientProtocolException e) {
            throw new RemoteException(e);
        } catch (IOException e) {
            throw new RemoteException(e);
        }

        return true;
    }

}
