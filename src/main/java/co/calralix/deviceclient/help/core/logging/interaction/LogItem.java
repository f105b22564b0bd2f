/*
 * Value object for one user interaction, built by callers for LoggingSqlLiteDao to flatten into
 * one row and rebuilt by that DAO when rows are read back; its two nested objects, device data and
 * hub data, are spread over separate columns rather than stored whole.
 */
package co.calralix.deviceclient.help.core.logging.interaction;

import co.calralix.deviceclient.help.core.domain.DeviceData;
import co.calralix.deviceclient.help.core.logging.DeviceHubData;

import java.util.Date;

/**
 * Holds one user interaction; the timestamp is set at construction and is not a constructor
 * argument. An item read back from storage gets its stored timestamp through setTimeStamp.
 */
public class LogItem {
	
	private String timeStamp;
	
	private String appVersion;
	
	private String appId;
	
	/**
	 * Must be non-null when the item is stored, since the DAO reads each of its fields into its
	 * own column.
	 */
	private DeviceData devInfo;
	
	/**
	 * Left out of equals, but LoggingSqlLiteDao reads six ids from it on insert, so it must be set
	 * before the item is stored.
	 */
	private DeviceHubData deviceHubData;

	private String screenName;

	private String action;
	
	private String details;
	
	private String searchData;

	private String contactType;
	private String deviceName;
	private String selectedStoreId;
	private String userLocationLatitude;
	private String userLocationLongitude;
	private String userCellId;

	
	/**
	 * Most parameters are adjacent Strings, so a swapped argument still compiles; getLogItem in
	 * LoggingSqlLiteDao passes them in exactly this order.
	 */
	public LogItem(String appVersion, String appId, String action, String screenName,
				   String details, DeviceData devInfo, DeviceHubData deviceHubData, String searchData
			, String contactType, String deviceName, String selectedStoreId, String userLocationLatitude,
				   String userLocationLongitude, String userCellId) {
		// Milliseconds since the epoch, kept as a decimal string so it fits the TEXT TimeStamp
		// column.
		this.timeStamp = String.valueOf(new Date().getTime());
		this.appVersion = appVersion;
		this.action = action;
		this.screenName = screenName;
		this.details = details;
		this.devInfo = devInfo;
		this.appId = appId;
		this.deviceHubData = deviceHubData;
		this.searchData = searchData;
		this.contactType = contactType;
		this.deviceName = deviceName;
		this.selectedStoreId = selectedStoreId;
		this.userLocationLatitude = userLocationLatitude;
		this.userLocationLongitude = userLocationLongitude;
		this.userCellId = userCellId;
	}


	/**
	 * Two items are equal when action, details, app version, app id, device info, screen name,
	 * search data, contact type, device name, store id, latitude, longitude and cell id all match;
	 * timeStamp and deviceHubData are not compared, so the same interaction logged at two times
	 * compares equal. Each of those fields on this item must be non-null, because its equals is
	 * called directly and a null would throw NullPointerException.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof LogItem && getAction().equals(((LogItem)obj).getAction())
				&& getDetails().equals(((LogItem)obj).getDetails())
				&& getAppVersion().equals(((LogItem)obj).getAppVersion())
				&& getAppId().equals(((LogItem)obj).getAppId())
				&& getDeviceInfo().equals(((LogItem)obj).getDeviceInfo())
				&& getScreenName().equals(((LogItem)obj).getScreenName())
				&& getSearchData().equals(((LogItem)obj).getSearchData())
				&& getContactType().equals(((LogItem)obj).getContactType())
				&& getDeviceName().equals(((LogItem)obj).getDeviceName())
				&& getSelectedStoreId().equals(((LogItem)obj).getSelectedStoreId())
				&& getUserLocationLatitude().equals(((LogItem)obj).getUserLocationLatitude())
				&& getUserLocationLongitude().equals(((LogItem)obj).getUserLocationLongitude())
				&& getUserCellId().equals(((LogItem)obj).getUserCellId());
	}
	
	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}
	
	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}
	
	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	public String getContactType() {
		return contactType;
	}
	
	/**
	 * @return the details
	 */
	public String getDetails() {
		return details;
	}
	
	/**
	 * @return the deviceHubData
	 */
	public DeviceHubData getDeviceHubData() {
		return deviceHubData;
	}

	public DeviceData getDeviceInfo() {
		return devInfo;
	}


	public String getDeviceName() {
		return deviceName;
	}

	public String getScreenName() {
		return screenName;
	}
	


	public String getSearchData() {
		return searchData;
	}

	public String getSelectedStoreId() {
		return selectedStoreId;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUserCellId() {
		return userCellId;
	}

	public String getUserLocationLatitude() {
		return userLocationLatitude;
	}

	public String getUserLocationLongitude() {
		return userLocationLongitude;
	}
}
