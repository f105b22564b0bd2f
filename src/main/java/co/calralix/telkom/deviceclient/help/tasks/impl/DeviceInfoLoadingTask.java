/*
 * Requests the "device_info" content off the UI thread and returns null, after logging, when the
 * request fails. On success, onPostExecute stores the hub id, registers a WdsDeviceInfo built from
 * four result fields and then sends two event-tracker entities. A null result skips all of these
 * steps.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.os.AsyncTask;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.context.WdsDeviceInfo;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.remoting.dtos.Results;
import co.calralix.deviceclient.help.core.remoting.helpers.UrlHelper;
import co.calralix.deviceclient.help.core.remoting.http.HttpRequestParams;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;

/**
 * Fetches device info in the background, keeps its device hub id in shared preferences and hands
 * the device info on to DCApplication.
 */
public class DeviceInfoLoadingTask extends AsyncTask<Object, Object, Results>{

	private static final String TAG = DeviceInfoLoadingTask.class.getSimpleName();

	private RemoteServiceManager remoteServiceManager;

	public DeviceInfoLoadingTask(RemoteServiceManager remoteServiceManager) {
		this.remoteServiceManager = remoteServiceManager;
	}

	@Override
	protected Results doInBackground(Object... params) {
		//Set the url by mode
		HttpRequestParams httpRequestParams = UrlHelper.getLoadContentUrl("device_info");
		Results results = null;

		try {
			results = remoteServiceManager.loadDeviceInfoResults(httpRequestParams);
		}catch (Exception e)
		{
			// On failure the result stays null, and onPostExecute then only logs it.
			LogHelper.writeLogE(TAG, e.getMessage(), e);
		}

		return results;
	}

	@Override
	protected void onPostExecute(Results result) {
		// String.valueOf logs the text "null" when loading failed instead of throwing.
		LogHelper.writeLogI(TAG, String.valueOf(result));
		if(result != null) {
			DeviceClientApplication.getInstance().getDeviceDataSharedPreferencesHelper().saveDeviceHubId(result.getDeviceHubId());
			DCApplication.setDeviceInfo(new WdsDeviceInfo(result.getDeviceHubId(), result.getManufacturer(), result.getDeviceModel(), result.getBackfillArticlesCount()));
			EventTrackerDataHelperController eventTrackerDataHelperController = new EventTrackerDataHelperController(DCApplication.getContext());
			eventTrackerDataHelperController.sendDeviceDefaultEntity();
			// The same backfill article count goes into both the device info above and this
			// tracker entity.
			eventTrackerDataHelperController.sendBackfillTopicsEntity(result.getBackfillArticlesCount());
		}
	}
}
