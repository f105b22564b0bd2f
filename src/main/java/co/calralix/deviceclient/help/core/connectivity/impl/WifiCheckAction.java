/*
 * Checks whether the Wi-Fi radio is switched on.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import android.content.Context;
import android.net.wifi.WifiManager;

import co.calralix.deviceclient.help.core.connectivity.CheckAction;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;

public class WifiCheckAction implements CheckAction {

    @Override
    public boolean check(IConnectivityTroubleshooterActivity activity) {
        Context context = activity.getActivity();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // This is true even when no network is joined, because being connected is not tested.
        return wifiManager.isWifiEnabled();
    }
}
