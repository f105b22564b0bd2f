/*
 * Holds the values one backend request is built from: a URL plus device and network identifiers,
 * mode, search text and MSISDN. UrlHelper fills it through the nine-argument constructor followed
 * by setMsisdn, or sets only the URL, and HttpRemoteServiceClient reads each request's form fields
 * back through the getters.
 */
package co.calralix.deviceclient.help.core.remoting.http;

import co.calralix.deviceclient.help.core.helpers.StringUtils;

/**
 * Container class that stores data inside for sending to the backend.
 * <br/>
 */
public class HttpRequestParams
{
	private String url;
	private String mode;
	private String deviceId;
	private String deviceNetworkId;
	private String manufacturer;
	private String deviceModel;
    // user brand
	private String brand;
	private String searchData;
    private String mcc;
    private String mnc;
    private String msisdn;

	/**
	 * Sets only url; every other field stays null, though getSearchData still yields an empty
	 * string.
	 */
	public HttpRequestParams(String url)
	{
		this.url = url;
	}

	/**
	 * url is checked with StringUtils.ensureNotEmpty before the other fields are assigned, and a
	 * null searchData is stored as an empty string.
	 */
	public HttpRequestParams(String url, String mode,
							 String deviceId, String deviceNetworkId, String manufacturer, String deviceModel, String brand,
							 String searchData, String mnc, String mcc) {
		this(url);
        StringUtils.ensureNotEmpty(url, "'url' parameter should be properly set");
		this.url = url;
		this.mode = mode;
		this.deviceId = deviceId;
		this.deviceNetworkId = deviceNetworkId;
		this.manufacturer = manufacturer;
		this.deviceModel = deviceModel;
        this.brand = brand;
		this.searchData = searchData != null ? searchData : "";
        this.mnc = mnc;
        this.mcc = mcc;
	}

	/**
	 * Passes searchData as null, so the stored value starts empty; mnc comes before mcc in both
	 * signatures.
	 */
	public HttpRequestParams(String url, String mode,
			String deviceId, String deviceNetworkId, String manufacturer, String deviceModel, String brand, String mnc, String mcc) {
		this(url, mode, deviceId, deviceNetworkId, manufacturer, deviceModel, brand, null, mnc, mcc);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceNetworkId() {
		return deviceNetworkId;
	}

	public String getManufacturer() {
		return manufacturer;
	}

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

	public String getMode() {
		return mode;
	}

	/**
	 * Guarded again because setSearchData accepts null, so callers get a string and never null.
	 */
	public String getSearchData() {
		return searchData != null ? searchData : "";
	}

	public String getUrl() {
		return url;
	}

	public void setSearchData(String searchData) {
		this.searchData = searchData;
	}

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
	public String toString() {
		// brand is not part of this text.
		return "HttpRequestParams [url=" + url + ", mode=" + mode
				+ ", deviceId=" + deviceId + ", deviceNetworkId="
				+ deviceNetworkId + ", manufacturer=" + manufacturer
				+ ", deviceModel=" + deviceModel + ", searchData="
				+ searchData + ", mcc=" + mcc + ", mnc=" + mnc + ", msisdn="
                + msisdn + "]";
	}
}
