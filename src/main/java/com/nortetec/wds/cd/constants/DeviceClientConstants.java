package com.nortetec.wds.cd.constants;

public class DeviceClientConstants {
	
	
	/**No constructor for constants and utility class*/
	private DeviceClientConstants() { }

	/**Url json parameter for message help */
	public static final String PARAM_URL_JSON = "url_json";
	
	/**Url parameter for mode */
	public static final String PARAM_MODE = "mode";
	/**Url parameter for encoded MSISDN */
	public static final String PARAM_ENCODED_DEVICE_MSISDN = "encodedMSISDN";
	/**Url parameter for encoded device id */
	public static final String PARAM_ENCODED_DEVICE_ID = "encodedDeviceId";
	/**Url parameter for encoded device network id */
	public static final String PARAM_ENCODED_DEVICE_NETWORK_ID = "encodedDeviceNetworkId";
	/**Url parameter for unencoded device id */
	public static final String PARAM_DEVICE_ID = "deviceId";
	/**Url parameter for unencoded device network id */
	public static final String PARAM_DEVICE_NETWORK_ID = "deviceNetworkId";
	/**Url parameter for device model name */
	public static final String PARAM_DEVICE_MODEL = "deviceModel";
	/**Url parameter for device brand name */
	public static final String PARAM_DEVICE_BRAND = "brand";
	/**Url parameter for device operating system (android, windows, iOS, etc) */
	public static final String PARAM_OPERATING_SYSTEM = "operatingSystem";
	/**Url parameter for device manufacturer (e.g : AVR, Samsung, HTC, etc) */
	public static final String PARAM_MANUFACTURER = "manufacturer";
	/**Url parameter for Doc type mode */
	public static final String PARAM_DOC_TYPE = "doc_type";
	/**Url parameter for Search data */
	public static final String PARAM_SEARCH_DATA = "searchData";
	/**Url parameter for MSISDN (mode UNENCODED) */
	public static final String PARAM_MSISDN = "MSISDN";
	
	/**top5 mode*/
	public static final String MODE_TOP5 = "top5";
	/**device_info mode*/
	public static final String MODE_DEVICE_INFO = "device_info";
	/**search mode*/
	public static final String MODE_SEARCH = "search";
}
