/*
 * Starts the upload of stored logs through the TaskManager system service instead of sending them
 * directly.
 */
package co.calralix.deviceclient.help.core.logging;

import android.app.Activity;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.tasks.TaskManager;
import co.calralix.deviceclient.help.core.tasks.TaskTypes;

public class LogsUploader {
	/**
	 * Resolves the task manager and starts the UPLOAD_LOGS task, silently.
	 */
	public static void uploadLogsToServer(Activity activity){
		TaskManager taskManager ;
		// The task manager comes from the application context when the application exists,
		// otherwise from the given activity.
		if (DCApplication.getApplication()!=null){
			taskManager =(TaskManager) DCApplication.getContext().getSystemService(DeviceClientServices.TASK_MANAGER.toString());
		}else{
			taskManager =  (TaskManager)(activity.getSystemService(DeviceClientServices.TASK_MANAGER.toString()));
		}
		// The activity is cast to BaseActivity, so any other Activity type throws
		// ClassCastException here; no task data is passed.
		taskManager.execute(TaskTypes.UPLOAD_LOGS, (BaseActivity) activity, null, true);
	}
}
