/*
 * Sends the activity's whole task to the background. One variant also posts a notification through
 * NotificationUtils, passing the activity as both arguments.
 */
package co.calralix.telkom.deviceclient.help.activities.helpers;

import android.app.Activity;

import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;

public class HideHelper {

    public static void actionHideAndShowNotification(Activity activity){
        activity.moveTaskToBack(true);
        NotificationUtils.showNotification(activity, activity);
    }

    public static void actionHide(Activity activity){
        activity.moveTaskToBack(true);
    }
}
