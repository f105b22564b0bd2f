/*
 * Turns a status-update broadcast into an activity launch. When the incoming action equals the
 * action_send_status_update string resource, an intent with that same action is started; any other
 * action is only logged.
 */
package co.calralix.deviceclient.help.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.calralix.deviceclient.help.core.R;
import co.calralix.deviceclient.help.core.logging.LogHelper;

public class PendingIntentReceiver extends BroadcastReceiver {
	
	private static final String TAG = PendingIntentReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		LogHelper.writeLogI(TAG, "action_send_status_update received");
		if(intent.getAction().equals(context.getString(R.string.action_send_status_update))){
			Intent intentStart = new Intent();
			intentStart.setAction(intent.getAction());
			// NEW_TASK is needed to start an activity from a receiver's non-Activity context.
			// CLEAR_TOP with SINGLE_TOP reuses a running instance instead of stacking a new one.
			intentStart.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentStart);
		}
	}

}
