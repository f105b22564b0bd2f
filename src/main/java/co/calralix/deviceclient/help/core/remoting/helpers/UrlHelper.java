package co.calralix.deviceclient.help.core.remoting.helpers;

import co.calralix.deviceclient.help.core.R;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.domain.DeviceData;
import co.calralix.deviceclient.help.core.helpers.DeviceDataHelper;
import co.calralix.deviceclient.help.core.remoting.http.HttpRequestParams;

/**
 * Helper class that builds URLs for server requests.
 * <br/>
 */
public class UrlHelper {

    /**
     * Prepares params for Load Contact Us request.
     *
     * @return populated params
     */
    public static HttpRequestParams getLoadContactUsUrl() {
        // The base URL and the suffix are joined by plain concatenation with no separator added.
        // The stored suffix must therefore fit onto the base URL exactly as it stands.
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_contact_us_suffix);
        // A null mode is passed, so params built here carry no mode. Only getLoadContentUrl
        // supplies one.
        return createParams(baseUrl + urlSuffix, null);
    }

	/**
	 * Prepares URL for Load Content request with given mode.
	 *
	 * @param mode mode for Load Content requests
	 * @return populated params
	 */
	public static HttpRequestParams getLoadContentUrl(String mode) {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_list_suffix);
        final String url = baseUrl + urlSuffix;
		return createParams(url, mode);
	}
	
	/**
	 * Prepares params for Login request.
	 *
	 * @return populated params
	 */
	public static HttpRequestParams getLoginUrl() {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_login_suffix);
        return createParams(baseUrl + urlSuffix, null);
    }

    /**
     * Prepares params for CSR flow request.
     *
     * @return populated params
     */
    public static HttpRequestParams getCsrUrl() {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_csr_lookup_service);
        return createParams(baseUrl + urlSuffix, null);
    }

    /**
     * Returns event tracker service params.
     * @return populated params.
     */
    public static HttpRequestParams getEventTrackerConnectorUrl() {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_et_helper_service);
        final String url = baseUrl + urlSuffix;
        // The one-argument constructor skips the non-empty URL check and leaves every device field
        // and the MSISDN null.
        return  new HttpRequestParams(url);
    }

    /**
	 * Creates and initializes {@link HttpRequestParams} instance with necessary values.
	 * @param url example: http://127.0.0.1:8080/test
	 * @param mode mode for Load Content requests.
	 * @return instance of {@link HttpRequestParams} class populated with request params
	 */
	private static HttpRequestParams createParams(String url, String mode) {
		// Contact Us, Load Content, Login and CSR params all get these device fields through this
		// one method.
		DeviceData deviceData = DeviceDataHelper.getDeviceData();
		final String deviceIdentifier = deviceData.getIMEI();
		final String deviceNetworkId = deviceData.getIMSI();
		final String manufacturer = deviceData.getManufacturer();
		final String deviceModel = deviceData.getDeviceModel();
        final String brand = deviceData.getBrand();
        final String mcc = String.valueOf(deviceData.getMCC());
        final String mnc = String.valueOf(deviceData.getMNC());
		// The argument order here is brand, mnc, mcc, matching the nine-argument constructor. All
		// three are Strings, so swapping them would still compile.
		HttpRequestParams params = new HttpRequestParams(url, mode,
				deviceIdentifier, deviceNetworkId, manufacturer, deviceModel, brand, mnc, mcc);
        //populate params with the device's MSISDN stored in shared preferences
		final String msisdn = DCApplication.getDeviceDataSharedPreferencesHelper().getDeviceMsisdn();
        // This is set after construction because no constructor takes it. It may be null or empty,
        // and loadContent then leaves the MSISDN field out.
        params.setMsisdn(msisdn);
		return params;
	}

    /**
     * Returns parameters for chat settings lithium cookies.
     * @return configured params for lithium cookies request.
     */
    public static HttpRequestParams getLithiumCookiesUrl() {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_lithium_cookies_revice);
        return  new HttpRequestParams(baseUrl + urlSuffix);
    }

    /**
     * Returns parameters for chat settings request.
     * @return configured params for chat settings request.
     */
    public static HttpRequestParams getChatSettingsUrl() {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_get_chat_settings);
        return  new HttpRequestParams(baseUrl + urlSuffix);
    }

    /**
     * Returns parameters for the deployed version code request.
     * @return configured params for deployed version code request.
     */
    public static HttpRequestParams getDeployedVersionCodeUrl() {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_get_deployed_version_suffix);
        return  new HttpRequestParams(baseUrl + urlSuffix);
    }
    
    /**
     * Like the chat and version requests, this uses the URL-only constructor, so no device data or
     * MSISDN is attached.
     */
    public static HttpRequestParams getLoadCouponsUrl() {
        final String baseUrl = DCApplication.getServiceHttpsUrl();
        final String urlSuffix = DCApplication.getContext().getString(R.string.url_get_coupons_list);
        return  new HttpRequestParams(baseUrl + urlSuffix);
    }
}
