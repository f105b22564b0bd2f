/*
 * Posts and removes a single status-update notification. Tapping it sends a broadcast whose action
 * string comes from resources, and getSendStatusUpdateAction returns that same string so a
 * receiver can match it. Each instance keeps its own notification id, so showing again replaces
 * this instance's earlier notification, and clearNotification cancels only that one.
 */
package co.calralix.deviceclient.help.core.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import co.calralix.deviceclient.help.core.R;

import java.util.UUID;

/**
 * Push notifications tools
 *
 */
public class NotificationManagerUtils {

	private NotificationManager mNotificationManager;
	private Context context;
	
	/**
	 * Taken once per instance from a random UUID's hash, so notifications posted by different
	 * instances normally get separate ids and do not replace each other.
	 */
	private int mID = UUID.randomUUID().hashCode();
	
	public NotificationManagerUtils(Context context) {
		this.context = context;
		
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void clearNotification(){
		mNotificationManager.cancel(mID);
	}
	
	
	public void showStatusUpdatePushNotification(int smallIcon) {
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		
		mBuilder.setContentTitle( context.getString(R.string.send_status_update_notification_title) )
				.setContentText( context.getString(R.string.send_status_update_notification_text) )
				
				.setContentIntent(getStatusUpdateIntent())
				.setSmallIcon(smallIcon)
				.setTicker(context.getString(R.string.send_status_update_notification_ticker))
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.send_status_update_notification_bigtext)));
		
		// Builds the notification and issues it.
		mNotificationManager.notify(mID, mBuilder.build());	
	}
	
	
	private PendingIntent getStatusUpdateIntent(){
		Intent intent = new Intent();
		intent.setAction( context.getString(R.string.action_send_status_update));
		// Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one matching pending
		// intent and update it, instead of creating a new one each time.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public String getSendStatusUpdateAction()
	{
		return context.getString(R.string.action_send_status_update);
	}


}
