/*
 * Gives the connectivity checks their mobile-network facts from TelephonyManager and from secure
 * settings. setContext and setTelephonyManager must both be called after construction, since the
 * methods use these fields without a null check.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.calralix.deviceclient.help.core.connectivity.TelephonyService;

public class TelephonyServiceWrapper implements TelephonyService {

    /**
     * Name of the secure setting that records whether mobile data is on.
     */
    public static final String MOBILE_DATA = "mobile_data";
    private Context mContext;
    private TelephonyManager mTelephonyManager;

    public TelephonyServiceWrapper() {

    }


    @Override
    public String getNetworkOperator() {
        return mTelephonyManager.getNetworkOperator();
    }

    @Override
    public boolean getSignalStrengthOk() {
        // TelephonyManagerHelper registers its listener on the main looper and blocks until the
        // first signal reading arrives, so this must run on another thread. A level above 0 counts
        // as ok.
        return new TelephonyManagerHelper(mTelephonyManager).checkStrengthSignal();
    }

    @Override
    public boolean isCdmaPhone() {
        return mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }


    @Override
    public boolean isDataEnabled() {
        boolean mobileDataAllowed;
        boolean result = true;
        // A missing setting reads as 1, so data counts as enabled when the value is 1 or absent,
        // and disabled for any other value.
        if (Settings.Secure.getInt(mContext.getContentResolver(), MOBILE_DATA, 1) == 1) {
            mobileDataAllowed = true;
        } else {
            mobileDataAllowed = false;
        }
        if (!mobileDataAllowed) result = false;
        return result;
    }

    @Override
    public boolean isGsmPhone() {
        return mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    @Override
    public boolean isRoaming() {
        return mTelephonyManager.isNetworkRoaming();
    }

    @Override
    public boolean isDataRoaming() {
        // A missing setting reads as 0, so data roaming is off unless the setting is exactly 1.
        int dataRoamingStat = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Global.DATA_ROAMING, 0);
        return dataRoamingStat == 1;
    }

    @Override
    public boolean isSimPresent() {
        return mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }


    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setTelephonyManager(TelephonyManager telephonyManager) {
        this.mTelephonyManager = telephonyManager;
    }
}
