/*
 * Builds one troubleshooting record from the given reason, user action and Wi-Fi details plus the
 * current device, cell, location and APN data, and stores it in the local database. Each call
 * creates a new DAO and a new TroubleshootSQLiteLogger; the logger skips the insert once the row
 * count reaches the configured maximum. Storage errors are logged and not rethrown.
 */
package co.calralix.deviceclient.help.core.logging.troubleshooting;

import android.location.Location;
import android.net.wifi.WifiInfo;

import co.calralix.deviceclient.help.core.R;
import co.calralix.deviceclient.help.core.connectivity.ChooseStatesReason;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.helpers.DeviceDataHelper;
import co.calralix.deviceclient.help.core.helpers.apn.Apn;
import co.calralix.deviceclient.help.core.location.LocationGetter;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.remoting.http.impl.HttpRemoteServiceClient;

import java.util.Locale;

public class TroubleshootLogger {
	private static final String TAG = TroubleshootLogger.class.getSimpleName();

	public static void log(ChooseStatesReason reason, String userAction,
			WifiInfo wifiInfo) {

		// The log date is the epoch time in milliseconds, written as decimal text.
		String logDate = Long.toString(System.currentTimeMillis());
		String deviceBrand = (null == DCApplication.getDeviceInfo()
				.getManufacturer()) ? "" : DCApplication.getDeviceInfo()
				.getManufacturer();
		String deviceModel = (null == DCApplication.getDeviceInfo()
				.getDeviceModel()) ? "" : DCApplication.getDeviceInfo()
				.getDeviceModel();

		// Without Wi-Fi info, both network fields are empty strings rather than null.
		String wifiSSID = (wifiInfo == null) ? "" : wifiInfo.getSSID();
		String wifiBSSID = (wifiInfo == null) ? "" : wifiInfo.getBSSID();
		String cellId = DeviceDataHelper.getCurrentCellId();

		Location location = LocationGetter.getInstance().getLastKnownLocation();
		// Locale.US keeps the decimal point whatever the device locale, so a latitude of 51.50735
		// becomes "51.5074"; with no known location, both fields stay null.
		String userLocationLat = location == null ? null : String.format(Locale.US,
				"%.4f", location.getLatitude());
		String userLocationLng = location == null ? null : String.format(Locale.US,
				"%.4f", location.getLongitude());

		String apnName = "";
		String apn = "";
		// fall back to empty strings when the APN name or value is missing
		Apn currentApn = DeviceDataHelper.getCurrentApn();
		if (null != currentApn) {
			apnName = (currentApn.getName() == null) ? apnName : currentApn
					.getName();
			apn = (currentApn.getApn() == null) ? apn : currentApn.getApn();
		}

		// reason must be non-null, because its text, type id and subtype id fill three fields.
		TroubleshootLogItem logItem = new TroubleshootLogItem(logDate,
				deviceBrand, deviceModel, reason.getText(), userAction,
				reason.getTypeId(), reason.getSubtypeId(), wifiSSID, wifiBSSID,
				cellId, userLocationLat, userLocationLng, apnName, apn);

		TroubleshootLoggingSqlLiteDao dao = new TroubleshootLoggingSqlLiteDao(
				DCApplication.getContext());
		HttpRemoteServiceClient httpRemoteServiceClient = new HttpRemoteServiceClient();
		// Both limits come from string resources and must parse as integers; otherwise parseInt
		// throws NumberFormatException before anything is stored.
		int recordsBufferLimit = Integer.parseInt(DCApplication.getContext()
				.getString(R.string.logging_max_buffer_records));
		int recordsLimit = Integer.parseInt(DCApplication.getContext()
				.getString(R.string.logging_max_db_records));

		// Two caps apply in turn, recordsLimit here and the DAO's ROWS_LIMIT of 1000, so the
		// smaller one decides when records stop being added.
		TroubleshootSQLiteLogger troubleshootActionsLogger = new TroubleshootSQLiteLogger(
				dao, httpRemoteServiceClient, recordsBufferLimit, recordsLimit);

		try {
			troubleshootActionsLogger
					.recordLogItem(logItem);
		} catch (PersistenceException e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
		}
	}
}
