/*
 * Gathers facts about the device and its connections: identifiers and operator codes from
 * TelephonyManager, plus network, Wi-Fi, battery, roaming and build values. Most getters look
 * their system service up through DCApplication.getContext(), so that context must be set before
 * they are called. getDeviceData assembles a DeviceData from the per-field getters, choosing by
 * the static currentDeviceMode, which setDeviceMode and setCustomDeviceData change for the whole
 * process. The identifier getters turn a READ_PHONE_STATE denial into the matching *_MOCK
 * constant, while getMCC and getMNC cut their codes out of the operator string and fall back to
 * the IMSI on CDMA or to MCC_MNC_FAIL_VALUE.
 */
package co.calralix.deviceclient.help.core.helpers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.domain.DeviceData;
import co.calralix.deviceclient.help.core.helpers.apn.Apn;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.tasks.TaskManager;
import co.calralix.deviceclient.help.core.tasks.TaskTypes;

public class DeviceDataHelper {

	/**
	 * NATIVE reports the real device, CUSTOM reports the object stored by setCustomDeviceData, and
	 * each other value makes getDeviceData report a fixed identifier and model.
	 */
	public enum CurrentDeviceMode {
		NATIVE, device1, device2, device3, HTC_EVO_3D, HTC_EVO_4G, SAMSUNG_I510, HTC_INSPIRE_4G, MOTOROLA_PHOTON, CUSTOM, SAMSUNG_GALAXY
	};

	private static final String TAG = DeviceDataHelper.class.getSimpleName();
	/**
	 * Shared by getPhoneType for PHONE_TYPE_NONE and by getNetworkConnectionType when there is no
	 * usable network.
	 */
	private static final String UNKNOWN_NETWORK_CONNECTION = "NONE";

	public static final String MCC_MOCK = "999";
	public static final String MNC_MOCK = "99";
	public static final String IMEI_MOCK = "999999999999999";
	public static final String CELL_ID_MOCK = "00000";
	public static final String MSISDN_MOCK = "999999999999999";
        public static final String IMSI_MOCK = "";
	/**
	 * Querying this provider can be refused with a SecurityException; getCurrentApn logs that and
	 * returns an empty Apn.
	 */
	public static final String APN_URI = "content://telephony/carriers";
	public static final String ANDROID_OS_NAME = "Android";
	private static final String DELIMITER = " ";
	/**
	 * Returned by getMCC and getMNC when neither an operator string nor a CDMA IMSI is available;
	 * mccMncFailValueToNullString maps it back to null.
	 */
	public static final String MCC_MNC_FAIL_VALUE = "-1";

	/**
	 * Both fields are static, so the mode and the custom data are shared by every caller in the
	 * process until changed.
	 */
	static DeviceData customDeviceData = null;
	static CurrentDeviceMode currentDeviceMode = CurrentDeviceMode.NATIVE;

	public static Apn getCurrentApn() {
		Apn apn = new Apn();
		Context c = DCApplication.getContext().getApplicationContext();
		// read name / apn of current APN
		Cursor cursor = null;
		try {
			// The projection asks for name and then apn, and the selection current=1 picks the APN
			// marked as in use.
			cursor = c.getContentResolver().query(Uri.parse(APN_URI),
					new String[] { "name", "apn" }, "current=1", null, null);
		} catch (SecurityException e) {
			// A refused query leaves cursor null, so the method returns the empty Apn instead of
			// failing; it never returns null.
			LogHelper.writeLogE(TAG, e.getMessage(), e);
		}
		if (cursor != null) {
			try {
				// Only the first row is read; with no current row the Apn keeps whatever values
				// new Apn() gave it.
				if (cursor.moveToFirst()) {
					// Indexes 0 and 1 follow the projection order, name then apn.
					apn.setName(cursor.getString(0));
					apn.setApn(cursor.getString(1));
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		}
		return apn;
	}

	/**
	 * 
	 * Get current Cell ID, or null if it cannot be determined
	 * 
	 **/

	public static String getCurrentCellId() {
		// Stays null when the network type is not one listed below, such as LTE or unknown, or
		// when no location is available.
		String cellId = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) DCApplication
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				// If getCellLocation returns some other subclass, the cast throws
				// ClassCastException, which the generic catch logs, and the method returns null.
				GsmCellLocation gsmLocation = (GsmCellLocation) telephonyManager
						.getCellLocation();
				if (gsmLocation != null) {
					// An unknown cid comes back from GsmCellLocation as -1, and so as the string
					// "-1"; the CDMA branch behaves the same for the base station id.
					cellId = String.valueOf(gsmLocation.getCid());
				}
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				CdmaCellLocation cdmaLocation = (CdmaCellLocation) telephonyManager
						.getCellLocation();
				if (cdmaLocation != null) {
					cellId = String.valueOf(cdmaLocation.getBaseStationId());
				}
				break;
			default:
				break;
			}
		} catch (SecurityException exObject) {
			// Any denial, READ_PHONE_STATE or a location permission, gives CELL_ID_MOCK, as the
			// other getters give their mock values.
			cellId = CELL_ID_MOCK;
		} catch (Exception e) {
			// Any other failure, such as a missing TelephonyManager, is logged and gives null, not
			// CELL_ID_MOCK.
			LogHelper.writeLogE(TAG, e.getMessage(), e);
		}
		return cellId;
	}

	public static WifiInfo getCurrentWifiInfo() {
		WifiManager wifiManager = (WifiManager) DCApplication.getContext()
				.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Null when there is no Wi-Fi service; otherwise the current connection info, which
		// callers still need to check.
		return wifiManager != null ? wifiManager.getConnectionInfo() : null;
	}

	public static DeviceData getCustomDeviceData() {
		return customDeviceData;
	}

	

	public static DeviceData getDeviceData() {
		DeviceData data;
		switch (currentDeviceMode) {
		default:
		// default shares the NATIVE branch. Each call queries telephony afresh, and getMCC and
		// getMNC may call getIMSI again for the CDMA fallback.
		case NATIVE:
			data = new DeviceData(getIMEI(), getMNC(), getMCC(), getIMSI(), getMSISDN(), Build.MODEL,
					Build.MANUFACTURER, Build.BRAND);
			break;
		// The fixed modes replace only the identifier, model, manufacturer and brand; MNC, MCC,
		// IMSI and MSISDN still come from the live device.
		case device1:
			data = new DeviceData("355310040203590", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "I9100 Galaxy S II", "Samsung", "");
			break;
		case device2:
			data = new DeviceData("354803040243160", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "Cloud Touch", "INQ", "");
			break;
		case device3:
			data = new DeviceData("355066040249500", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "Sensation", "HTC", "");
			break;
		case HTC_EVO_3D:
			data = new DeviceData("A1000017B6EA14", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "PG86100", "HTC", "");
			break;
		case HTC_EVO_4G:
			data = new DeviceData("A100000D9DD65C", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "PC36100", "HTC", "");
			break;
		case SAMSUNG_I510:
			data = new DeviceData("99000023902251", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "SCH-I510", "Samsung", "");
			break;
		case HTC_INSPIRE_4G:
			data = new DeviceData("354455040029314", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "Desire HD", "HTC", "");
			break;
		case MOTOROLA_PHOTON:
			data = new DeviceData("356465040031754", getMNC(), getMCC(), getIMSI(),
					getMSISDN(), "MB855", "motorola", "");
			break;
		case CUSTOM:
			// Returns the stored object itself, which stays null until setCustomDeviceData is
			// called.
			data = customDeviceData;
			break;
		}
		return data;
	}

	public static CurrentDeviceMode getDeviceMode() {
		return currentDeviceMode;
	}

	public static String getIMEI() {
		String deviceId;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) DCApplication
			.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null on a device without telephony, and that null goes into
			// DeviceData unchanged.
			deviceId = telephonyManager.getDeviceId();
		}catch (SecurityException exObject) {
			String exceptionMessage = exObject.getMessage();
			String exceptionPattern = "android.permission.READ_PHONE_STATE";
			// Only a denial that names READ_PHONE_STATE becomes IMEI_MOCK; any other
			// SecurityException is thrown again as a new exception carrying just the message, so
			// the original stack trace is lost. getIMSI, getMCC, getMNC and getMSISDN follow the
			// same pattern.
			if (exceptionMessage.contains(exceptionPattern)) {
				deviceId = IMEI_MOCK;
			} else {
				throw new SecurityException(exceptionMessage);
			}
		}
		return deviceId;
	}

	public static String getIMSI() {
		String imsi;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) DCApplication
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId can return null with no SIM; getMCC and getMNC check the result with
			// TextUtils.isEmpty before using it for the CDMA fallback.
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException exObject) {
			String exceptionMessage = exObject.getMessage();
			String exceptionPattern = "android.permission.READ_PHONE_STATE";
			if (exceptionMessage.contains(exceptionPattern)) {
				// IMSI_MOCK is empty, so the CDMA fallback in getMCC and getMNC gives "-1".
				imsi = IMSI_MOCK;
			} else {
				throw new SecurityException(exceptionMessage);
			}
	        }
		return imsi;
	}

	public static String getMCC() {
		String networkOperator;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) DCApplication
			.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			networkOperator = telephonyManager.getNetworkOperator();
		} catch (SecurityException exObject) {
			String exceptionMessage = exObject.getMessage();
			String exceptionPattern = "android.permission.READ_PHONE_STATE";
			if (exceptionMessage.contains(exceptionPattern)) {
				// MCC_MOCK has exactly three characters, so the substring(0, 3) below returns it
				// whole.
				networkOperator = MCC_MOCK;
			} else {
				throw new SecurityException(exceptionMessage);
			}
		}

		// The operator string is MCC followed by MNC, e.g. "310260" gives "310". On CDMA with no
		// operator it falls back to the IMSI prefix, otherwise (or with no IMSI) "-1". A string
		// shorter than 3 characters throws.
		return networkOperator != null && !networkOperator.equals("") ? networkOperator
				.substring(0, 3)
				: getPhoneTypeAsInt() == TelephonyManager.PHONE_TYPE_CDMA && !TextUtils.isEmpty(getIMSI()) ? getIMSI()
						.substring(0, 3) : MCC_MNC_FAIL_VALUE;
	}

	/**
	 * With the permission denied, "999" + "99" gives "99999", and substring(3) returns "99", which
	 * is MNC_MOCK. An operator string of exactly 3 characters gives an empty MNC, and a shorter
	 * one throws StringIndexOutOfBoundsException.
	 */
	public static String getMNC() {
		String networkOperator;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) DCApplication
			.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			networkOperator = telephonyManager.getNetworkOperator();
		} catch (SecurityException exObject) {
			String exceptionMessage = exObject.getMessage();
			String exceptionPattern = "android.permission.READ_PHONE_STATE";
			if (exceptionMessage.contains(exceptionPattern)) {
				// A whole mock operator, MCC then MNC, so that the MNC is taken after the MCC below.
				networkOperator = MCC_MOCK + MNC_MOCK;
			} else {
				throw new SecurityException(exceptionMessage);
			}
		}
		// Takes the rest after the 3-digit MCC, e.g. "310260" gives "260", so a 2- or 3-digit MNC
		// both work. The CDMA fallback always takes 3 IMSI digits, and gives "-1" with no IMSI.
		return networkOperator != null && !networkOperator.equals("") ? networkOperator
				.substring(3)
				: getPhoneTypeAsInt() == TelephonyManager.PHONE_TYPE_CDMA && !TextUtils.isEmpty(getIMSI()) ? getIMSI()
						.substring(3, 6) : MCC_MNC_FAIL_VALUE;
	}

	public static String getMSISDN() {
		String msisdn;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) DCApplication
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null or an empty string when the number is not on the SIM;
			// either is passed through unchanged.
			msisdn = telephonyManager.getLine1Number();
		} catch (SecurityException exObject) {
			String exceptionMessage = exObject.getMessage();
			String exceptionPattern = "android.permission.READ_PHONE_STATE";
			if (exceptionMessage.contains(exceptionPattern)) {
				msisdn = MSISDN_MOCK;
			} else {
				throw new SecurityException(exceptionMessage);
			}
		}
		return msisdn;
	}

	/**
	 * 
	 * Get the type of the phone as string
	 * 
	 **/

	public static String getPhoneType() {
		TelephonyManager telephonyManager = (TelephonyManager) DCApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String phoneType = null;
		// Any other phone type constant, such as SIP, leaves the result null.
		switch (telephonyManager.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneType = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneType = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_NONE:
			phoneType = UNKNOWN_NETWORK_CONNECTION;
			break;
		}
		return phoneType;
	}

	/**
	 * 
	 * Get the type of the phone as integer
	 * 
	 **/

	public static int getPhoneTypeAsInt() {
		TelephonyManager telephonyManager = (TelephonyManager) DCApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the raw TelephonyManager constant, which getMCC and getMNC compare with
		// PHONE_TYPE_CDMA.
		return telephonyManager.getPhoneType();
	}

	/**
	 * The object is stored as given, not copied, and only getDeviceData in CUSTOM mode reads it.
	 */
	public static void setCustomDeviceData(DeviceData customDeviceData) {
		DeviceDataHelper.customDeviceData = customDeviceData;
	}

	/**
	 * The mode must not be null: a switch on a null enum throws NullPointerException on the next
	 * getDeviceData call. The field is static, so the change applies to every caller.
	 */
	public static void setDeviceMode(CurrentDeviceMode currentDeviceMode) {
		DeviceDataHelper.currentDeviceMode = currentDeviceMode;
	}

	/**
	 * Get network connection type
	 * 
	 * @return Network connection type e.g. WIFI, GPRS and "NONE" otherwise
	 */
	public static String getNetworkConnectionType() {
		ConnectivityManager connectivity = (ConnectivityManager) DCApplication
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		String connectionType = UNKNOWN_NETWORK_CONNECTION;
		// When the background data setting is off, the result is NONE even if a network is active.
		if (info == null || connectivity.getBackgroundDataSetting() == false) {
			connectionType = UNKNOWN_NETWORK_CONNECTION;
		} else {
			int networkSubtype = info.getSubtype();
			int noNetworkSubType = -1;
			// "Type.Subtype" is built whenever a subtype is known, e.g. "MOBILE.LTE"; a network
			// with none, such as Wi-Fi (no subtype name), gives the type name alone.
			connectionType = networkSubtype == noNetworkSubType || TextUtils.isEmpty(info.getSubtypeName()) ? info
					.getTypeName()
					: new StringBuilder(info.getTypeName()).append(".")
							.append(info.getSubtypeName()).toString();
		}
		return connectionType;
	}

	/**
	 * Get Android version
	 * 
	 * @return Android version formated as Android x.x.x
	 * */
	public static String getAndroidVersion() {
		return new StringBuilder(ANDROID_OS_NAME).append(" ")
				.append(Build.VERSION.RELEASE).toString();
	}

	/**
	 * Get current battery level
	 * 
	 * @return battery level as percentage, e.g. 55
	 * */
	public static int getBatteryLevel() {
		Application clientApplication = DCApplication.getApplication();
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
		// without subscribing to later ones, so there is nothing to unregister.
		Intent batteryStatus = clientApplication.registerReceiver(null,
				batteryLevelFilter);
		int rawlevel = batteryStatus.getIntExtra(
				BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,
				-1);
		int level = 0;
		// For example, a raw level of 45 on a scale of 50 gives 4500 / 50 = 90. Integer division
		// truncates, so 2 of 3 gives 66, and a missing scale (-1) or a negative level gives 0.
		if (rawlevel >= 0 && scale > 0) {
			level = (rawlevel * 100) / scale;
		}
		return level;
	}

	/**
	 * Save Device CSR Id into shared preferences
	 * */
	public static void saveCSRIdToSharedPreferences() {
		// The TaskManager is fetched from the context by its DeviceClientServices name. This
		// method only asks it to run LOAD_DEVICE_CSR_ID and returns, writing no preferences
		// itself.
		TaskManager taskManager = (TaskManager) DCApplication.getContext()
				.getSystemService(DeviceClientServices.TASK_MANAGER.toString());
		taskManager.execute(TaskTypes.LOAD_DEVICE_CSR_ID);
	}

	public static String getOperatorName() {
		TelephonyManager telephonyManager = (TelephonyManager) DCApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperatorName = telephonyManager.getNetworkOperatorName();
		// An empty network operator name falls back to the SIM operator name, which may itself be
		// empty.
		if (TextUtils.isEmpty(networkOperatorName)) {
			networkOperatorName = telephonyManager.getSimOperatorName();
		}

		return networkOperatorName;
	}

	public static String getApplicationId() {
		return DCApplication.getAppId();
	}

	public static String getKernelVersion() {
		// The os.version system property, which on Android holds the Linux kernel version string.
		return System.getProperty("os.version");
	}

	public static String getFirmwareVersion() {
		return Build.DISPLAY;
	}

	public static int getWifiSignalStrength(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns 0 when there is no Wi-Fi service or no connection info, so 0 also means no
		// reading; a real RSSI is in dBm and normally negative.
		if (wifi == null)
			return 0;

		WifiInfo info = wifi.getConnectionInfo();
		if (info == null)
			return 0;

		return info.getRssi();
	}

	/**
	 * Get host application version name @return host application version name
	 * */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// Any failure, including an unknown package name, leaves the empty string in place.
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {

		}

		return versionName;
	}

	/** Get device model @return device model **/
	public static String getDeviceModel() {
		// Upper-cases the first letter of the manufacturer, so "samsung" and "GT-I9100" give
		// "Samsung GT-I9100". This needs a non-empty manufacturer, or substring(0, 1) throws.
		String manufacturer = Build.MANUFACTURER.substring(0, 1).toUpperCase()
				+ Build.MANUFACTURER.substring(1);
		return new StringBuilder(manufacturer).append(" ").append(Build.MODEL)
				.toString();
	}

	public static boolean isRoaming() {
		TelephonyManager telephonyManager = (TelephonyManager) DCApplication
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.isNetworkRoaming();
	}

	public static boolean isWifiEnabled() {
		WifiManager wifiManager = (WifiManager) DCApplication.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static boolean isDataRoamingEnabled() {
		// The data_roaming setting counts as on only when it is 1, and a missing setting defaults
		// to 0, so the method returns false.
		return 1 == Settings.Secure.getInt(DCApplication.getContext()
				.getContentResolver(), "data_roaming", 0);
	}

	public static boolean isMobileDataEnabled() {
		// Unlike data roaming, a missing mobile_data setting defaults to 1, so the method returns
		// true.
		return Settings.Secure.getInt(DCApplication.getContext()
				.getContentResolver(), "mobile_data", 1) == 1;
	}

	public static String getDataBearer() {
		ConnectivityManager connManager = (ConnectivityManager) DCApplication
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = connManager.getAllNetworkInfo();
		// Returns the subtype name of the first mobile network whose subtype is known, or null if
		// there is none.
		for (NetworkInfo netInfo : info) {
			switch (netInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				if (netInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					return netInfo.getSubtypeName();
				}
				break;
			default:
				break;
			}
		}
		return null;
	}

	

	public static String mccMncFailValueToNullString(String value) {
		// Turns the "-1" from getMCC or getMNC into null; any other value, null included, passes
		// through unchanged.
		return MCC_MNC_FAIL_VALUE.equals(value) ? null : value;
	}

}
