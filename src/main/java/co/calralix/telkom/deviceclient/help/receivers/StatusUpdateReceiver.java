/*
 * On each broadcast, a new EventTrackerDataHelperController built from the given context sends a
 * device status entity marked as a scheduled invocation.
 */
package co.calralix.telkom.deviceclient.help.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.InvocationMethod;

/**
 * The broadcast receiver to scheduler alarms for pulling device status.
 */
public class StatusUpdateReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content
     * .Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // A fresh controller per broadcast, so no state is kept between alarms.
        new EventTrackerDataHelperController(context).sendDeviceStatusEntity(InvocationMethod.SCHEDULED);

    }

}
