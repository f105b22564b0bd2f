/*
 * Holds process-wide static state for the device client: the Android context and application,
 * device info, app id, service URLs, version name and three connectivity service wrappers. Apart
 * from the defaults in the initializers, the class sets nothing itself, so callers must call the
 * setters before any reads; AbstractDeviceClientContext, for example, reads getContext when it
 * builds loggers. Each setter replaces the shared value for every later getter, with no null
 * check. The wrappers default to fresh instances but can be swapped, and the device info starts as
 * a placeholder with null fields and a zero backfill count.
 */
package co.calralix.deviceclient.help.core.context;

import android.app.Application;
import android.content.Context;

import co.calralix.deviceclient.help.core.connectivity.impl.AdditionalServiceWrapper;
import co.calralix.deviceclient.help.core.connectivity.impl.TelephonyServiceWrapper;
import co.calralix.deviceclient.help.core.connectivity.impl.WifiServiceWrapper;
import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.deviceclient.help.core.logging.LogHelper;

public class DCApplication {
	private static final String TAG = DCApplication.class.getSimpleName();
	private static Context context;
	private static Application application;
	/**
	 * Building this placeholder runs the WdsDeviceInfo constructor, which logs during class
	 * initialization.
	 */
	private static WdsDeviceInfo deviceInfo = new WdsDeviceInfo(null, null, null, 0);
	private static String appId;
	private static String serviceHttpsUrl;
	private static String serviceUrl;
	private static String versionName;
	private static WifiServiceWrapper wifiServiceWrapper = new WifiServiceWrapper();
	private static TelephonyServiceWrapper telephonyServiceWrapper = new TelephonyServiceWrapper();
	private static AdditionalServiceWrapper additionalServiceWrapper = new AdditionalServiceWrapper();
	
	public static Context getContext() {
		return context;
	}
	
	/**
	 * Stored as given, and read by every later getContext call.
	 */
	public static void setContext(Context context) {
		DCApplication.context = context;
	}
	
	public static Application getApplication() {
		return application;
	}
	
	public static void setApplication(Application application) {
		DCApplication.application = application;
	}
	
	public static WdsDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	public static void setDeviceInfo(WdsDeviceInfo deviceInfo) {
		DCApplication.deviceInfo = deviceInfo;
	}
	
	public static String getAppId() {
		return appId;
	}
	
	public static void setAppId(String appId) {
		DCApplication.appId = appId;
	}
	
	public static DeviceDataSharedPreferencesHelper getDeviceDataSharedPreferencesHelper() {
		// Builds a new helper on each call from whatever context is set at that moment, which is
		// null if setContext has not run yet.
		return new DeviceDataSharedPreferencesHelper(context);
	}
	
	public static String getApplicationVersionName() {
		// Logs on each call, and the value is null until setApplicationVersionName has run.
		LogHelper.writeLogI(TAG, "VersionName: " + versionName);
		return versionName;
	}
	
	public static void setApplicationVersionName(String versionName) {
		DCApplication.versionName = versionName;
	}
	
	public static String getServiceHttpsUrl() {
		return serviceHttpsUrl;
	}
	
	public static void setServiceHttpsUrl(String serviceHttpsUrl) {
		DCApplication.serviceHttpsUrl = serviceHttpsUrl;
	}
	
	public static String getServiceUrl() {
		return serviceUrl;
	}
	
	public static void setServiceUrl(String serviceUrl) {
		DCApplication.serviceUrl = serviceUrl;
	}
	
	public static WifiServiceWrapper getWifiServiceWrapper() {
		return wifiServiceWrapper;
	}
	
	/**
	 * Code that fetched the old wrapper before this call keeps that instance.
	 */
	public static void setWifiServiceWrapper(WifiServiceWrapper wifiServiceWrapper) {
		DCApplication.wifiServiceWrapper = wifiServiceWrapper;
	}
	
	public static TelephonyServiceWrapper getTelephonyServiceWrapper() {
		return telephonyServiceWrapper;
	}
	
	public static void setTelephonyServiceWrapper(
			TelephonyServiceWrapper telephonyServiceWrapper) {
		DCApplication.telephonyServiceWrapper = telephonyServiceWrapper;
	}
	
	public static AdditionalServiceWrapper getAdditionalServiceWrapper() {
		return additionalServiceWrapper;
	}
	
	public static void setAdditionalServiceWrapper(
			AdditionalServiceWrapper additionalServiceWrapper) {
		DCApplication.additionalServiceWrapper = additionalServiceWrapper;
	}

}
