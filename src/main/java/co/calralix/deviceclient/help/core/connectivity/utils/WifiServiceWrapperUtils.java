/*
 * Hands out the application-wide WifiServiceWrapper after loading it with fresh WifiManager and
 * ConnectivityManager instances. Both overloads change and return the same shared object, so the
 * latest call decides which system services every holder of the wrapper uses.
 */
package co.calralix.deviceclient.help.core.connectivity.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import co.calralix.deviceclient.help.core.connectivity.WifiService;
import co.calralix.deviceclient.help.core.connectivity.impl.WifiServiceWrapper;
import co.calralix.deviceclient.help.core.context.DCApplication;

public class WifiServiceWrapperUtils {
	/**
	 * Takes the services from DCApplication's context, for callers without an activity; that
	 * context must already be available when this runs.
	 */
	public WifiService getWifiServiceWrapper() {
		WifiServiceWrapper wifiServiceWrapper = DCApplication.getWifiServiceWrapper();
		wifiServiceWrapper.setWifiManager((WifiManager)DCApplication.getContext().getSystemService(Context.WIFI_SERVICE));
		wifiServiceWrapper.setConnectManager((ConnectivityManager)DCApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
		return wifiServiceWrapper;
	}
	
	public WifiService getWifiServiceWrapper(Activity activity) {
		WifiServiceWrapper wifiServiceWrapper = DCApplication.getWifiServiceWrapper();
		// The shared wrapper outlives the activity, so the services come from the application
		// context.
		wifiServiceWrapper.setWifiManager((WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
		wifiServiceWrapper.setConnectManager((ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
		return wifiServiceWrapper;
	}
}
