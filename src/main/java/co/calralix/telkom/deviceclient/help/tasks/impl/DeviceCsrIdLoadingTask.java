package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.os.AsyncTask;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.remoting.helpers.UrlHelper;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;

/**
 * Looks up the CSR id of the stored phone number in the background and keeps it in shared
 * preferences.
 */
public class DeviceCsrIdLoadingTask extends AsyncTask<Object, Object, String>{

	private static final String TAG = DeviceCsrIdLoadingTask.class.getSimpleName();

	private RemoteServiceManager remoteServiceManager;

	public DeviceCsrIdLoadingTask(RemoteServiceManager remoteServiceManager) {
		this.remoteServiceManager = remoteServiceManager;
	}

	@Override
	protected String doInBackground(Object... params) {
		// Failures, such as a number the backend doesn't know, are logged and give a null result,
		// so nothing is saved.
		try {
			// Runs on the background thread, and the CSR URL is built on each call.
			return remoteServiceManager.loadDeviceCsrInfoResults(UrlHelper.getCsrUrl());
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// String.valueOf lets a null result be logged as "null" instead of failing.
		LogHelper.writeLogI(TAG, String.valueOf(result));
		// A null result leaves any CSR id saved earlier unchanged.
		if(result != null) {
			// onPostExecute runs on the main thread.
			DeviceClientApplication.getInstance().getDeviceDataSharedPreferencesHelper().saveDeviceCsrId(result);
		}
	}
}
