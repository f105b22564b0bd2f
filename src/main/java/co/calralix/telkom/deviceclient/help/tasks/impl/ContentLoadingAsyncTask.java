/*
 * Loads a results list for a mode such as "top5" or "search" in the background, trying the request
 * a second time if the first fails. On the UI thread the results are tagged with the mode's type
 * and passed to the calling activity, or the stored exception is passed instead. The exception
 * field carries the failure from doInBackground to onPostExecute. The optional notificator is told
 * before and after the work, and the dialogManager argument is accepted but not stored.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.os.AsyncTask;
import android.os.Bundle;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.remoting.dtos.Results;
import co.calralix.deviceclient.help.core.remoting.helpers.UrlHelper;
import co.calralix.deviceclient.help.core.remoting.http.HttpRequestParams;
import co.calralix.deviceclient.help.core.tasks.ProgressNotificator;
import co.calralix.deviceclient.help.core.tasks.ReplyAction;
import co.calralix.deviceclient.help.core.tasks.TaskManager;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;

public class ContentLoadingAsyncTask extends AsyncTask<Object, Object, Results> {

	private String mode;

	private BaseActivity callingActivity;

	private TaskManager taskManager;

	private ReplyAction replyAction;

	private RemoteServiceManager remoteServiceManager;

	/**
	 * Written in doInBackground and read in onPostExecute; it is reset to null at the start of
	 * each background run.
	 */
	private Exception exception;

	private Bundle params;

	ProgressNotificator notificator;

	public ContentLoadingAsyncTask(String mode,
			BaseActivity callingActivity,
			DialogManager dialogManager,
			RemoteServiceManager serviceManager,
			TaskManager taskManager,
			ProgressNotificator notificator,
			ReplyAction replyAction)
	{
		this.mode = mode;
		this.callingActivity = callingActivity;
		remoteServiceManager = serviceManager;
		this.taskManager = taskManager;
		this.replyAction = replyAction;
		this.notificator = notificator;
	}


	@Override
	public Results doInBackground(Object... params) {

		//Set the url by mode
		HttpRequestParams httpRequestParams = UrlHelper.getLoadContentUrl(mode);

		try{
			// A missing or non-Bundle first argument is ignored and leaves params unchanged, so
			// search mode needs a Bundle holding "searchData".
			this.params = (Bundle) params[0];
		}catch(Throwable t)
		{
		}

		if(mode.equals("search"))
		{
			httpRequestParams.setSearchData(this.params.getString("searchData"));
		}
		Results results = null;
		exception = null;

		try {
			// Only the second failure is kept; if the retry succeeds, the first exception is
			// forgotten and the results are delivered normally.
			results = remoteServiceManager.loadResults(httpRequestParams);
		}
		catch(Exception e)
		{
			try
			{
				//Retry
				results = remoteServiceManager.loadResults(httpRequestParams);
			}
			catch(Exception e2)
			{
				//Failed. The exception is passed to the calling activity in the post execute
				exception = e2;
			}
		}
		return results;
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}


	@Override
	public void onPostExecute(Results result) {
		// On success the result gets the top5 or search type, and any other mode
		// keeps its type; a null result here would fail.
		if(exception  == null)
		{
			if(mode.equals("top5")){
				result.setResultsType(Results.RESULTS_TYPE_TOP5);
			}
			if(mode.equals("search"))
			{
				result.setResultsType(Results.RESULTS_TYPE_SEARCH);
			}

			callingActivity.handleResult(result);
		}
		else
			callingActivity.handleResult(exception);

		// The notificator is optional; when present it gets its post-execute call after the
		// activity has handled the result or error.
		if (notificator != null) {
			notificator.onPostExecute();
		}
	}

	@Override
	public void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the notificator can show progress before
		// the request starts.
		if (notificator != null) {
			notificator.onPreExecute();
		}
	}

}
