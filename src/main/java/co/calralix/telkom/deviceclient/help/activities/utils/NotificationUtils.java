package co.calralix.telkom.deviceclient.help.activities.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

/**
 * Displays notifications
 */
public class NotificationUtils {

	/**
	 * The notification body is always shown empty, and only the title is filled in.
	 */
	private static final CharSequence NOTIFICATION_MESSAGE = "";

	/**
	 * hides notification
	 * 
	 * @param context
	 */
	public static void hideNotification(Context context) {

		try {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Any failure is swallowed, so hiding never throws.
			nm.cancel(DeviceClientApplication.NOTIFICATION_SERVICE_ID);
		} catch (Exception ex) {

		}

	}

	/**
	 * shows notification with given application title and application icon
	 * 
	 * @param context
	 * @param activity
	 */
	public static void showNotification(Context context, Activity activity) {
		CharSequence notificationTitle = context.getResources().getString(R.string.app_name);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Set icon image to notification
		int icon = R.drawable.launcher;

		CharSequence tickerText = notificationTitle;
		long when = System.currentTimeMillis();
		Notification notifyDetails = new Notification(icon, tickerText, when);

		// Relaunches the same activity class that asked for the notification. SINGLE_TOP reuses it
		// when it is already on top instead of stacking a copy.
		Intent notificationIntent = new Intent(DeviceClientApplication.getInstance().getApplicationContext(), activity.getClass());
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 and no flags means later calls for the same intent get the existing
		// PendingIntent back.
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);

		notifyDetails.setLatestEventInfo(context, notificationTitle, NOTIFICATION_MESSAGE, contentIntent);
		// The ongoing flag keeps the notification from being swiped away, while auto-cancel
		// removes it once it is tapped.
		notifyDetails.flags |= Notification.FLAG_ONGOING_EVENT;
		notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
		// Reusing the id replaces any earlier notification from this class rather than adding a
		// second one.
		nm.notify(DeviceClientApplication.NOTIFICATION_SERVICE_ID, notifyDetails);
	}

}
