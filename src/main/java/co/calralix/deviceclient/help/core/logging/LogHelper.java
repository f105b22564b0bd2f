/*
 * Builds interaction log items and hands interaction logging work to the task manager, besides
 * wrapping Android logcat output. createLogItem gathers device data, the last known location, the
 * current cell id and the application version and id into one LogItem.
 * createLogItemForTroubleshootSession fills in device hub data and delegates to it. The
 * writeLogItemToDb overloads do not write anything themselves: each packs its arguments into a
 * Bundle and runs the SEND_USER_INTERACTION_LOG task through the TaskManager system service. The
 * writeLog methods print to logcat only while the market release flag is false.
 */
package co.calralix.deviceclient.help.core.logging;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.activities.IFindUsActivity;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.domain.DeviceData;
import co.calralix.deviceclient.help.core.helpers.DeviceDataHelper;
import co.calralix.deviceclient.help.core.location.LocationGetter;
import co.calralix.deviceclient.help.core.logging.interaction.LogItem;
import co.calralix.deviceclient.help.core.tasks.TaskManager;
import co.calralix.deviceclient.help.core.tasks.TaskTypes;

import java.util.Locale;

public class LogHelper {
	// Write to LogCat unless this is a market release
	private static final boolean isMarketRelease = false;
	/**
	 * Filled lazily by getContext and then reused for the life of the process.
	 */
	private static Context context = null;
	
	/**
	 * Reads the shared sources (device data, location, cell id, application details) at call time,
	 * so two items built at different moments can carry different coordinates or cell ids; the
	 * string parameters are passed through unchanged.
	 */
	public static LogItem createLogItem(
			String activityClassName, 
			LogItemAction action, 
			String details,
			DeviceHubData deviceHubData, String search, String contactType, String deviceName, String selectedStoreId) {		
		
		DeviceData deviceData = DeviceDataHelper.getDeviceData();
		// If the MSISDN is null go get it from storage
		if (deviceData.getMSISDN() == null) 
			deviceData.setMSISDN(DCApplication.getDeviceDataSharedPreferencesHelper().getDeviceMsisdn());
		
		Location location = LocationGetter.getInstance().getLastKnownLocation();
		// Coordinates are formatted to four decimals with a decimal point whatever the device's
		// locale, for example 51.50735 becomes "51.5074". With no last known location, both
		// latitude and longitude stay null.
		String latitude = location == null ? null : String.format(Locale.US, "%.4f", location.getLatitude());
		String longitude = location == null? null : String.format(Locale.US, "%.4f", location.getLongitude());
		
		// Taken fresh on every call rather than from deviceData, so it reflects the cell at the
		// moment the item is built.
		String currentCellId = DeviceDataHelper.getCurrentCellId();
		
		// LogItem takes fourteen positional values, most of them Strings, so reordering these
		// arguments would silently put values under the wrong fields.
		return new LogItem(
				// Get the application version from the application instance                
                DCApplication.getApplicationVersionName(), 
                // Get the application ID from the application instance
                DCApplication.getAppId(),               
                action.name(),
				activityClassName,
				details,					
				deviceData,
				deviceHubData,
				search,
				contactType,
				deviceName,
				selectedStoreId,				
				latitude,
				longitude,
				currentCellId						
		);
	}
	
	/**
	 * Create a log item for a troubleshoot session
	 */
	public static LogItem createLogItemForTroubleshootSession(Activity callingActivity) {
		// The brand hub id is the device manufacturer as reported by the application's device
		// info.
		String brandHubId = DCApplication.getDeviceInfo().getManufacturer();				
		String deviceHubId = DCApplication.getDeviceInfo().getDeviceHubId();
	
		// Only brand and device are known for a troubleshoot session; network, problem type,
		// subtype and article id stay null.
		DeviceHubData deviceHubData =  new DeviceHubData(
				brandHubId, 
				deviceHubId, 
				/*networkHubId*/null, 
				/*problemType*/null, 
				/* problemSubType */null, 
				/*kbArticleId*/null);
		
		// Details, search, contact type and device name are empty strings here, while the selected
		// store id is null.
		return LogHelper.createLogItem(
				callingActivity.getClass().getName(), 
				LogItemAction.Troubleshoot, 
				/*details*/"",					
				deviceHubData,
				/*search*/"",
				/*contactType*/"",
				/*deviceName*/"", null);
	}
	
	/**
	 * Sends a debug message to logcat unless the build is flagged as a market release; the same
	 * check guards the error and info variants below.
	 */
	public static void writeLogD(String tag, String msg) {
		if (!isMarketRelease)
			android.util.Log.d(tag, msg);
	}
	
	public static void writeLogE(String tag, String msg) {
		if (!isMarketRelease) {
			android.util.Log.e(tag, msg);
		}
	}
	
	public static void writeLogE(String tag, String msg, Throwable e) {
		if (!isMarketRelease) {
			android.util.Log.e(tag, msg, e);
		}
	}
	
	public static void writeLogI(String tag, String msg) {
		if (!isMarketRelease)
			android.util.Log.i(tag, msg);
	}
	
	/**
	 * Shorthand for the full overload with empty search, contact type and device name.
	 */
	public static void writeLogItemToDb(BaseActivity callingActivity, LogItemAction action, String details, Bundle deviceHubData) {
		LogHelper.writeLogItemToDb(callingActivity, action, details, deviceHubData, "", "", "");		
	}

	public static void writeLogItemToDb(BaseActivity callingActivity, LogItemAction action, String details, Bundle deviceHubData, String search, String contactType, String deviceName) {
		TaskManager taskManager;
		// Uses the application context's task manager when the application instance exists, and
		// falls back to the calling activity's system service otherwise.
		if (DCApplication.getApplication()!=null){
			taskManager =(TaskManager) DCApplication.getContext().getSystemService(DeviceClientServices.TASK_MANAGER.toString());
		}else{
			taskManager =  (TaskManager)(callingActivity.getSystemService(DeviceClientServices.TASK_MANAGER.toString()));
		}		
		
		// The task reads its input from this bundle, so each value is stored under a fixed key;
		// deviceHubData travels as a nested bundle.
		Bundle taskData = new Bundle();
		taskData.putSerializable("action", action);
		taskData.putString("details", details);
		taskData.putBundle("deviceHubData", deviceHubData);
		taskData.putString("search", search);
		taskData.putString("contactType", contactType);
		taskData.putString("deviceName", deviceName);		
					
		taskManager.execute(TaskTypes.SEND_USER_INTERACTION_LOG, callingActivity, taskData, true);
	}
	
	/**
	 * Sends only the action and details; the task manager comes from the activity returned by
	 * getActivity when the application is not available.
	 */
	public static void writeLogItemToDb(IFindUsActivity callingActivity, LogItemAction action, String details) {
		TaskManager taskManager;
		if (DCApplication.getApplication()!=null){
			taskManager =(TaskManager) DCApplication.getContext().getSystemService(DeviceClientServices.TASK_MANAGER.toString());
		}else{
			taskManager =  (TaskManager)(callingActivity.getActivity().getSystemService(DeviceClientServices.TASK_MANAGER.toString()));
		}
		Bundle taskData = new Bundle();
		
		taskData.putSerializable("action", action);
		taskData.putString("details", details);
					
		taskManager.execute(TaskTypes.SEND_USER_INTERACTION_LOG, callingActivity, taskData, null);
	}
	
	/**
	 * Records a store contact: the bundle carries the action, contact type and selected store id,
	 * with no details or hub data.
	 */
	public static void writeLogItemToDb(IFindUsActivity callingActivity, LogItemAction action, String contactType, String selectedStoreId) {
		TaskManager taskManager;
		if (DCApplication.getApplication()!=null){
			taskManager =(TaskManager) DCApplication.getContext().getSystemService(DeviceClientServices.TASK_MANAGER.toString());
		}else{
			taskManager =  (TaskManager)(callingActivity.getActivity().getSystemService(DeviceClientServices.TASK_MANAGER.toString()));
		}
		Bundle taskData = new Bundle();
		
		taskData.putSerializable("action", action);
		taskData.putString("selectedStoreId", selectedStoreId);
		taskData.putString("contactType", contactType);
		
					
		// Unlike the other overloads, this passes the activity's simple class name rather than the
		// calling object.
		taskManager.execute(TaskTypes.SEND_USER_INTERACTION_LOG, callingActivity.getActivity().getClass().getSimpleName(), taskData);
	}
	
	/**
	 * Returns the cached application context, resolving it from DCApplication on the first call.
	 */
	private static Context getContext(){
		if (context==null){	
			context =  DCApplication.getContext().getApplicationContext();
		}
		return context;
	}
}
