/*
 * Holds one troubleshooting record as plain fields: the time, device, reason and user action, the
 * problem type codes, network details and last known location. Records are built through the
 * constructor, which takes every field but the id, and the id is set afterwards once a row number
 * is known.
 */
package co.calralix.deviceclient.help.core.logging.troubleshooting;

public class TroubleshootLogItem {

	/**
	 * Zero until setId is called; the DAO fills it from the row's Id column, and the uploader
	 * gives its closing record the last id plus one.
	 */
	private int id;
	private String logDate;
	private String deviceBrand;
	private String deviceModel;
	private String reason;
	private String userAction;
	/**
	 * The two type codes are ints here while the table declares their columns as TEXT; the DAO
	 * writes them with ContentValues.put and reads them back with Cursor.getInt.
	 */
	private int problemType;
	private int problemSubType;
	private String wifiSSID;
	private String wifiBSSID;
	private String cellId;
	/**
	 * Latitude and longitude arrive already formatted as text with four decimals, or as null when
	 * no location was known.
	 */
	private String userLocationLat;
	private String userLocationLng;
	private String apnName;
	private String apn;

	public String getApn() {
		return apn;
	}

	public String getApnName() {
		return apnName;
	}

	public String getCellId() {
		return cellId;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public int getId() {
		return id;
	}

	public String getLogDate() {
		return logDate;
	}

	public int getProblemSubType() {
		return problemSubType;
	}

	public int getProblemType() {
		return problemType;
	}

	public String getReason() {
		return reason;
	}

	public String getUserAction() {
		return userAction;
	}

	public String getUserLocationLat() {
		return userLocationLat;
	}

	public String getUserLocationLng() {
		return userLocationLng;
	}

	public String getWifiBSSID() {
		return wifiBSSID;
	}

	public String getWifiSSID() {
		return wifiSSID;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setApnName(String apnName) {
		this.apnName = apnName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProblemSubType(int problemSubType) {
		this.problemSubType = problemSubType;
	}

	public void setProblemType(int problemType) {
		this.problemType = problemType;
	}

	/**
	 * Argument order must match each call site, since most parameters are Strings and a swapped
	 * pair would still compile.
	 */
	public TroubleshootLogItem(String logDate, String deviceBrand,
			String deviceModel, String reason, String userAction,
			int problemType, int problemSubType, String wifiSSID,
			String wifiBSSID, String cellId, String userLocationLat,
			String userLocationLng, String apnName, String apn) {

		this.logDate = logDate;
		this.deviceBrand = deviceBrand;
		this.deviceModel = deviceModel;
		this.reason = reason;
		this.userAction = userAction;
		this.problemType = problemType;
		this.problemSubType = problemSubType;
		this.wifiSSID = wifiSSID;
		this.wifiBSSID = wifiBSSID;
		this.cellId = cellId;
		this.userLocationLat = userLocationLat;
		this.userLocationLng = userLocationLng;
		this.apnName = apnName;
		this.apn = apn;
	}

	@Override
	public String toString() {
		return "TroubleshootLogItem [id=" + id + ", logDate=" + logDate
				+ ", deviceBrand=" + deviceBrand + ", deviceModel="
				+ deviceModel + ", reason=" + reason + ", userAction="
				+ userAction + ", problemType=" + problemType
				+ ", problemSubType=" + problemSubType + ", wifiSSID="
				+ wifiSSID + ", wifiBSSID=" + wifiBSSID + ", cellId=" + cellId
				+ ", userLocationLat=" + userLocationLat + ", userLocationLng="
				+ userLocationLng + ", apnName=" + apnName + ", apn=" + apn
				+ "]";
	}

}
