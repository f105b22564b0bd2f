/*
 * Unbound service that removes the app's notification when its task is swiped away. onStartCommand
 * stores the application instance as the context, and onTaskRemoved later hands it to
 * NotificationUtils, so the service must have been started before the task is removed.
 */
package co.calralix.telkom.deviceclient.help.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

public class ClearNotificationService extends Service {

    private static final String TAG = ClearNotificationService.class.getSimpleName();

    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogHelper.writeLogI(TAG, "Remove Help icon from notification bar");
        NotificationUtils.hideNotification(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The application singleton is kept rather than the service itself, and is what
        // onTaskRemoved passes on.
        context = DeviceClientApplication.getInstance();

        return super.onStartCommand(intent, flags, startId);
    }

}
