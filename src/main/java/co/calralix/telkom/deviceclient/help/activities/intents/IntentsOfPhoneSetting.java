package co.calralix.telkom.deviceclient.help.activities.intents;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * Intents used to communicate with phone settings
 */
public class IntentsOfPhoneSetting {

	public static final String COM_ANDROID_PHONE_SETTINGS = "com.android.phone.Settings";
	public static final String COM_ANDROID_PHONE_NETWORK_SETTING = "com.android.phone.NetworkSetting";
	public static final String COM_ANDROID_PHONE_MOBILE_NETWORK_SETTINGS = "com.android.phone.MobileNetworkSettings";
	public static final String COM_ANDROID_PHONE = "com.android.phone";
	public static final String HTC = "htc";

	private Context mContext;

	/**
	 * Constructor
	 * 
	 * @param mContext
	 *            Application context
	 */
	public IntentsOfPhoneSetting(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * airplane mode settings
	 * 
	 * @return Airplane mode setting intent
	 */
	public Intent getAirplaneMode() {
		Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);

		// FLAG_ACTIVITY_NEW_TASK lets this intent be started from the application context, which
		// has no task of its own to launch into.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Network Operators settings
	 * 
	 * @return Network Operators settings intent
	 */
	public Intent getNetworkOperators() {
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This targets the phone package's own network operator screen by explicit class name, so
		// on a device without that class the start fails.
		intent.setClassName(COM_ANDROID_PHONE, COM_ANDROID_PHONE_NETWORK_SETTING);

		return intent;
	}

	/**
	 * Mobile data settings
	 * 
	 * @return Mobile data settings intent
	 */
	public Intent getMobileData() {
		Intent getMobileDataIntent = null;

		// if it is HTC phone go to ACTION_WIRELESS_SETTINGS for
		// 'Mobile data' settings
		if ((Build.MANUFACTURER.toLowerCase().contains(HTC))) {

			getMobileDataIntent = getWireless();

		} else {
			getMobileDataIntent = getDataRoaming();
		}

		return getMobileDataIntent;

	}

	/**
	 * @return Wireless settings intent
	 */
	private Intent getWireless() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Data roaming settings
	 * 
	 * @return Data roaming settings intent
	 */
	public Intent getDataRoaming() {
		Intent intent = null;

		PackageManager packmngr = mContext.getPackageManager();
		// This checks whether the old-name component resolves on this device, and the result picks
		// which explicit component to target.
		List<ResolveInfo> newNameActivity = packmngr.queryIntentActivities(getDataRoamingForOldNameActivity(), 0);

		// The new name is used when nothing resolves, or when the resolved entry is an alias whose
		// target is the new class; only a plain old-name activity keeps the old intent.
		if (newNameActivity == null || newNameActivity.isEmpty() || isTargetActivityHaveNewName(newNameActivity)) {
			intent = getDataRoamingForNewNameActivity();
		} else {
			intent = getDataRoamingForOldNameActivity();
		}

		return intent;
	}

	/**
	 * Check if activity have old or new name
	 * 
	 * @param listOfActivity
	 *            List of network activities
	 * @return True if new name found
	 */
	private boolean isTargetActivityHaveNewName(List<ResolveInfo> listOfActivity) {
		// Only the first match is inspected. targetActivity is null unless the resolved entry is
		// an activity alias, so a plain activity counts as old-name.
		String targetActivityName = listOfActivity.get(0).activityInfo.targetActivity;
		return (targetActivityName != null && targetActivityName.equalsIgnoreCase(COM_ANDROID_PHONE_MOBILE_NETWORK_SETTINGS));
	}

	/**
	 * Get Data Roaming settings intent(when name of activity is old)
	 * 
	 * @return Get Data Roaming settings intent
	 */
	public Intent getDataRoamingForOldNameActivity() {
		Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		ComponentName cn = new ComponentName(COM_ANDROID_PHONE, COM_ANDROID_PHONE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The action constant is passed as a category, so the intent carries the category
		// "android.intent.action.MAIN".
		intent.addCategory(Intent.ACTION_MAIN);
		// The explicit component overrides action-based resolution, so the data roaming action
		// does not pick the screen.
		intent.setComponent(cn);
		return intent;
	}

	/**
	 * Get Data Roaming settings intent(when name of activity is new)
	 * 
	 * @return Get Data Roaming settings intent
	 */
	public Intent getDataRoamingForNewNameActivity() {
		Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		ComponentName cn = new ComponentName(COM_ANDROID_PHONE, COM_ANDROID_PHONE_MOBILE_NETWORK_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.ACTION_MAIN);
		intent.setComponent(cn);
		return intent;
	}

}
