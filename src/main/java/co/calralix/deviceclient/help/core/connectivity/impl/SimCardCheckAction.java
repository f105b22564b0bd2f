/*
 * Reports whether the device has a SIM card, read from the telephony service.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import co.calralix.deviceclient.help.core.connectivity.CheckAction;
import co.calralix.deviceclient.help.core.connectivity.IConnectivityTroubleshooterActivity;

public class SimCardCheckAction implements CheckAction {

    @Override
    public boolean check(IConnectivityTroubleshooterActivity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than absent counts as present, so a SIM that is locked or not yet ready
        // passes.
        return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }
}
