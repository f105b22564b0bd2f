/*
 * Supplies the troubleshooter's user-facing result texts. Every description getter resolves one
 * string resource through getStringFromResource, which reads it from the application singleton's
 * context rather than from the context given to the constructor. That constructor context is used
 * only to build the TShooterLogWrapper, which getLogs hands back for the step-by-step log texts.
 * TroubleShooterAsyncTask reads these descriptions when it builds the leaf states of its check
 * tree.
 */
package co.calralix.telkom.deviceclient.help.connectivity;

import android.content.Context;

import co.calralix.deviceclient.help.core.connectivity.ITShooterActionResultConstants;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

/**
 * TShooterActionResultConstants
 */
public class TShooterActionResultConstants implements ITShooterActionResultConstants {

	public static final String MOCK_PHRASE = "!!!MOCK_PHRASE!!!";

	/**
	 * Created once per instance, so every getLogs call returns the same wrapper.
	 */
	private TShooterLogWrapper logs;

	/**
	 * Creates the log text wrapper for the given context
	 */
	public TShooterActionResultConstants(Context context) {
		logs = new TShooterLogWrapper(context);
	}

	@Override
	public String getAdviseDataRoamingOffTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_advise_data_roaming_off);
	}

	@Override
	public String getAirplaneModeOnTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_airplane_mode_on);
	}

	@Override
	public String getDataIsConnectedTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_data_is_connected);
	}

	@Override
	public String getDataNotConnectedTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_data_not_connected);
	}

	@Override
	public String getFreeWifiConnectedTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_free_wifi_connected);
	}

	@Override
	public TShooterLogWrapper getLogs() {
		return logs;
	}

	@Override
	public String getNetworkBlockedTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_network_blocked);
	}

	@Override
	public String getNoRoamingDataTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_no_roaming_data);
	}

	@Override
	public String getNoSignalTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_no_signal);
	}

	@Override
	public String getNoSim() {
		return getStringFromResource(R.string.tshooter_desc_no_sim);
	}

	@Override
	public String getOkRoamingDataTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_ok_roaming_data);
	}

	@Override
	public String getRoamingDataExceptionTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_roaming_data_exception);
	}

	@Override
	public String getStringFromResource(int id) {
		// Resolved again on each call rather than cached. DeviceClientApplication.getInstance()
		// must already be set before any getter here runs.
		return DeviceClientApplication.getInstance().getApplicationContext().getString(id);
	}

	@Override
	public String getUnknownExceptionTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_unknown_exception);
	}

	/**
	 * TroubleShooterAsyncTask uses this text for its no-signal result state, and does not use
	 * getNoSignalTextDesc.
	 */
	@Override
	public String getWeakSignalStrengthTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_weak_signal_strength);
	}

	@Override
	public String getWifiConnectedWithLoginTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_wifi_connected_with_login);
	}

	@Override
	public String getWifiConnectedWithoutLoginTextDesc() {
		return getStringFromResource(R.string.tshooter_desc_wifi_connected_without_login);
	}

}
