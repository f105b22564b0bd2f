/*
 * Holds the device hub id, manufacturer and model, which are fixed at construction, plus a
 * backfill topic count that can be changed later.
 */
package co.calralix.deviceclient.help.core.context;

import co.calralix.deviceclient.help.core.logging.LogHelper;

public class WdsDeviceInfo {
	private static final String TAG = WdsDeviceInfo.class.getSimpleName();
	private String deviceHubId;
	private String manufacturer;
	private String deviceModel;
	private int backfillTopicsCount;

	public WdsDeviceInfo(String deviceHubId, String manufacturer,
			String deviceModel, int backfillTopicsCount) {
		super();
		this.deviceHubId = deviceHubId;
		this.manufacturer = manufacturer;
		this.deviceModel = deviceModel;
		this.backfillTopicsCount = backfillTopicsCount;
		// The log line leaves out backfillTopicsCount, and null arguments print as "null", as they
		// do for the DCApplication placeholder.
		LogHelper.writeLogI(TAG, "deviceHubId =" + deviceHubId 
								+ "\nmanufacturer="+ manufacturer 
								+ "\ndeviceModel=" + deviceModel);
	}

	public String getDeviceHubId() {
		return deviceHubId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public int getBackfillTopicsCount() {
		return backfillTopicsCount;
	}

	/**
	 * The only setter, so the three identifying fields cannot change after construction.
	 */
	public void setBackfillTopicsCount(int backfillTopicsCount) {
		this.backfillTopicsCount = backfillTopicsCount;
	}

}
