/*
 * Answers device questions for the connectivity checks: the platform's major version, the
 * airplane-mode setting, and a Wi-Fi login check that it hands to ConnectionCheckerUtils.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import co.calralix.deviceclient.help.core.connectivity.AdditionalService;
import co.calralix.deviceclient.help.core.connectivity.utils.ConnectionCheckerUtils;

public class AdditionalServiceWrapper implements AdditionalService {

    /**
     * Must be set through setActivity before isAirplaneModeOn is called, because that method reads
     * the activity's content resolver.
     */
    private Activity activity = null;

    @Override
    public double getAndroidVersion() {
        String vStr = Build.VERSION.RELEASE;
        // Version strings always use '.', independent of the locale
        String decimalSeparator = ".";
        int dot = vStr.indexOf(decimalSeparator);
        // Only the part before the first dot is parsed, so "11.0.1" gives 11.0 and "14", which has
        // no dot, gives 14.0.
        if (dot > 0) {
            vStr = vStr.substring(0, dot);
        }
        return Double.parseDouble(vStr);
    }

    @Override
    public boolean isAirplaneModeOn() {
        boolean result = false;
        if (Settings.System.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isWifiWithLogin() {
        return new ConnectionCheckerUtils().checkWifiWithLogin();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
