/*
 * Handles Wi-Fi questions and actions for the connectivity checks, chiefly finding and dropping
 * the network named "free public wifi". setWifiManager and setConnectManager must both be called
 * before use. isFreeWifiConnected and removeFreeWifi match the SSID the same way: they strip
 * quotes and compare without regard to case.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import co.calralix.deviceclient.help.core.connectivity.WifiService;
import co.calralix.deviceclient.help.core.logging.LogHelper;

import java.util.List;

public class WifiServiceWrapper implements WifiService {

    private static final String TAG = "WDS - WifiServiceWrapper";
    private WifiManager wifiManager;
    private ConnectivityManager mConnectivityManager;

    @Override
    public boolean disconnectCurrentWifi() {
        return wifiManager.disconnect();
    }

    @Override
    public boolean isFreeWifiConnected() {
        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String ssid = connectionInfo.getSSID();
        // The SSID may be reported surrounded by quotes
        if (ssid != null) {
            // Quotes are stripped before comparing, so a reported SSID of FREE PUBLIC WIFI inside
            // quotes still matches the first name case-insensitively.
            ssid = ssid.replaceAll("\"", "");
        }
        return !TextUtils.isEmpty(ssid) && (ssid.equalsIgnoreCase("free public wifi")
                || ssid.equalsIgnoreCase("Free Public Wi-Fi"));
    }

    @Override
    public boolean isWifiConnected() {
        boolean connected;
        // When Wi-Fi is off, the answer is false at once, without asking ConnectivityManager.
        if (!isWifiOn()) {
            connected = false;
        } else {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connected = networkInfo.isConnected();
        }
        return connected;
    }

    @Override
    public boolean isWifiOn() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public boolean removeFreeWifi() {
        final List<WifiConfiguration> wifiList = wifiManager.getConfiguredNetworks();
        boolean wasFound = false;
        // A null list returns false, and nothing is removed or saved.
        if (wifiList == null) {
            return wasFound;
        }
        for (WifiConfiguration wifi : wifiList) {
            LogHelper.writeLogD(TAG, "found wifi: " + wifi.SSID);
            String ssid = wifi.SSID.replaceAll("\"", "");
            if (!TextUtils.isEmpty(ssid) && (
                    ssid.equalsIgnoreCase("free public wifi") || ssid.equalsIgnoreCase("Free Public Wi-Fi"))) {
                LogHelper.writeLogD(TAG, "Detected " + wifi.SSID + "disable&remove");
                wasFound = true;
                // Each match is disabled before it is removed. Every matching entry is handled,
                // not just the first.
                wifiManager.disableNetwork(wifi.networkId);
                wifiManager.removeNetwork(wifi.networkId);
            }
        }
        // The configuration is saved once, and only when at least one network was removed.
        if (wasFound) {
            wifiManager.saveConfiguration();
        }
        return wasFound;
    }

    public void setConnectManager(ConnectivityManager connectManager) {
        this.mConnectivityManager = connectManager;
    }

    public void setWifiManager(final WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
