/*
 * Sends all stored troubleshooting records to the server in one request and empties the local
 * table only when the server answers with a status starting with 2. The records are read through
 * the DAO, a closing record marked Success is appended in memory, and the list is serialized
 * together with a session id and an activity log item. Any failure along the way is swallowed,
 * which leaves the rows in place for a later attempt, and the DAO is closed in every case.
 */
package co.calralix.deviceclient.help.core.logging.troubleshooting;

import android.app.Activity;
import android.location.Location;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.exceptions.RemoteException;
import co.calralix.deviceclient.help.core.helpers.DeviceDataHelper;
import co.calralix.deviceclient.help.core.helpers.apn.Apn;
import co.calralix.deviceclient.help.core.location.LocationGetter;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.interaction.LogItem;
import co.calralix.deviceclient.help.core.remoting.http.impl.HttpRemoteServiceClient;
import co.calralix.deviceclient.help.core.utils.ParsingUtils;

import java.util.List;
import java.util.Locale;

public class TroubleshootLogUploader {
	/**
	 * Goes into the UserAction field of the appended closing record.
	 */
	private final static String success_phrase = "Success";

	public static void uploadToServer(Activity callingActivity) {
		// The session id is the IMEI text followed directly by the current time in milliseconds,
		// with no separator; for example, IMEI text "A" and time 5000 give "A5000".
		String sessionId = new StringBuilder(
				String.valueOf(DeviceDataHelper.getIMEI()))
				.append(System.currentTimeMillis()).toString();

		TroubleshootLoggingSqlLiteDao troubleshootDao = new TroubleshootLoggingSqlLiteDao(
				DCApplication.getContext());
		try {
			troubleshootDao.open();
			List<TroubleshootLogItem> logItems = troubleshootDao
					.selectAllLogItems();

			// An empty table sends nothing and leaves the database untouched.
			if (logItems.size() > 0) {
				// add success record to mark the end of troubleshoot session
				logItems.add(createSuccessRecord(logItems
						.get(logItems.size() - 1).getId()));

				// serialize
				LogItem logItemForDeviceActivitiesTable = LogHelper
						.createLogItemForTroubleshootSession(callingActivity);
				String jsonLogData = ParsingUtils.serializeTroubleshootLogItems(
						logItems, sessionId, logItemForDeviceActivitiesTable);

				// dispatch data to server
				HttpRemoteServiceClient remoteServiceClient = new HttpRemoteServiceClient();
				Integer responseCode = remoteServiceClient
						.sendTroubleshootLogData(jsonLogData);

				// if data sent successfully - clear db
				if (responseCode.toString().startsWith("2")) {
					troubleshootDao.clearLogItems();
				} else {
					// A non-2xx answer is turned into an exception so it takes the same catch path
					// as a network failure, and clearLogItems does not run.
					throw new RemoteException();
				}
			}
		} catch (Exception e) {
			// upload failed - the log items stay in the database
		} finally {
			try {
				// close is attempted even when open failed; a failure here is only printed, so it
				// cannot escape the method.
				troubleshootDao.close();
			} catch (PersistenceException pe) {
				pe.printStackTrace();
			}
		}
	}

	/*
	 * Create a success record to mark the end of troubleshoot session
	 */
	private static TroubleshootLogItem createSuccessRecord(int lastItemId) {
		String logDate = Long.toString(System.currentTimeMillis());
		// A missing manufacturer or model becomes an empty string, the same values
		// TroubleshootLogger stores for normal records.
		String deviceBrand = (null == DCApplication.getDeviceInfo()
				.getManufacturer()) ? "" : DCApplication.getDeviceInfo()
				.getManufacturer();
		String deviceModel = (null == DCApplication.getDeviceInfo()
				.getDeviceModel()) ? "" : DCApplication.getDeviceInfo()
				.getDeviceModel();
		String reason = "";
		String userAction = success_phrase;
		int problemType = 0;
		int problemSubType = 0;
		String wifiSSID = "";
		String wifiBSSID = "";
		String cellId = DeviceDataHelper.getCurrentCellId();
		Location location = LocationGetter.getInstance().getLastKnownLocation();
		// Location text always has a decimal point, whatever the device's locale.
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
		TroubleshootLogItem logItem = new TroubleshootLogItem(logDate,
				deviceBrand, deviceModel, reason, userAction, problemType,
				problemSubType, wifiSSID, wifiBSSID, cellId, userLocationLat,
				userLocationLng, apnName, apn);
		// The closing record is never inserted in the table; its id just continues the sequence,
		// so a last stored id of 41 gives 42.
		logItem.setId(lastItemId + 1);

		return logItem;
	}
}
