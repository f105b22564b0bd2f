/*
 * Maps each troubleshooter check step to its log line. Every getter passes one string resource id
 * to getStringFromResource, inherited from AbstractTShooterLogWrapper, and the constructor's
 * context goes straight to that base class. TShooterActionResultConstants creates one of these per
 * instance and exposes it through getLogs.
 */
package co.calralix.telkom.deviceclient.help.connectivity;

import android.content.Context;

import co.calralix.deviceclient.help.core.connectivity.AbstractTShooterLogWrapper;
import co.calralix.telkom.deviceclient.help.R;

/**
 * TShooterLogWrapper
 */
public class TShooterLogWrapper extends AbstractTShooterLogWrapper {

	/**
	 * Wrapper for connectivity log text
	 * 
	 * @param context
	 *            Context
	 */
	public TShooterLogWrapper(Context context) {
		// The base class receives the context; this subclass adds no state of its own, only the
		// choice of resource ids.
		super(context);
	}

	@Override
	public String getCheckAirplaneModeText() {
		return getStringFromResource(R.string.tshooter_log_check_airplane);
	}

	@Override
	public String getCheckDataConnectText() {
		return getStringFromResource(R.string.tshooter_log_check_data_connect);
	}

	@Override
	public String getCheckFreeWifiText() {
		return getStringFromResource(R.string.tshooter_log_check_check_free_wifi);
	}

	/**
	 * Log text for the GSM phone-type check, which in TroubleShooterAsyncTask's tree leads either
	 * to the SIM check or straight to the signal check.
	 */
	@Override
	public String getCheckPhoneGsmText() {
		return getStringFromResource(R.string.tshooter_log_phone_gsm);
	}

	@Override
	public String getCheckRoamingDataText() {
		return getStringFromResource(R.string.tshooter_log_check_roaming_data);
	}

	@Override
	public String getCheckRoamingText() {
		return getStringFromResource(R.string.tshooter_log_check_roaming);
	}

	@Override
	public String getCheckSignalStrengthText() {
		return getStringFromResource(R.string.tshooter_log_check_strength_signal);
	}

	@Override
	public String getCheckSimText() {
		return getStringFromResource(R.string.tshoooter_log_check_sim);
	}

	@Override
	public String getCheckWifiConnectText() {
		return getStringFromResource(R.string.tshooter_log_check_wifi_connect);
	}

	@Override
	public String getCheckWifiLoginText() {
		return getStringFromResource(R.string.tshooter_log_wifi_login);
	}

	@Override
	public String getCheckWifiText() {
		return getStringFromResource(R.string.tshooter_log_check_wifi);
	}

}
