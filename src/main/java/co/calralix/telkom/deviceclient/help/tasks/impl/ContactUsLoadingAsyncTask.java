/*
 * Runs the contact-us request off the UI thread and returns the loaded model as the task result,
 * with no post-execute step of its own.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.os.AsyncTask;

import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.remoting.dtos.ContactUsModel;
import co.calralix.deviceclient.help.core.remoting.helpers.UrlHelper;
import co.calralix.deviceclient.help.core.remoting.http.HttpRequestParams;

/**
 * Loads the contact-us data through the given remote service manager; a failure gives null.
 */
public class ContactUsLoadingAsyncTask extends AsyncTask<Object, Object, ContactUsModel> {

	private RemoteServiceManager remoteServiceManager;

	public ContactUsLoadingAsyncTask(RemoteServiceManager remoteServiceManager) {
		this.remoteServiceManager = remoteServiceManager;
	}

	@Override
	public ContactUsModel doInBackground(Object... params) {
		// The URL is built outside the try block, so an exception from UrlHelper is not swallowed.
		HttpRequestParams httpRequestParams = UrlHelper.getLoadContactUsUrl();

		ContactUsModel result = null;
		try
		{
			// Any exception from the request is dropped, so a null result cannot be told apart
			// from a null model.
			result = remoteServiceManager.loadContactUs(httpRequestParams);
		}
		catch(Exception e)
		{
			// Fail silently, null is returned
		}

		return result;
	}
}
